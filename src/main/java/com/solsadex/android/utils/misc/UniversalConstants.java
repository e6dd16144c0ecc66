/*
 * Constants shared by the utilities: the app-start preference key, a sentinel start count, the ad
 * id and the ad display probability.
 */
package com.solsadex.android.utils.misc;

public class UniversalConstants {
	public static final int NEVER_DISPLAY_RATING_DIALOG = -5;
	public static final int NUMBER_OF_APPLICATION_STARTS_TO_DISPLAY_RATING_DIALOG = 5;
	public static final String NUMBER_OF_APPLICATION_STARTS_ID = "NUMBER_OF_APPLICATION_STARTS_ID";

	public static final String TAP_FOR_TAP_ID = "YOUR_TAP_FOR_TAP_ID";
	public static final double TAP_FOR_TAP_DISPLAY_PROBABILITY = 0.5;
}
