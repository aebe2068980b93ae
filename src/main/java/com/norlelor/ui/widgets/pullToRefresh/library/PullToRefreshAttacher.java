package com.norlelor.ui.widgets.pullToRefresh.library;

/**
 * Pull-to-refresh set-up. Deprecated: the offers list refreshes through SwipeRefreshLayout, so
 * the options HomeActivity builds are attached to nothing.
 */
public class PullToRefreshAttacher {

	@Deprecated
	public static class Options {
		/** Layout of the refresh header. */
		public int headerLayout;
		/** Transformer of the refresh header. */
		public CustomHeaderTransformer headerTransformer;
	}
}
