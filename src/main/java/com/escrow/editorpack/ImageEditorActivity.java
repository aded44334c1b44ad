/*
 * The bitmap field is shared by the tap handler and the Apply handler, so Apply saves the rotation
 * last shown. RESULT_OK is set only when the write succeeds, and the activity finishes either way.
 */
package com.escrow.editorpack;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zennerix.makerappsong.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the photo of "mpath" on the "backcolor" background; each tap turns it by 90 degrees and Save
 * writes it to "output" as JPEG.
 */
public class ImageEditorActivity extends Activity {

	Bitmap bitmap;
	ImageView ivImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_image_editor);

		bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("mpath"));
		ivImage = (ImageView) findViewById(R.id.ivThumbImg);
		ivImage.setBackgroundColor(getIntent().getIntExtra("backcolor", Color.WHITE));
		ivImage.setImageBitmap(bitmap);
		ivImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Matrix matrix = new Matrix();
				matrix.postRotate(90);
				// Each tap rotates the current bitmap, so turns add up and width and height swap
				// each time. Four taps return the image to its first orientation.
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				ivImage.setImageBitmap(bitmap);
			}
		});

		findViewById(R.id.btnApply).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					FileOutputStream out = new FileOutputStream(getIntent().getStringExtra("output"));
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.close();
					// This runs only when no IOException occurred. On failure the caller gets the
					// activity's default result, RESULT_CANCELED.
					setResult(RESULT_OK);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Runs on both the success and the failure path.
				finish();
			}
		});
	}
}
