package com.solsadex.android.utils.rating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.solsadex.android.utils.R;
import com.solsadex.android.utils.misc.InetUtils;

/**
 * Helper class, which can display rating dialog (it depends on internal counter on how many times application was run).
 */
public class RatingDialog {

    private static final String NUMBER_OF_APPLICATION_STARTS_ID = "NUMBER_OF_APPLICATION_STARTS_ID";

    /**
     * Stored under the same key as the counter. Because it is negative it stays below the
     * threshold, and it is never incremented, so once stored the dialog is not offered again.
     */
    private static final int ACTION_ALREADY_TRIGGERED = -5;

    /**
     * The counter starts at 0 and each call below this value adds 1. The first five calls raise it
     * 0→5, so the dialog is first offered on the sixth call.
     */
    private static final int RATING_DIALOG_THRESHOLD = 5;

    /**
     * Displays rating dialog with default text.
     *
     * @param activity Activity, where to show dialog.
     * @param applicationId Application ID - for URL creation.
     */
    public static void displayDialogIfNeeded(Activity activity, String applicationId) {
        displayDialogIfNeeded(activity, applicationId, null);
    }

    /**
     * Displays rating dialog.
     *
     * @param activity Activity, where to show dialog.
     * @param applicationId Application ID - for URL creation.
     * @param message Custom message to be displayed in dialog (if null or empty, default message will be shown).
     * @return {@code true}, if dialog was actually displayed, {@code false} otherwise.
     */
    public static boolean displayDialogIfNeeded(final Activity activity, final String applicationId, String message) {
        boolean displayed = false;

        // A null activity or application ID leaves the counter untouched and returns false.
        if (activity != null && applicationId != null) {
            int numberOfApplicationStarts = getRatingsDialogCounter(activity);

            // At or above the threshold the counter is not incremented. If the device is offline
            // nothing is stored, so the dialog is retried on the next call.
            if (numberOfApplicationStarts >= RATING_DIALOG_THRESHOLD) {
                if (InetUtils.isDeviceOnline(activity)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("");

                    if (message == null || message.length() == 0) {
                        builder.setMessage(R.string.rating_dialog_message);
                    } else {
                        builder.setMessage(message);
                    }

                    builder.setPositiveButton(R.string.rating_dialog_button_ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    executeRatingAction(activity, applicationId);
                                }
                            });

                    builder.setNegativeButton(R.string.rating_dialog_button_cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Declining resets the counter to 0, so the dialog comes back
                                    // after five more counted calls.
                                    updateDisplayedTimesNumber(activity, 0);
                                    dialog.cancel();
                                }
                            });

                    // Dismissing without a button stores nothing, so the dialog is offered again
                    // on the next call.
                    builder.show();
                    displayed = true;
                }
            } else {
                // Without this check the marker would count up from -5 and eventually reach the
                // threshold again.
                if (numberOfApplicationStarts != ACTION_ALREADY_TRIGGERED) {
                    updateDisplayedTimesNumber(activity, numberOfApplicationStarts + 1);
                }
            }
        }

        return displayed;
    }

    /**
     * Displays store and stores information about it.
     *
     * @param activity Activity, where to show dialog.
     * @param applicationId Application ID - for URL creation.
     */
    public static void executeRatingAction(Activity activity, String applicationId) {
        // The marker is stored before the store is opened, so it is kept even if starting the
        // activity fails.
        updateDisplayedTimesNumber(activity, ACTION_ALREADY_TRIGGERED);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + applicationId));
        activity.startActivity(intent);
    }

    /**
     * Retrieves current internal counter of how many times application was ran (counter may be reset by rating).
     *
     * @param activity Activity, from which to retrieve counter value.
     * @return Current value of counter. -5, if action was already run.
     */
    public static int getRatingsDialogCounter(Activity activity) {
        return getRatingsDialogCounter(activity, 0);
    }

    /**
     * Retrieves current internal counter of how many times application was ran (counter may be reset by rating).
     *
     * @param activity Activity, from which to retrieve counter value.
     * @param defaultValue Default value to initialize counter with.
     * @return Current value of counter. -5, if action was already run.
     */
    public static int getRatingsDialogCounter(Activity activity, int defaultValue) {
        // Activity.getPreferences is scoped to the activity class, so each activity keeps its own
        // counter.
        SharedPreferences preferences = activity.getPreferences(Activity.MODE_PRIVATE);
        return preferences.getInt(NUMBER_OF_APPLICATION_STARTS_ID, defaultValue);
    }

    /**
     * Updates number how many times application was run (if internal counter reached
     * {@link #RATING_DIALOG_THRESHOLD}, rating dialog will be shown to user).
     *
     * @param activity Activity, from which to update counter value.
     * @param newValue New value of the counter.
     */
    private static void updateDisplayedTimesNumber(Activity activity, int newValue) {
        SharedPreferences preferences = activity.getPreferences(Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(NUMBER_OF_APPLICATION_STARTS_ID, newValue);
        // commit writes synchronously, so a following read sees the new value.
        editor.commit();
    }

    /**
     * Checks if rating action was already executed.
     *
     * @param activity Activity, from which to retrieve counter value.
     * @return {@code true}, if rating action was already executed and shouldn't be displayed again,
     * {@code false} if rating action might be displayed to user at the next run of application.
     */
    public static boolean isRatingActionAlreadyTriggered(Activity activity) {
        return (getRatingsDialogCounter(activity) == ACTION_ALREADY_TRIGGERED);
    }

}
