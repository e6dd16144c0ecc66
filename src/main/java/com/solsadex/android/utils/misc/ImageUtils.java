/*
 * Creates, scales, decodes and frees Android bitmaps. The sampled decoders read a resource or
 * content URI twice. A bounds-only pass records the image size, getOptimalSampleSize turns that
 * size and the requested maximum into an integer downsampling factor, and a second pass decodes
 * the pixels at that factor. Decode failures give null rather than an exception.
 */
package com.solsadex.android.utils.misc;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * A class that contains helpful methods dealing with Bitmap resources.
 * 
 */
public class ImageUtils {

	/**
	 * After recycle the bitmap's pixels are released and it must not be drawn or reused. A null
	 * bitmap is ignored.
	 */
	public static void cleanupBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	public static Bitmap createBitmap(int width, int height) {
		return createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
		return Bitmap.createBitmap(width, height, config);
	}

	/**
	 * Scales to exactly maxWidth by maxHeight without filtering, so the aspect ratio is not
	 * preserved.
	 */
	public static Bitmap createScaledBitmap(Bitmap bitmap, int maxWidth,
			int maxHeight) {
		return Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, false);
	}

	public static Bitmap getBitmap(int resourceId, Resources resources) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inInputShareable = true;

		return BitmapFactory.decodeResource(resources, resourceId, options);
	}

	public static Bitmap getSampledBitmap(int resourceId, Resources resources,
			int maxWidth, int maxHeight) {
		Bitmap bitmap = null;

		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeResource(resources, resourceId, options);

		// If the resource's size couldn't be read, the method returns null.
		if (options.outHeight > 0 && options.outWidth > 0) {
			options.inJustDecodeBounds = false;

			options.inSampleSize = getOptimalSampleSize(options.outWidth,
					options.outHeight, maxWidth, maxHeight);

			options.inPurgeable = true;
			options.inInputShareable = true;

			bitmap = BitmapFactory
					.decodeResource(resources, resourceId, options);
		}

		return bitmap;
	}

	public static Bitmap getSampledBitmap(String imageLocation,
			ContentResolver contentResolver, int maxWidth, int maxHeight) {
		Bitmap bitmap = null;

		Uri imageUri = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		InputStream imageStream = null;
		try {
			imageUri = Uri.parse(imageLocation);
			imageStream = contentResolver.openInputStream(imageUri);
			BitmapFactory.decodeStream(imageStream, null, options);
		} catch (Exception e) {
			// ignore
		} finally {
			closeStream(imageStream);

			System.gc();
		}

		imageStream = null;
		try {
			// If parsing the URI, opening the stream or the bounds decode failed, no size was
			// recorded and null is returned.
			if (options.outHeight > 0 && options.outWidth > 0) {
				options.inJustDecodeBounds = false;

				options.inSampleSize = getOptimalSampleSize(options.outWidth,
						options.outHeight, maxWidth, maxHeight);

				options.inPurgeable = true;
				options.inInputShareable = true;

				// A fresh stream is opened because the bounds pass consumed and closed the first
				// one.
				imageStream = contentResolver.openInputStream(imageUri);

				bitmap = BitmapFactory.decodeStream(imageStream, null, options);
			}
		} catch (Exception e) {
			// ignore
		} finally {
			closeStream(imageStream);

			System.gc();
		}

		return bitmap;
	}

	private static void closeStream(InputStream imageStream) {
		if (imageStream != null) {
			try {
				imageStream.close();
			} catch (Exception ignored) {
			}
		}
	}

	public static int getOptimalSampleSize(int imageWidth, int imageHeight,
			int maxWidth, int maxHeight) {
		int inSampleSize = 1;

		// Images that already fit keep factor 1. Otherwise the smaller of the two rounded ratios
		// is used, so the larger side may still exceed its limit. For example, a 2000x1000 image
		// with maximum 500x500 gives widthRatio 4 and heightRatio 2, so the factor is 2 and the
		// result is roughly 1000x500.
		if (imageHeight > maxHeight || imageWidth > maxWidth) {
			int heightRatio = Math.round((float) imageHeight
					/ (float) maxHeight);
			int widthRatio = Math.round((float) imageWidth / (float) maxWidth);

			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		return inSampleSize;
	}
}
