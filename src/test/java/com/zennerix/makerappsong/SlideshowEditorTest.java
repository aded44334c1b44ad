/*
 * Tests the slideshow editor's preview, music, frames and stickers, each starting from openEditor,
 * whose preview shows red, then green, then blue. Preview timing is measured by stepping the main
 * looper one task at a time and noting when the colour at one pixel changes. Music is picked in
 * MusicSelectionActivity and returned as result extras. Frames are picked from the editor's strip
 * and change slide_0's layout margins. Stickers come back from StickerListActivity into the static
 * Utils.clgstickerviewsList and are moved, scaled, turned and deleted through dispatched touch
 * events.
 */
package com.zennerix.makerappsong;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import black.sticker.StickerListActivity;
import black.sticker.StickerTouchSingleFingerView;

import com.zennerix.makerappsong.utils.PreferenceManager;
import com.zennerix.makerappsong.utils.Utils;

import org.junit.Test;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SlideshowEditorTest extends AppTest {

	static String shown(VideoMakerMain editor) {
		// The tests tell slides apart by this one pixel's colour alone.
		return colour(((BitmapDrawable) editor.slide_0.getDrawable()).getBitmap().getPixel(5, 5));
	}

	static void drag(View view, float dx, float dy) {
		long now = SystemClock.uptimeMillis();
		// All three events share one timestamp and start at (100, 100), so the view sees a single
		// move by exactly dx, dy.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
	}

	@Test
	public void previewShowsEachSlideForTheChosenTimeThenStops() throws Exception {
		VideoMakerMain editor = openEditor();
		assertEquals("red", shown(editor));
		editor.findViewById(R.id.btnSecond).performClick();
		// This sets each slide's time to three seconds, so three slides should take about 9000 ms.
		editor.findViewById(R.id.sec_three).performClick();
		View play = editor.findViewById(R.id.btnPlay);
		play.performClick();
		assertEquals(View.GONE, play.getVisibility());

		long begin = SystemClock.uptimeMillis();
		ArrayList<String> seen = new ArrayList<String>();
		ArrayList<Long> at = new ArrayList<Long>();
		// The 20000 ms cap ends the loop even if the play button never returns, so a broken
		// preview fails on the assertions instead of hanging.
		while (play.getVisibility() != View.VISIBLE && SystemClock.uptimeMillis() - begin < 20000) {
			if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(shown(editor))) {
				seen.add(shown(editor));
				at.add(SystemClock.uptimeMillis() - begin);
			}
			// Running one task at a time lets each colour change be noted at the time it happens.
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertEquals("[red, green, blue]", seen.toString());
		// Green to blue must take one slide's time, 3000 ms, within 200 ms.
		assertEquals(3000, at.get(2) - at.get(1), 200);
		// Three slides at 3000 ms each give 9000 ms; afterwards the preview is back on red.
		assertEquals(9000, SystemClock.uptimeMillis() - begin, 300);
		assertEquals("red", shown(editor));
		assertFalse(editor.isPlay);

		play.performClick();
		// After 50 looper steps playback is still running, and the tap on the slide must stop it
		// and bring the play button back.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		editor.slide_0.performClick();
		assertEquals(View.VISIBLE, play.getVisibility());
		assertFalse(editor.isPlay);
	}

	@Test
	public void musicIsChosenFromTheDeviceAndRemovedAgain() throws Exception {
		File song = new File(appFolder().getParentFile(), "Music/song.mp3");
		song.getParentFile().mkdirs();
		java.nio.file.Files.write(song.toPath(), new byte[2048]);
		// The 2048-byte file should read "2.0 kB" (2048 / 1024), and 67000 ms should read 01:07
		// (67 s).
		song(song, 67000);
		File older = new File(song.getParentFile(), "older.mp3");
		java.nio.file.Files.write(older.toPath(), new byte[1024]);
		// older.mp3 is dated 100 seconds earlier; the test reads song.mp3 from the row openSong
		// returns and older.mp3 from index 1.
		older.setLastModified(song.lastModified() - 100000);
		song(older, 30000);
		VideoMakerMain editor = openEditor();

		View row = openSong(editor);
		MusicSelectionActivity music = (MusicSelectionActivity) row.getContext();
		assertEquals("song.mp3", ((TextView) row.findViewById(R.id.row_title)).getText().toString());
		assertEquals("Time : 01:07", ((TextView) row.findViewById(R.id.time)).getText().toString());
		assertEquals("Size : 2.0 kB", ((TextView) row.findViewById(R.id.size)).getText().toString());

		assertEquals(View.VISIBLE, row.findViewById(R.id.rlplayMusic).getVisibility());
		assertEquals("01:07", ((TextView) row.findViewById(R.id.tvEndVideo)).getText().toString());
		SeekBar seek = (SeekBar) row.findViewById(R.id.sbMusic);
		assertEquals(67000, seek.getMax());
		row.findViewById(R.id.play_btn).performClick();
		// another song opened while this one plays is ready to play, and its play button plays it
		View other = ((ViewGroup) row.getParent()).getChildAt(1);
		// Opening another row while the first plays must leave that row ready, so its play button
		// shows the pause image.
		other.findViewById(R.id.ll_background).performClick();
		other.findViewById(R.id.play_btn).performClick();
		assertEquals(R.drawable.pause_music_btn, shadowOf(((ImageView) other.findViewById(R.id.play_btn)).getDrawable())
				.getCreatedFromResId());
		row.findViewById(R.id.ll_background).performClick();
		row.findViewById(R.id.play_btn).performClick();
		// The seek bar counts milliseconds, so 5000 reads as 00:05 and is returned as SeekTime.
		seek.setProgress(5000);
		assertEquals("00:05", ((TextView) row.findViewById(R.id.tvStartVideo)).getText().toString());
		row.findViewById(R.id.play_btn).performClick();
		row.findViewById(R.id.add_btn).performClick();
		assertTrue(music.isFinishing());
		Intent chosen = shadowOf(music).getResultIntent();
		assertEquals(song.getPath(), chosen.getStringExtra("MusicFile"));
		assertEquals(5000, chosen.getIntExtra("SeekTime", 0));
		assertEquals(67000, chosen.getIntExtra("Duration", 0));
		assertTrue(PreferenceManager.getisMusic());

		// The chosen intent is passed back by hand, and the editor shows the song's name from it.
		shadowOf(editor).receiveResult(started, Activity.RESULT_OK, chosen);
		TextView name = (TextView) editor.findViewById(R.id.tvsongname);
		assertEquals("song.mp3", name.getText().toString());
		assertEquals(View.VISIBLE, name.getVisibility());

		editor.findViewById(R.id.close_music_btn).performClick();
		// Closing the music clears the preference, the file and the label together.
		assertFalse(PreferenceManager.getisMusic());
		assertNull(editor.musicFile);
		assertEquals(View.GONE, name.getVisibility());
	}

	@Test
	public void framesInsetTheSlideAndLieOverIt() throws Exception {
		// The insets in dimen.txt are left, top, right and bottom, in percent.
		frame(new File(app.getFilesDir(), "VideoFrame/gold"), Color.YELLOW, "10 20 30 40");
		VideoMakerMain editor = openEditor();
		editor.findViewById(R.id.btnFrame).performClick();
		LinearLayout strip = (LinearLayout) editor.findViewById(R.id.llFrameList);
		assertEquals(4, strip.getChildCount());
		View preview = editor.findViewById(R.id.flPreview);
		int w = preview.getWidth(), h = preview.getHeight();

		// Entry 1 insets by 3, 5, 5 and 5 percent of the preview: with w = 400 the left margin is
		// 12 and the width is 400 − 12 − 20 = 368.
		strip.getChildAt(1).findViewById(R.id.llThumb).performClick();
		FrameLayout.LayoutParams inset = (FrameLayout.LayoutParams) editor.slide_0.getLayoutParams();
		assertEquals(w * 3 / 100, inset.leftMargin);
		assertEquals(h * 5 / 100, inset.topMargin);
		assertEquals(w - w * 3 / 100 - w * 5 / 100, inset.width);
		assertEquals(h - h * 5 / 100 - h * 5 / 100, inset.height);
		assertTrue(editor.slide_frame.getDrawable() instanceof BitmapDrawable);

		strip.getChildAt(3).findViewById(R.id.llThumb).performClick();
		inset = (FrameLayout.LayoutParams) editor.slide_0.getLayoutParams();
		// The downloaded frame uses frameWidth on both axes: a side of 300 gives margins of 30 and
		// 60, a width of 300 − 30 − 90 = 180 and a height of 300 − 60 − 120 = 120.
		int side = editor.frameWidth;
		assertEquals(side * 10 / 100, inset.leftMargin);
		assertEquals(side * 20 / 100, inset.topMargin);
		assertEquals(side - side * 10 / 100 - side * 30 / 100, inset.width);
		assertEquals(side - side * 20 / 100 - side * 40 / 100, inset.height);
		assertEquals("green", colour(((BitmapDrawable) editor.slide_frame.getDrawable()).getBitmap().getPixel(2, 2)));

		// Entry 0 removes the frame: the slide fills the preview again, the overlay has no bitmap
		// and framePostion goes to -1.
		strip.getChildAt(0).findViewById(R.id.llThumb).performClick();
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, editor.slide_0.getLayoutParams().width);
		assertNull(((BitmapDrawable) editor.slide_frame.getDrawable()).getBitmap());
		assertEquals(-1, Utils.framePostion);
	}

	@Test
	public void stickersArePlacedMovedTurnedAndDeleted() throws Exception {
		jpeg(new File(app.getFilesDir(), "Stickers/basic/star.jpg"), 30, 30, Color.GREEN);
		VideoMakerMain editor = openEditor();
		editor.findViewById(R.id.btnSticker).performClick();
		StickerListActivity stickers = next(editor, StickerListActivity.class);
		GridView grid = (GridView) stickers.findViewById(R.id.gridView1);
		assertEquals(3, grid.getAdapter().getCount());
		// Position 2 is the star written above; picking it finishes the list.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertTrue(stickers.isFinishing());
		shadowOf(editor).receiveResult(started, shadowOf(stickers).getResultCode(), null);
		idle();

		assertEquals(1, Utils.clgstickerviewsList.size());
		StickerTouchSingleFingerView sticker = Utils.clgstickerviewsList.get(0).singlefview;
		// The sticker is added on top of the preview's other children, as child 3.
		assertEquals(sticker, ((ViewGroup) editor.findViewById(R.id.flPreview)).getChildAt(3));
		assertEquals(30, ((BitmapDrawable) sticker.getBitmapDrawable()).getBitmap().getWidth());
		float x = sticker.getImageX(), y = sticker.getImageY();
		drag(sticker.mView, 30, 20);
		// A 30, 20 drag must move the image by the same amount, within half a pixel.
		assertEquals(x + 30, sticker.getImageX(), 0.5);
		assertEquals(y + 20, sticker.getImageY(), 0.5);

		int width = sticker.getImageWidth();
		FrameLayout.LayoutParams corner = (FrameLayout.LayoutParams) sticker.mPushView.getLayoutParams();
		// d is the horizontal distance from the sticker's centre to the push handle's centre. With
		// the handle at (d, d) from the centre, a drag by (d, −d) brings it to (2d, 0). Its
		// distance grows from d√2 to 2d, a factor of √2, and its angle goes from 45° to 0°, hence
		// the asserted width × √2 and rotation −45.
		float toCorner = corner.leftMargin + corner.width / 2f - (sticker.getImageX() + width / 2f);
		drag(sticker.mPushView, toCorner, -toCorner);
		assertEquals(width * Math.sqrt(2), sticker.getImageWidth(), 3);
		assertEquals(-45, sticker.getRotation(), 3);

		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN on the delete handle is enough to hide the sticker and drop it from
		// the shared list.
		sticker.mPushDelete.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(View.INVISIBLE, sticker.getVisibility());
		assertTrue(Utils.clgstickerviewsList.isEmpty());
	}
}
