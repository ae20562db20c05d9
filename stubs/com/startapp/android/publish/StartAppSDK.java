/*
 * Stand-in for the StartApp ad SDK's StartAppSDK: an ad service, not rebuilt here. init only
 * records that it ran; no ads are fetched or shown.
 */
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {

	/**
	 * Only this stub has this field; the tests read it.
	 */
	public static boolean initialised;

	public static void init(Activity activity, String developerId, String appId, boolean returnAds) {
		initialised = true;
	}
}
