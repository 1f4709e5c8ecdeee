/*
 * Stand-in for Google Analytics v2's GoogleAnalytics type, which the app only declares.
 */
package com.google.analytics.tracking.android;

public class GoogleAnalytics {
}
