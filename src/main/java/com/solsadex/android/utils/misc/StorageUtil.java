/*
 * Puts typed getters and putters in front of one of two key-value stores: a Properties set loaded
 * from an internal file or an input stream, or the activity's SharedPreferences. Reads use the
 * preferences when present and the properties otherwise. Writes use the preferences editor when
 * present and the properties otherwise. Writing requires activateEditMode first, and nothing
 * persists until commit, which saves the editor or rewrites the whole file through FileUtils. The
 * two bulk methods copy typed values between a StoredPreferences object and this store.
 */
package com.solsadex.android.utils.misc;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.solsadex.android.utils.preferences.StoredPreferences;

import java.io.File;
import java.io.FileFilter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * A class for easier handling of Properties remaining after the app is closed.
 * Stores either in plain property files or in the activity's shared
 * preferences.
 * 
 * 
 */
public class StorageUtil {

	/**
	 * Set only by the file constructor; it is null in stream and activity modes.
	 */
	private String fileName;
	/**
	 * Null when loading failed or the file doesn't exist yet; activateEditMode then replaces it
	 * with an empty set.
	 */
	private Properties properties;
	private SharedPreferences preferences;
	/**
	 * Non-null only between activateEditMode and commit in preferences mode.
	 */
	private SharedPreferences.Editor editor;

	public StorageUtil(Context context, String fileName, String fileSuffix) {
		this.fileName = fileName;
		// The suffix is appended with a dot unless the name already ends with it: ("scores",
		// "txt") gives "scores.txt", while "scores.txt" is kept as is.
		if (fileName != null && fileSuffix != null
				&& !fileName.endsWith(fileSuffix)) {
			this.fileName = fileName + "." + fileSuffix;
		}

		this.properties = FileUtils.loadPlainProperties(context, this.fileName);
	}

	/**
	 * The stream is not closed here. If it can't be read, properties ends up null and getters
	 * throw until activateEditMode is called.
	 */
	public StorageUtil(InputStream fileStream) {

		this.properties = new Properties();

		try {
			properties.load(fileStream);
		} catch (Exception e) {
			properties = null;
		}
	}

	public StorageUtil(Activity activity) {
		this.preferences = activity.getPreferences(Context.MODE_PRIVATE);
	}

	public int getInt(String id, int defaultValue) {
		int retVal;
		if (preferences != null) {
			retVal = preferences.getInt(id, defaultValue);
		} else if (properties != null) {
			// The default is turned into text so that a missing key parses back to it. A stored
			// value that isn't a valid integer throws NumberFormatException.
			String property = properties.getProperty(id, defaultValue + "");

			retVal = Integer.parseInt(property);
		} else {
			throw new IllegalStateException("StorageUtil not properly initialized");
		}

		return retVal;
	}

	public long getLong(String id, long defaultValue) {
		long retVal;
		if (preferences != null) {
			retVal = preferences.getLong(id, defaultValue);
		} else if (properties != null) {
			String property = properties.getProperty(id, defaultValue + "");

			retVal = Long.parseLong(property);
		} else {
			throw new IllegalStateException("StorageUtil not properly initialized");
		}

		return retVal;
	}

	public float getFloat(String id, float defaultValue) {
		float retVal;
		if (preferences != null) {
			retVal = preferences.getFloat(id, defaultValue);
		} else if (properties != null) {
			String property = properties.getProperty(id, defaultValue + "");

			retVal = Float.parseFloat(property);
		} else {
			throw new IllegalStateException("StorageUtil not properly initialized");
		}

		return retVal;
	}

	public boolean getBoolean(String id, boolean defaultValue) {
		boolean retVal;
		if (preferences != null) {
			retVal = preferences.getBoolean(id, defaultValue);
		} else if (properties != null) {
			String property = properties.getProperty(id, defaultValue + "");

			// Boolean.parseBoolean gives true only for "true" in any letter case; any other stored
			// text reads as false.
			retVal = Boolean.parseBoolean(property);
		} else {
			throw new IllegalStateException("StorageUtil not properly initialized");
		}

		return retVal;
	}

	public String getString(String id, String defaultValue) {
		String retVal;
		if (preferences != null) {
			retVal = preferences.getString(id, defaultValue);
		} else if (properties != null) {
			retVal = properties.getProperty(id, defaultValue);
		} else {
			throw new IllegalStateException("StorageUtil not properly initialized");
		}

		return retVal;
	}

	public void putInt(String id, int value) {
		// In preferences mode the editor exists only after activateEditMode, so putting without it
		// throws even though preferences is set.
		if (editor != null) {
			editor.putInt(id, value);
		} else if (properties != null) {
			properties.setProperty(id, value + "");
		} else {
			throw new IllegalStateException("StorageUtil not properly initialized");
		}
	}

	public void putLong(String id, long value) {
		if (editor != null) {
			editor.putLong(id, value);
		} else if (properties != null) {
			properties.setProperty(id, value + "");
		} else {
			throw new IllegalStateException("StorageUtil not properly initialized");
		}
	}

	public void putFloat(String id, float value) {
		if (editor != null) {
			editor.putFloat(id, value);
		} else if (properties != null) {
			properties.setProperty(id, value + "");
		} else {
			throw new IllegalStateException("StorageUtil not properly initialized");
		}
	}

	public void putBoolean(String id, boolean value) {
		if (editor != null) {
			editor.putBoolean(id, value);
		} else if (properties != null) {
			properties.setProperty(id, value + "");
		} else {
			throw new IllegalStateException("StorageUtil not properly initialized");
		}
	}

	public void putString(String id, String value) {
		if (editor != null) {
			editor.putString(id, value);
		} else if (properties != null) {
			properties.setProperty(id, value);
		} else {
			throw new IllegalStateException("StorageUtil not properly initialized");
		}
	}

	public boolean isProperlyInitialized() {
		return properties != null || editor != null || preferences != null;
	}

	public void activateEditMode() {
		activateEditMode(true);
	}

	/**
	 * In preferences mode the flag is ignored and a fresh editor is opened. In file mode the
	 * default, true, empties the loaded set, so a later commit writes only the keys put
	 * afterwards.
	 */
	public void activateEditMode(boolean cleanupExistingContent) {
		if (preferences != null) {
			editor = preferences.edit();
		} else {
			if (properties == null) {
				properties = new Properties();
			}

			if (cleanupExistingContent) {
				properties.clear();
			}
		}
	}

	public void commit(Context context) {
		if (editor != null) {
			// commit writes synchronously. Dropping the editor means the next batch of puts needs
			// activateEditMode again.
			editor.commit();
			editor = null;
		} else if (properties != null) {
			// The whole in-memory set replaces the file, with no merge with its current content. A
			// failed save surfaces as an IllegalStateException.
			boolean storeSuccessfull = FileUtils.storePlainProperties(context,
					fileName, properties);
			if (!storeSuccessfull) {
				throw new IllegalStateException("StorageUtil saving failed");
			}
		} else {
			throw new IllegalStateException("StorageUtil not properly initialized");
		}
	}

	/**
	 * Lists only the top level of the app's internal files directory, keeping regular files whose
	 * names end with the extension. A null directory or failed listing gives an empty list.
	 */
	public static List<File> getAllStoredFiles(ContextWrapper context, final String fileExtension) {
		FileFilter fileFilter = new FileFilter() {
			public boolean accept(File pathname) {
				return pathname != null && pathname.exists()
						&& pathname.isFile()
						&& pathname.getName().endsWith(fileExtension);
			}
		};
		List<File> filesList = new ArrayList<File>();

		File intDir = context.getFilesDir();
		if (intDir != null) {
			File[] internalFiles = intDir.listFiles(fileFilter);
			if (internalFiles != null) {
				filesList.addAll(Arrays.asList(internalFiles));
			}
		}

		return filesList;
	}

	/**
	 * Needs edit mode to be active. Values of types other than the five handled are skipped
	 * silently, and nothing is saved until commit.
	 */
	public void storeAllPreferences(StoredPreferences gamePreferences, Set<String> ignoredPreferences) {
		Map<String, Object> allPreferences = gamePreferences.getAllPreferences();
		for (String prefKey : allPreferences.keySet()) {
			if (!ignoredPreferences.contains(prefKey)) {
				Object prefValue = allPreferences.get(prefKey);
				if (prefValue instanceof Integer) {
					putInt(prefKey, (Integer) prefValue);
				} else if (prefValue instanceof Boolean) {
					putBoolean(prefKey, (Boolean) prefValue);
				} else if (prefValue instanceof Float) {
					putFloat(prefKey, (Float) prefValue);
				} else if (prefValue instanceof Long) {
					putLong(prefKey, (Long) prefValue);
				} else if (prefValue instanceof String) {
					putString(prefKey, (String) prefValue);
				}
			}
		}
	}

	public void updateAllPreferencesFromStorage(StoredPreferences gamePreferences, Set<String> ignoredPreferences) {
		Map<String, Object> allPreferences = gamePreferences.getAllPreferences();
		for (String prefKey : allPreferences.keySet()) {
			if (!ignoredPreferences.contains(prefKey)) {
				Object prefValue = allPreferences.get(prefKey);
				if (prefValue instanceof Integer) {
					// The current preference value is passed as the default, so keys absent from
					// storage keep their values.
					Integer newIntValue = getInt(prefKey, (Integer) prefValue);
					gamePreferences.updatePreference(prefKey, newIntValue);
				} else if (prefValue instanceof Boolean) {
					Boolean newBooleanValue = getBoolean(prefKey, (Boolean) prefValue);
					gamePreferences.updatePreference(prefKey, newBooleanValue);
				} else if (prefValue instanceof Float) {
					Float newFloatValue = getFloat(prefKey, (Float) prefValue);
					gamePreferences.updatePreference(prefKey, newFloatValue);
				} else if (prefValue instanceof Long) {
					Long newLongValue = getLong(prefKey, (Long) prefValue);
					gamePreferences.updatePreference(prefKey, newLongValue);
				} else if (prefValue instanceof String) {
					String newStringValue = getString(prefKey, (String) prefValue);
					gamePreferences.updatePreference(prefKey, newStringValue);
				}
			}
		}
	}

}
