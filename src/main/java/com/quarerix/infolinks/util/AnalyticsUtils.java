package com.quarerix.infolinks.util;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service: it sends nothing and only logs each tracked page view.
 */
public class AnalyticsUtils {
	private static final String tag = "AnalyticsUtils";
	private static AnalyticsUtils instance;

	public static synchronized AnalyticsUtils getInstance(Context context) {
		if (instance == null) {
			instance = new AnalyticsUtils();
		}
		return instance;
	}

	public void trackPageView(String page) {
		Log.d(tag, "page view: " + page);
	}
}
