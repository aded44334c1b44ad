/*
 * Static bitmap helpers: a sample-size calculation for BitmapFactory decoding, EXIF-based rotation
 * of the shared Utils.bitmap, and two scaling methods. adjustImageOrientationUri replaces
 * Utils.bitmap in place, so that field must already hold the decoded image of the same uri. The
 * one-argument getResizedBitmap needs Utils.width to be set beforehand.
 */
package com.zennerix.makerappsong.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;

public class BitmapCompression {

	// Largest power of 2 that keeps the decoded image at least the requested size
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// options must already carry outWidth and outHeight, for example from a bounds-only
		// decode. For 4000×3000 requested as 1000×1000, the halves are 2000×1500. A sample size of
		// 1 passes, giving 2. At 2, 750 is below 1000, so the loop stops and the result is 2,
		// which decodes to 2000×1500.
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	// Turns Utils.bitmap upright as the EXIF orientation of the photo behind the uri says
	public static void adjustImageOrientationUri(Context context, Uri uri) {
		// The DATA column of the first row supplies the file path that ExifInterface needs to read
		// the orientation tag.
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
				null, null);
		cursor.moveToFirst();
		String path = cursor.getString(0);
		cursor.close();
		int degrees = 0;
		try {
			// Flipped, normal or missing orientation values leave degrees at 0, and an unreadable
			// file only logs, so in those cases the bitmap stays unchanged.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degrees = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (degrees != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);
			Utils.bitmap = Bitmap.createBitmap(Utils.bitmap, 0, 0, Utils.bitmap.getWidth(), Utils.bitmap.getHeight(),
					matrix, true);
		}
	}

	public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
		return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
	}

	// Fits the bitmap in the Utils.width square, keeping its shape
	public static Bitmap getResizedBitmap(Bitmap bm) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		if (width > height) {
			// The longer side becomes Utils.width and the other side scales in proportion, with
			// integer division rounding down. With width 720, a 1600×900 bitmap becomes 720×405,
			// and a 900×1600 bitmap becomes 405×720.
			return getResizedBitmap(bm, Utils.width, (Utils.width * height) / width);
		}
		return getResizedBitmap(bm, (Utils.width * width) / height, Utils.width);
	}
}
