package com.zennerix.makerappsong;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.VideoView;

import com.zennerix.makerappsong.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeScreenTest extends AppTest {

	File video(File file) throws Exception {
		file.getParentFile().mkdirs();
		// The file is empty. Its media store row puts it in the bucket named after its parent
		// folder.
		new FileOutputStream(file).close();
		addMedia("video", file, file.getParentFile().getName(), 0);
		return file;
	}

	@Test
	public void homeListsTheAppsVideosToPlayShareAndDelete() throws Exception {
		File first = video(new File(appFolder(), "video_01.mp4"));
		File second = video(new File(appFolder(), "video_02.mp4"));
		// A video outside the app folder must not be listed.
		video(new File(appFolder().getParentFile(), "DCIM/other.mp4"));
		// The screen is tall enough that both rows are laid out as children.
		RuntimeEnvironment.setQualifiers("h1000dp");
		MainActivity main = start(MainActivity.class, new Intent());

		RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
		assertEquals(2, list.getAdapter().getItemCount());
		HashSet<String> names = new HashSet<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.video_name)).getText().toString());
		}
		assertEquals(new HashSet<String>(Arrays.asList("video_01.mp4", "video_02.mp4")), names);

		View row = list.getChildAt(0);
		String shown = ((TextView) row.findViewById(R.id.video_name)).getText().toString();
		// Both files can have the same date_added second, so the order is not fixed. The test
		// reads which file the first row shows.
		File file = shown.equals(first.getName()) ? first : second;
		row.performClick();
		VideoViewActivity player = next(main, VideoViewActivity.class);
		// The player gets the file path, not the content uri.
		assertEquals(file.getAbsolutePath(), shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoPath());

		row.findViewById(R.id.share_btn).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("video/*", share.getType());
		assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).toString()
				.startsWith("content://media/external/video/media/"));

		row.findViewById(R.id.delete_btn).performClick();
		// Delete removes only this row's file.
		assertFalse(file.exists());
		assertTrue(first.exists() || second.exists());
		// About 2 s after a delete, the home screen starts itself again with CLEAR_TOP, so the
		// list is rebuilt.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		next(main, MainActivity.class);
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void homeWithNoVideoShowsAnEmptyList() {
		MainActivity main = start(MainActivity.class, new Intent());
		assertEquals(0, ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
	}

	@Test
	public void settingsKeepTheBackgroundColourForALaterStart() {
		MainActivity main = start(MainActivity.class, new Intent());
		main.findViewById(R.id.btnSettings).performClick();
		SettingsActivity settings = next(main, SettingsActivity.class);
		assertTrue(((RadioButton) settings.findViewById(R.id.radiobtnWhite)).isChecked());
		settings.findViewById(R.id.radiobtnBlack).performClick();
		assertEquals(Color.BLACK, PreferenceManager.getBackColor());

		settings.findViewById(R.id.llTellasFriend).performClick();
		Intent tell = shadowOf(settings).getNextStartedActivity();
		assertEquals("text/plain", ((Intent) tell.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		settings.findViewById(R.id.llRateUs).performClick();
		assertEquals("market://details?id=com.example.app", shadowOf(settings).getNextStartedActivity().getDataString());
		settings.findViewById(R.id.llFollow).performClick();
		assertTrue(shadowOf(settings).getNextStartedActivity().getDataString().startsWith("https://www.facebook.com/"));

		// A new home screen must read the colour back from preferences.
		MainActivity again = start(MainActivity.class, new Intent());
		again.findViewById(R.id.btnSettings).performClick();
		SettingsActivity later = next(again, SettingsActivity.class);
		assertTrue(((RadioButton) later.findViewById(R.id.radiobtnBlack)).isChecked());
		assertFalse(((RadioButton) later.findViewById(R.id.radiobtnWhite)).isChecked());
	}

	@Test
	public void playerPlaysTheVideoAndAVideoJustMadeGoesBackToTheList() {
		// With fromList set, back starts the home screen and finishes the player.
		Intent intent = new Intent(app, VideoViewActivity.class).putExtra("videourl", "/sdcard/v.mp4")
				.putExtra("fromList", true);
		VideoViewActivity player = start(VideoViewActivity.class, intent);
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
		assertEquals("/sdcard/v.mp4", video.getVideoPath());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		player.onBackPressed();
		next(player, MainActivity.class);
		assertTrue(player.isFinishing());
	}
}
