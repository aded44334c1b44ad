/*
 * Plays the video at the "videourl" extra as soon as the screen is created.
 */
package com.zennerix.makerappsong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.VideoView;

public class VideoViewActivity extends Activity {

	boolean fromList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_video_view);

		fromList = getIntent().getBooleanExtra("fromList", false);
		VideoView videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setVideoPath(getIntent().getStringExtra("videourl"));
		videoView.start();
	}

	@Override
	public void onBackPressed() {
		// a video just made goes back to the list of videos
		if (fromList) {
			Intent in = new Intent(this, MainActivity.class);
			// CLEAR_TOP brings back an existing MainActivity and closes the activities above it
			// instead of stacking a new copy. super.onBackPressed then finishes this screen.
			in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);
		}
		super.onBackPressed();
	}
}
