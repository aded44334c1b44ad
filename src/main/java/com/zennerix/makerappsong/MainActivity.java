package com.zennerix.makerappsong;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zennerix.makerappsong.adapter.MyCreatedMoviesRecyclerAdapter;
import com.zennerix.makerappsong.tablayout.HomeTab;
import com.zennerix.makerappsong.utils.ContentUtill;
import com.zennerix.makerappsong.utils.PreferenceManager;
import com.zennerix.makerappsong.utils.Utils;

import java.util.ArrayList;

public class MainActivity extends Activity {

	RecyclerView recycView;
	MyCreatedMoviesRecyclerAdapter adapter;
	ArrayList<String> videoList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The static state in PreferenceManager and Utils (preferences, font, screen size, image
		// loader) is filled here, at the entry screen, before any screen started from here runs.
		PreferenceManager.init(getApplicationContext());
		Utils.tf = Typeface.createFromAsset(getAssets(), "rob.ttf");
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		Utils.width = metrics.widthPixels;
		Utils.height = metrics.heightPixels;
		// The loader is initialised before its instance is handed to the adapter below.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

		findViewById(R.id.btnCreate).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, HomeTab.class));
			}
		});
		findViewById(R.id.btnOnlineFrames).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, OnlineListThemeActivity.class));
			}
		});
		findViewById(R.id.btnSettings).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, SettingsActivity.class));
			}
		});

		// videoList is filled before the adapter is built from it.
		getCreatedVideos();
		recycView = (RecyclerView) findViewById(R.id.recycler_view);
		recycView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new MyCreatedMoviesRecyclerAdapter(this, ImageLoader.getInstance(), videoList, recycView);
		adapter.setOnItemClickListener(new MyCreatedMoviesRecyclerAdapter.onItemClickedListener() {

			@Override
			public void itemClicked(int position) {
				Intent in = new Intent(MainActivity.this, VideoViewActivity.class);
				// The list holds content uris. The adapter turns the uri back into a file path,
				// and that path is what VideoViewActivity plays.
				in.putExtra("videourl", adapter.getRealPathFromURI(Uri.parse(videoList.get(position))));
				startActivity(in);
			}
		});
		recycView.setAdapter(adapter);
	}

	// The videos of the media store that lie in the app's folder, as content uris
	private void getCreatedVideos() {
		// This selects only videos whose path lies under the app folder, newest first. The "/%"
		// keeps out a sibling folder that only shares the prefix: /x/Foo matches /x/Foo/v.mp4 but
		// not /x/Foo2/v.mp4.
		Cursor c = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Video.Media._ID }, MediaStore.Video.Media.DATA + " LIKE ?",
				new String[] { Utils.getPath(this) + "/%" }, MediaStore.Video.Media.DATE_ADDED + " DESC");
		// A null cursor leaves the list empty, and the home screen shows no rows.
		if (c == null) {
			return;
		}
		while (c.moveToNext()) {
			// Each entry is the video table uri with the row's id appended, kept as a string.
			videoList.add(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentUtill.getLong(c))
					.toString());
		}
		c.close();
	}
}
