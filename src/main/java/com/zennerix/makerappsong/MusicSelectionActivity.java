/*
 * Lists the device's audio files so one can be picked, feeding an AudioAdapter through a ListView.
 * onCreate requests an interstitial ad and a banner ad, configures the shared ImageLoader, then
 * starts loadCursordata. That task queries the media store newest first on a background thread and
 * appends one AudioData per row to audioDataList, with a mm:ss duration and an SI size string. The
 * adapter is attached only in onPostExecute, so the list stays empty until the query ends. Going
 * back finishes the activity and shows the interstitial only if it has already loaded.
 */
package com.zennerix.makerappsong;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zennerix.makerappsong.adapter.AudioAdapter;
import com.zennerix.makerappsong.object.AudioData;
import com.zennerix.makerappsong.object.MusicModel;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class MusicSelectionActivity extends Activity {

	/**
	 * Filled by loadCursordata off the main thread and read by the adapter afterwards; it is never
	 * cleared, so a second run of the task would duplicate every entry.
	 */
	ArrayList<AudioData> audioDataList;
	ImageView btnback;
	ListView listview;
	private InterstitialAd iad;
	ImageLoader imgLoader;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tears down the ImageLoader singleton that initImageLoader configured, so a later
		// onCreate must call init again before the adapter uses it.
		ImageLoader.getInstance().destroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music_list);
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.blackinterestial));
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);

		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		adView.loadAd(adRequest1);

		audioDataList = new ArrayList<AudioData>();
		btnback = (ImageView) findViewById(R.id.btnCreateBack);
		// Must run before the task starts, because onPostExecute hands imgLoader to the adapter.
		initImageLoader();
		listview = (ListView) findViewById(R.id.listview);
		new loadCursordata().execute();

		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// The ad requested in onCreate is shown only if it has finished loading; otherwise the
		// screen just closes.
		if (iad.isLoaded()) {
			iad.show();
		}
	}

	/**
	 * Formats a byte count with one decimal, in powers of 1000 (si) or 1024 with "i" prefixes;
	 * e.g. 1536 with si false gives exp 1, prefix "Ki", 1.5 → "1.5 KiB", and with si true gives
	 * "k", 1.536 → "1.5 kB". Counts below the unit come back as e.g. "999 B".
	 */
	public static String humanReadableByteCount(long bytes, boolean si) {
		int unit = si ? 1000 : 1024;
		if (bytes < unit)
			return bytes + " B";
		// exp is the whole number of unit steps; charAt(exp - 1) maps 1 to k/K, 2 to M and so on.
		int exp = (int) (Math.log(bytes) / Math.log(unit));
		String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
		return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}

	private void initImageLoader() {

		@SuppressWarnings("deprecation")

		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(400))
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.memoryCache(new WeakMemoryCache()).defaultDisplayImageOptions(defaultOptions).build();
		imgLoader = ImageLoader.getInstance();
		imgLoader.init(config);
	}

	/**
	 * Builds MusicModel entries sorted by case-insensitive title, reading all four projected
	 * columns as strings in projection order; managedQuery leaves the cursor's lifecycle to the
	 * activity.
	 */
	private ArrayList<MusicModel> getMusic() {
		ArrayList<MusicModel> list = new ArrayList<MusicModel>();

		String[] projection = { MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA,
				MediaStore.Audio.AudioColumns.SIZE, MediaStore.Audio.AudioColumns.DURATION };

		Cursor mCursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null,
				"LOWER(" + MediaStore.Audio.Media.TITLE + ") ASC");

		if (mCursor.moveToFirst())
			do {
				String name = mCursor.getString(0);
				String data = mCursor.getString(1);
				String size = mCursor.getString(2);
				String duration = mCursor.getString(3);

				list.add(new MusicModel(name, data, size, duration));

			} while (mCursor.moveToNext());

		return list;
	}

	/**
	 * Returns the text after the last dot, so "song.mp3" gives "mp3"; with no dot lastIndexOf is
	 * -1 and the whole string comes back. Strings of three characters or fewer are returned
	 * unchanged, and a null url throws inside the try, is swallowed, and null is returned.
	 */
	public static String getFileExt(String url) {
		try {
			if (url.length() > 3)
				url = url.substring(url.lastIndexOf(".") + 1, url.length());
		} catch (Exception e) {
		}

		return url;
	}

	class loadCursordata extends AsyncTask<Void, Void, Boolean> {

		Cursor ecursor = null;
		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {
			// Non-cancelable, so the user waits until onPostExecute dismisses it.
			pd = new ProgressDialog(MusicSelectionActivity.this);
			pd.setMessage("Loading Audio...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			String[] parameters = { android.provider.MediaStore.Audio.AudioColumns._ID,
					android.provider.MediaStore.Audio.AudioColumns.DATA,
					android.provider.MediaStore.Audio.Media.DISPLAY_NAME, android.provider.MediaStore.Audio.Media.SIZE,
					android.provider.MediaStore.Audio.Media.DURATION, android.provider.MediaStore.Audio.Media.DATE_ADDED,
					android.provider.MediaStore.Audio.Media.ALBUM, android.provider.MediaStore.Audio.Media.ALBUM_ID };
			// Sorted by DATE_ADDED descending, so the newest files appear first; columns are then
			// looked up by name, not position.
			ecursor = getContentResolver().query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					parameters, null, null, android.provider.MediaStore.Audio.Media.DATE_ADDED + " DESC");

			if (ecursor.moveToFirst()) {

				do {

					int nameColumnIndex = ecursor
							.getColumnIndexOrThrow(android.provider.MediaStore.Audio.Media.DISPLAY_NAME);

					String audioName = ecursor.getString(nameColumnIndex);
					int pathcolumnIndex = ecursor.getColumnIndex(android.provider.MediaStore.Audio.AudioColumns.DATA);
					String audioPath = ecursor.getString(pathcolumnIndex);
					int durationColumn = ecursor.getColumnIndexOrThrow(android.provider.MediaStore.Audio.Media.DURATION);
					long duration = ecursor.getLong(durationColumn);
					// Splits milliseconds into minutes and leftover seconds: 185000 ms gives 3
					// minutes and 185 − 180 = 5 seconds, so "03:05"; tracks of 100 minutes or more
					// print three digits.
					String converted = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration),
							TimeUnit.MILLISECONDS.toSeconds(duration)
									- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
					int sizeColumn = ecursor.getColumnIndexOrThrow(android.provider.MediaStore.Audio.Media.SIZE);
					// Read as int and widened to long when passed to humanReadableByteCount.
					int fileSize = ecursor.getInt(sizeColumn);

					Long albumId = ecursor.getLong(
							ecursor.getColumnIndexOrThrow(android.provider.MediaStore.Audio.Media.ALBUM_ID));

					// The 0 and false are the same fixed initial values for every entry.
					AudioData audioData = new AudioData(audioName, audioPath, converted,
							humanReadableByteCount(fileSize, true), 0, false, albumId);
					audioDataList.add(audioData);

				} while (ecursor.moveToNext());

			}
			ecursor.close();
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			// Built only after the background loop has filled audioDataList.
			ListAdapter audioListAdapter = new AudioAdapter(MusicSelectionActivity.this, audioDataList, imgLoader);

			listview.setAdapter(audioListAdapter);

		}

	}
}
