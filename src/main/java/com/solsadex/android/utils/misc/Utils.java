/*
 * Small Android helpers that run a Runnable on the UI thread or a background thread through
 * AsyncTask, check whether a package is installed, and show a short toast.
 */
package com.solsadex.android.utils.misc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.widget.Toast;

/**
 * A class for various helpful methods used in project apps.
 * 
 */
public class Utils {

	public static void runAsyncTaskInUi(final Runnable task) {
		AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {

			// doInBackground returns right after publishing, so it does not wait for the task,
			// which runs later in onProgressUpdate.
			@Override
			protected Void doInBackground(Void... params) {
				// progress updates are delivered on the UI thread
				publishProgress((Void) null);
				return null;
			}

			@Override
			protected void onProgressUpdate(Void... values) {
				task.run();
			}
		};
		asyncTask.execute((Void) null);
	}

	public static void runAsyncTaskNotInUi(final Runnable task) {
		AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				task.run();
				return null;
			}

			@Override
			protected void onProgressUpdate(Void... values) {
			};
		};
		asyncTask.execute((Void) null);
	}

	/**
	 * Reports installed exactly when PackageManager finds package info for the id. Unlike the
	 * other helpers, this is an instance method.
	 */
	public boolean isAppInstalled(Context context, String appId) {
		PackageManager packageManager = context.getPackageManager();
		boolean retVal = false;
		try {
			packageManager.getPackageInfo(appId,
					PackageManager.GET_ACTIVITIES);
			retVal = true;
		} catch (PackageManager.NameNotFoundException ignored) {
		}
		return retVal;
	}
	
    /**
     * The toast is built and shown inside onProgressUpdate, on the UI thread.
     */
    public static void displayToast(final Context context, final String stringToDisplay) {
    	
    	runAsyncTaskInUi(new Runnable() {
			
			@Override
			public void run() {
				Toast currentToast = Toast.makeText(context, stringToDisplay, Toast.LENGTH_SHORT);
			    currentToast.show();
			}
		});
    }

}
