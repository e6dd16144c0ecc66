package com.solsadex.android.utils.misc;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Ciphers bound to this device and this application, so that data they encrypt can only be read
 * back by the same app on the same device.
 */
public class SecurityUtils {

	public enum CipherMode {
		ENCRYPT, DECRYPT
	}

	/**
	 * AES keyed by a SHA-256 digest of the device's Android id and the package name: the first
	 * half of the digest is the key, the second half the initialization vector.
	 */
	public static Cipher getDeviceSpecificCipher(CipherMode mode, Context context) throws Exception {
		String deviceId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		byte[] hash = digest.digest((deviceId + ":" + context.getPackageName()).getBytes("UTF-8"));

		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		int cipherMode = (mode == CipherMode.ENCRYPT) ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
		cipher.init(cipherMode, new SecretKeySpec(Arrays.copyOfRange(hash, 0, 16), "AES"),
				new IvParameterSpec(Arrays.copyOfRange(hash, 16, 32)));
		return cipher;
	}
}
