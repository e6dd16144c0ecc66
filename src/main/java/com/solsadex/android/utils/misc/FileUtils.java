/*
 * Reads and writes java.util.Properties files in the app's private internal storage, either as
 * plain text or through a cipher from SecurityUtils. The public load and store methods pick a
 * decrypt cipher, an encrypt cipher or none, then pass it to one private loader or one of two
 * private writers. When a cipher is given, the file stream is wrapped in a CipherInputStream or
 * CipherOutputStream. Loading reports failure as null and storing reports it as false; in the
 * secured variants, creating the cipher can still throw. The id/value store methods merge into the
 * existing file: they load it, overlay the new pairs, then rewrite the whole set.
 */
package com.solsadex.android.utils.misc;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

/**
 * A class that helps storing data in files in a persistent way.
 * 
 */

public class FileUtils {

	public static Properties loadPlainProperties(Context context,
			String fileName) {
		return loadProperties(context, fileName, null);
	}

	public static Properties loadSecuredProperties(Context context,
			String fileName) throws Exception {
		Cipher cipherDecrypt = SecurityUtils.getDeviceSpecificCipher(
				SecurityUtils.CipherMode.DECRYPT, context);
		return loadProperties(context, fileName, cipherDecrypt);
	}

	/**
	 * Any failure (missing file, failed decryption or malformed content) yields null, so callers
	 * can't tell a missing file from an unreadable one.
	 */
	private static Properties loadProperties(Context context, String fileName,
			Cipher cipher) {
		InputStream inputStream = null;
		Properties retVal;
		try {
			inputStream = context.openFileInput(fileName);

			if (cipher != null) {
				inputStream = new CipherInputStream(inputStream, cipher);
			}

			retVal = new Properties();

			retVal.load(inputStream);
		} catch (Exception e) {
			retVal = null;
		} finally {
			try {
				// Closing the outer CipherInputStream also closes the file stream beneath it.
				// Close errors are swallowed so they can't replace the loaded result.
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception e) {
			}
		}

		return retVal;
	}

	public static boolean storePlainProperty(Context context, String fileName,
			String id, String value) {
		return storePlainProperties(context, fileName,
				new String[] { id }, new String[] { value });
	}

	public static boolean storeSecuredProperty(Context context, String fileName,
			String id, String value) throws Exception {
		return storeSecuredProperties(context, fileName,
				new String[] { id }, new String[] { value });
	}

	public static boolean storePlainProperties(Context context,
			String fileName, String[] ids, String[] values) {
		return storeProperties(context, fileName, ids, values, null);
	}

	public static boolean storeSecuredProperties(Context context,
			String fileName, String[] ids, String[] values) throws Exception {
		Cipher cipherEncrypt = SecurityUtils.getDeviceSpecificCipher(
				SecurityUtils.CipherMode.ENCRYPT, context);
		return storeProperties(context, fileName, ids, values, cipherEncrypt);
	}

	private static boolean storeProperties(Context context, String fileName, String[] ids,
			String[] values, Cipher cipher) {
		// Pairs are matched by index, so ids[i] is stored with values[i].
		if (ids == null || values == null || ids.length != values.length) {
			throw new IllegalArgumentException(
					"Ids and values have to have equal length");
		}

		// Starts from the stored set, read the way it was written (plain, or decrypted when a
		// cipher is given). A null result (no file yet or unreadable file) starts from an empty set.
		Properties props = null;
		try {
			props = cipher == null ? loadPlainProperties(context, fileName)
					: loadSecuredProperties(context, fileName);
		} catch (Exception e) {
		}

		if (props == null) {
			props = new Properties();
		}

		// Later duplicates win: ids {"a","a"} with values {"1","2"} leave a=2.
		for (int i = 0; i < ids.length; i++) {
			String id = ids[i];
			String value = values[i];

			props.setProperty(id, value);
		}

		// Rewrites the merged set with the same cipher that was used to read it, so a secured file
		// stays encrypted.
		return storeProperties(context, fileName, props, cipher);
	}

	public static boolean storePlainProperties(Context context, String fileName,
			Properties properties) {
		return storeProperties(context, fileName, properties, null);
	}

	public static boolean storeSecuredProperties(Context context, String fileName,
			Properties properties) throws Exception {
		Cipher cipherEncrypt = SecurityUtils.getDeviceSpecificCipher(
				SecurityUtils.CipherMode.ENCRYPT, context);
		return storeProperties(context, fileName, properties, cipherEncrypt);
	}

	private static boolean storeProperties(Context context, String fileName,
			Properties properties, Cipher cipher) {
		if (properties == null) {
			throw new IllegalArgumentException(
					"Stored properties have to be initialized");
		}

		OutputStream output = null;
		boolean retVal;
		try {
			// MODE_PRIVATE truncates any existing file, so whatever properties holds becomes the
			// entire file content.
			output = context.openFileOutput(fileName, Context.MODE_PRIVATE);

			if (cipher != null) {
				output = new CipherOutputStream(output, cipher);
			}

			properties.store(output, "");
			retVal = true;
		} catch (Exception e) {
			retVal = false;
		} finally {
			try {
				// Closing a CipherOutputStream finishes the cipher and writes its final block, so
				// the file is complete only after this close. A failed close is reported as false.
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				retVal = false;
			}
		}

		return retVal;
	}
	
    /**
     * Copies in 1 KB chunks until read returns -1. Neither stream is flushed or closed, so the
     * caller keeps ownership of both.
     */
    public static void transferStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead = 0;

        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }
	
}
