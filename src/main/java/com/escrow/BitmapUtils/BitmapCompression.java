package com.escrow.BitmapUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import static com.zennerix.makerappsong.utils.BitmapCompression.calculateInSampleSize;

public class BitmapCompression {

	// Decodes an image of the assets, sampled down to about the requested size
	public static Bitmap decodeSampledBitmapFromAssets(Context context, String path, int reqWidth, int reqHeight)
			throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass only reads the image's size into options. No pixels are decoded and the
		// call returns null.
		options.inJustDecodeBounds = true;
		InputStream in = context.getAssets().open(path);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		// The first stream has been read and closed, so the asset is opened again for the real
		// decode, now with the sample size set.
		options.inJustDecodeBounds = false;
		in = context.getAssets().open(path);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap;
	}

	// Decodes an image file, sampled down to about the requested size
	public static Bitmap decodeSampledBitmapFromLocal(Context context, String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// With inJustDecodeBounds cleared, the same options decode at the chosen sample size. If
		// the file cannot be read, both passes give null.
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
