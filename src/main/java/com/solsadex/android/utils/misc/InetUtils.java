/*
 * Checks network connectivity and conditionally shows an interstitial ad. shouldShowTapForTap
 * allows display only when the device is online, the app-start count stored in the activity's
 * preferences qualifies, and a random draw passes. The register method then initializes the ad
 * SDK, prepares the ad, optionally sets a listener and shows it, in that order.
 */
package com.solsadex.android.utils.misc;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tapfortap.Interstitial;
import com.tapfortap.TapForTap;

public class InetUtils {

	/**
	 * Checks Wi-Fi, then mobile, then the active network, stopping at the first connected one. It
	 * returns false only when all three are missing or disconnected.
	 */
	public static boolean isDeviceOnline(Context context) {
		boolean retVal = true;

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetwork = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNetwork == null || !wifiNetwork.isConnected()) {
			NetworkInfo mobileNetwork = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobileNetwork == null || !mobileNetwork.isConnected()) {
				NetworkInfo activeNetwork = connectivityManager
						.getActiveNetworkInfo();
				if (activeNetwork == null || !activeNetwork.isConnected()) {
					retVal = false;
				}
			}
		}

		return retVal;
	}

	public static void registerAndDisplayTapForTap(final Activity activity) {
		registerAndDisplayTapForTap(activity, null);
	}

	public static void registerAndDisplayTapForTap(final Activity activity,
			final Interstitial.InterstitialListener listener) {
		registerAndDisplayTapForTap(activity, listener, false);
	}

	public static void registerAndDisplayTapForTap(final Activity activity,
			final Interstitial.InterstitialListener listener, boolean skipRandomCheck) {
		// Any exception from the check or the ad SDK is swallowed, so the ad is simply not shown.
		try {
			if (shouldShowTapForTap(activity, skipRandomCheck)) {
				TapForTap.initialize(activity,
						UniversalConstants.TAP_FOR_TAP_ID);

				Interstitial.prepare(activity);

				if (listener != null) {
					Interstitial.setListener(listener);
				}

				Interstitial.show(activity);
			}
		} catch (Exception ignored) {
			// ignore, just don't show ad
		}
	}

	public static boolean shouldShowTapForTap(final Activity activity,
			boolean skipRandomCheck) {
		SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
		int numberOfApplicationStarts = prefs.getInt(
				UniversalConstants.NUMBER_OF_APPLICATION_STARTS_ID, 0);
		// The start count must be the rating-dialog sentinel or above 1, so a missing count (0) or
		// a count of 1 blocks ads. Unless the random check is skipped, a call that passes the
		// other checks shows an ad with probability TAP_FOR_TAP_DISPLAY_PROBABILITY (0.5).
		return (isDeviceOnline(activity))
				&& (numberOfApplicationStarts == UniversalConstants.NEVER_DISPLAY_RATING_DIALOG || numberOfApplicationStarts > 1)
				&& (skipRandomCheck || Math.random() < UniversalConstants.TAP_FOR_TAP_DISPLAY_PROBABILITY);
	}

}
