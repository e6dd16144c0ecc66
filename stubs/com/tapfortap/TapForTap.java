/*
 * Stand-in for the TapForTap ad network's entry point, which can't be had here: it only
 * remembers that the app registered.
 */
package com.tapfortap;

import android.app.Activity;

public class TapForTap {

	static boolean initialized;

	public static void initialize(Activity activity, String apiKey) {
		initialized = true;
	}
}
