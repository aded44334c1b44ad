package com.zennerix.makerappsong;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import black.sticker.StickerListActivity;

import com.zennerix.makerappsong.utils.PreferenceManager;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreateVideoTest extends AppTest {

	static String probe(File video) throws Exception {
		// With nw=1, ffprobe prints one key=value per line and no section lines. The tests match
		// the fields in the order ffprobe prints them.
		return run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,codec_name,width,height:format=duration",
				"-of", "default=nw=1", video.getPath());
	}

	@Test
	public void recordWritesAnH264VideoOfTheSlidesOnWhiteAndCleansUp() throws Exception {
		VideoMakerMain editor = openEditor();
		File video = record(editor);
		String streams = probe(video);
		// The video must be 320x320 H.264, and without music it must have no audio stream.
		assertTrue(streams, streams.contains("codec_name=h264\ncodec_type=video\nwidth=320\nheight=320"));
		assertFalse(streams, streams.contains("codec_type=audio"));
		// This takes the number after duration=. Three slides must give about 8 s, within 0.6 s.
		double length = Double.parseDouble(streams.replaceAll("(?s).*duration=([0-9.]+).*", "$1"));
		assertEquals(8, length, 0.6);
		// Once the video is written, the temp folder and the renamed slides must be gone.
		assertFalse(new File(appFolder(), "temp").exists());
		assertFalse(new File(appFolder(), "slide_00001.jpg").exists());
		// The delayed task that ends the process is still queued and is never run here.
		assertTrue(editor.handler.hasCallbacks(editor.runnable));

		Bitmap first = frameAt(video, "0.5");
		// The 100x200 slide is fitted into 320x320 at 160x320, covering x 80 to 240. So x 20 lies
		// in the side bar and (160,160) lies on the slide.
		assertEquals("white", colour(first.getPixel(20, 160)));
		assertEquals("red", colour(first.getPixel(160, 160)));
		// 4.5 s and 6.5 s fall in the second and third slides.
		assertEquals("green", colour(frameAt(video, "4.5").getPixel(160, 160)));
		assertEquals("blue", colour(frameAt(video, "6.5").getPixel(160, 160)));
	}

	@Test
	public void blackBackgroundFillsTheBarsOfANarrowSlide() throws Exception {
		PreferenceManager.setBackgroundColor(Color.BLACK);
		File video = record(openEditor());
		Bitmap frame = frameAt(video, "0.5");
		// Both bars, at x 20 and x 300 (past 240), take the background colour set in preferences.
		assertEquals("black", colour(frame.getPixel(20, 160)));
		assertEquals("black", colour(frame.getPixel(300, 160)));
		assertEquals("red", colour(frame.getPixel(160, 160)));
	}

	@Test
	public void musicGivesTheVideoAnAacTrackFromTheChosenStart() throws Exception {
		File song = new File(appFolder().getParentFile(), "Music/late.m4a");
		song.getParentFile().mkdirs();
		// The song is 20 s of 440 Hz, silent for its first 5 s. Starting it at 5000 ms must give
		// sound in the video's first second.
		run("ffmpeg", "-nostdin", "-y", "-v", "error", "-f", "lavfi", "-i",
				"sine=frequency=440:duration=20,volume=enable='lt(t,5)':volume=0", "-c:a", "aac", song.getPath());
		song(song, 20000);
		VideoMakerMain editor = openEditor();
		View row = openSong(editor);
		MusicSelectionActivity music = (MusicSelectionActivity) row.getContext();
		((SeekBar) row.findViewById(R.id.sbMusic)).setProgress(5000);
		// The seek bar at 5000 ms sets where the song starts.
		row.findViewById(R.id.add_btn).performClick();
		// The music screen's result goes to the editor as the answer to the request it started.
		shadowOf(editor).receiveResult(started, shadowOf(music).getResultCode(), shadowOf(music).getResultIntent());

		File video = record(editor);
		assertTrue(probe(video).contains("codec_name=aac\ncodec_type=audio"));
		String volume = run("ffmpeg", "-nostdin", "-t", "1", "-i", video.getPath(), "-af", "volumedetect", "-f", "null", "-");
		double mean = Double.parseDouble(volume.replaceAll("(?s).*mean_volume: (-?[0-9.]+) dB.*", "$1"));
		// A mean above -40 dB shows the silent head of the song was skipped.
		assertTrue(volume, mean > -40);
	}

	@Test
	public void frameAndStickerLieOverTheSlideInTheVideo() throws Exception {
		// The frame has a yellow border and insets of 20 % on every side, about 64 px on a 320 px
		// video.
		frame(new File(app.getFilesDir(), "VideoFrame/gold"), Color.YELLOW, "20 20 20 20");
		VideoMakerMain editor = openEditor();
		editor.findViewById(R.id.btnFrame).performClick();
		((LinearLayout) editor.findViewById(R.id.llFrameList)).getChildAt(3).findViewById(R.id.llThumb).performClick();
		editor.findViewById(R.id.btnSticker).performClick();
		StickerListActivity stickers = next(editor, StickerListActivity.class);
		GridView grid = (GridView) stickers.findViewById(R.id.gridView1);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		shadowOf(editor).receiveResult(started, shadowOf(stickers).getResultCode(), null);

		Bitmap frame = frameAt(record(editor), "0.5");
		// x 5 lies in the 5 % border (16 px of 320), whose yellow colour() names green.
		assertEquals("green", colour(frame.getPixel(5, 160)));
		// x 40 and y 40 lie inside the 64 px inset but off the slide, so they show the white
		// background.
		assertEquals("white", colour(frame.getPixel(40, 160)));
		assertEquals("white", colour(frame.getPixel(160, 40)));
		assertEquals("red", colour(frame.getPixel(100, 70)));
		assertEquals("red", colour(frame.getPixel(160, 160)));
	}
}
