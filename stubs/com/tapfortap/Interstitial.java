/*
 * Stand-in for the TapForTap full-screen ad (see TapForTap): no ad is ever ready, so show()
 * displays nothing and tells the listener that it failed.
 */
package com.tapfortap;

import android.app.Activity;

public class Interstitial {

	public interface InterstitialListener {
		void interstitialFailed(String reason);
	}

	private static InterstitialListener listener;

	public static void prepare(Activity activity) {
		if (!TapForTap.initialized) {
			throw new IllegalStateException("TapForTap not initialized");
		}
	}

	public static void setListener(InterstitialListener interstitialListener) {
		listener = interstitialListener;
	}

	public static void show(Activity activity) {
		if (listener != null) {
			listener.interstitialFailed("No ad available");
		}
	}
}
