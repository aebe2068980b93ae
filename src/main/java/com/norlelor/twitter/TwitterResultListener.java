package com.norlelor.twitter;

/**
 * Marks a screen that takes part in the Twitter flow. There is no Twitter login, so it declares
 * nothing.
 */
public interface TwitterResultListener {
}
