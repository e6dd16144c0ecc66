package com.solsadex.android.utils.whatsnew;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.solsadex.android.utils.R;
import com.solsadex.android.utils.misc.Utils;

/**
 * Class that allows to display "What's New" dialog if it wasn't already shown to user after update.
 */
public class WhatsNewDialog {

    private static final String WHATS_NEW_DIALOG_ID = "WHATS_NEW_DIALOG_ID";

    private static final int WHATS_NEW_DIALOG_INITIAL = 0;

    /**
     * Shows "What's New" dialog if it wasn't already shown to user after update.
     *
     * @param activity Activity, where to show dialog.
     * @param currentMessageVersion Version of currently shown messages (must be positive and greater than {@link #WHATS_NEW_DIALOG_INITIAL}).
     * @param messageId ID of {@link R.string} resource that contains "what's new" template.
     * @return {@code true} if dialog was shown, {@code false} otherwise.
     */
    public static boolean showWhatsNewDialogIfNeeded(final Activity activity, int currentMessageVersion, final int messageId) {
        boolean shown = false;

        SharedPreferences preferences = activity.getPreferences(Activity.MODE_PRIVATE);
        // The default is 0, so on first run any positive version shows the dialog.
        int dialogShowedForVersion = preferences.getInt(WHATS_NEW_DIALOG_ID, WHATS_NEW_DIALOG_INITIAL);

        // A strict comparison means an equal or lower version never shows the dialog again.
        if (dialogShowedForVersion < currentMessageVersion) {
            SharedPreferences.Editor editor = preferences.edit();
            // The version is stored before the dialog is built. The dialog therefore counts as
            // shown even if the runnable never displays it.
            editor.putInt(WHATS_NEW_DIALOG_ID, currentMessageVersion);
            editor.commit();

            Utils.runAsyncTaskInUi(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.whats_new_dialog_title);
                    builder.setMessage(messageId);
                    builder.setNegativeButton(R.string.whats_new_dialog_close_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            });

            // This is set once the runnable is handed off, without waiting for the dialog to
            // appear.
            shown = true;
        }

        return shown;
    }

}
