package com.norlelor.ui.widgets.pullToRefresh.library;

/**
 * Header transformer named by PullToRefreshAttacher.Options. The refresh header is
 * SwipeRefreshLayout's own, so it transforms nothing.
 */
public class CustomHeaderTransformer {
}
