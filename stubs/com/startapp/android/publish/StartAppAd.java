/*
 * Stand-in for the StartApp ad SDK's StartAppAd: an ad service, not rebuilt here. It has only the
 * members MainActivity calls, and it shows no ads.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState) {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onBackPressed() {
	}

	public void showAd() {
	}

	public void loadAd() {
	}
}
