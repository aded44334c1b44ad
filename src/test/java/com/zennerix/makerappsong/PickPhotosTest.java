/*
 * Tests photo picking, from the album list to the slide files handed to the editor. openAlbums
 * registers four images in three buckets with the media store and opens the album list through
 * MainActivity and HomeTab. tick() opens one album, taps thumbnails, scrolls and passes the grid's
 * result back so the album counters refresh. Next writes scaled slides into appFolder/temp and
 * rows into the images table. The selection grid then deletes, edits and reorders slides, and its
 * Next copies them into appFolder in grid order. The last tests cover unticking, an empty Next,
 * the back prompt and a cancelled edit.
 */
package com.zennerix.makerappsong;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.escrow.editorpack.ImageEditorActivity;
import com.zennerix.makerappsong.dbhelper.AssetsDataBaseHelper;
import com.zennerix.makerappsong.tablayout.HomeTab;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PickPhotosTest extends AppTest {

	File gallery;

	// Two albums (Holidays: 1600x1200 and 40x20, Pets: 1280x1280) and a photo of the app's own folder
	AlbumListActivity openAlbums() throws Exception {
		// DCIM sits beside the app's own folder, so gallery photos and the app's photo share one
		// parent directory.
		gallery = new File(appFolder().getParentFile(), "DCIM");
		addMedia("images", jpeg(new File(gallery, "Holidays/beach.jpg"), 1600, 1200, Color.RED), "Holidays", 0);
		addMedia("images", jpeg(new File(gallery, "Holidays/shell.jpg"), 40, 20, Color.GREEN), "Holidays", 0);
		// This photo lies inside the app's own folder; the album list asserts only Holidays and
		// Pets, so this bucket must not be listed.
		addMedia("images", jpeg(new File(appFolder(), "old.jpg"), 50, 50, Color.GRAY), "InstaVideoMaker", 0);
		addMedia("images", jpeg(new File(gallery, "Pets/cat.jpg"), 1280, 1280, Color.BLUE), "Pets", 0);
		MainActivity main = start(MainActivity.class, new Intent());
		main.findViewById(R.id.btnCreate).performClick();
		HomeTab home = next(main, HomeTab.class);
		return next(home, AlbumListActivity.class);
	}

	View album(AlbumListActivity albums, int position) {
		return ((RecyclerView) albums.findViewById(R.id.recycler_view)).getChildAt(position);
	}

	// Opens the album, taps the photos at the positions given, scrolls down and up and goes back to the album list
	void tick(AlbumListActivity albums, int position, int... photos) {
		album(albums, position).performClick();
		DisplayAlbumActivity grid = next(albums, DisplayAlbumActivity.class);
		RecyclerView images = (RecyclerView) grid.findViewById(R.id.recycler_view);
		for (int photo : photos) {
			images.getChildAt(photo).findViewById(R.id.ivThumbImg).performClick();
		}
		// Scrolling to the end and back makes the grid rebind its rows. The second test relies on
		// this, with 30 extra Pets photos, to check that a tick survives recycling.
		images.scrollBy(0, 10000);
		images.scrollBy(0, -10000);
		grid.onBackPressed();
		// Robolectric does not route an activity result on its own, so the grid's result code is
		// handed to the album list by hand.
		shadowOf(albums).receiveResult(started, shadowOf(grid).getResultCode(), null);
		idle();
	}

	String count(AlbumListActivity albums, int position) {
		View flCount = album(albums, position).findViewById(R.id.flCount);
		// An empty string means the counter is hidden, that is, nothing is ticked in that album.
		return flCount.getVisibility() == View.VISIBLE ? ((TextView) flCount.findViewById(R.id.tvCount)).getText()
				.toString() : "";
	}

	static void assertSize(File image, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the header is decoded, so outWidth and outHeight are set without loading pixels; an
		// unreadable file leaves them at -1, which fails the assertions.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(image.getAbsolutePath(), options);
		assertEquals(image + " width", width, options.outWidth);
		assertEquals(image + " height", height, options.outHeight);
	}

	View slide(Activity selection, int position) {
		return ((GridView) selection.findViewById(R.id.gridView1)).getChildAt(position);
	}

	@Test
	public void tickedPhotosBecomeSlidesToReviewEditAndPassOn() throws Exception {
		AlbumListActivity albums = openAlbums();
		assertEquals(2, ((RecyclerView) albums.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
		assertEquals("Holidays", ((TextView) album(albums, 0).findViewById(R.id.tvAlbumTitle)).getText().toString());
		assertEquals("Pets", ((TextView) album(albums, 1).findViewById(R.id.tvAlbumTitle)).getText().toString());
		// Both Holidays photos and the one Pets photo are ticked: three slides in all.
		tick(albums, 0, 0, 1);
		tick(albums, 1, 0);
		assertEquals("2", count(albums, 0));
		assertEquals("1", count(albums, 1));

		albums.findViewById(R.id.btnNext).performClick();
		idle();
		File temp = new File(appFolder(), "temp");
		// The 40x20 shell keeps its size, the 1600x1200 beach becomes 800x600 and the 1280x1280
		// cat becomes 320x320. Names are numbered with five digits from 00001 in tick order.
		assertSize(new File(temp, "slide_00001.jpg"), 40, 20);
		assertSize(new File(temp, "slide_00002.jpg"), 800, 600);
		assertSize(new File(temp, "slide_00003.jpg"), 320, 320);
		Cursor rows = new AssetsDataBaseHelper(app).getReadableDatabase().rawQuery("SELECT path FROM images", null);
		// One row per slide is stored in the images table.
		assertEquals(3, rows.getCount());
		rows.close();

		SelectionListActivity selection = next(albums, SelectionListActivity.class);
		assertEquals(3, ((GridView) selection.findViewById(R.id.gridView1)).getAdapter().getCount());
		slide(selection, 2).findViewById(R.id.btnDelete).performClick();
		// Deleting asks first; llYes removes the file, and the list is shown again as a new
		// SelectionListActivity, which next() picks up.
		ShadowDialog.getLatestDialog().findViewById(R.id.llYes).performClick();
		assertFalse(new File(temp, "slide_00003.jpg").exists());
		selection = next(selection, SelectionListActivity.class);
		assertEquals(2, ((GridView) selection.findViewById(R.id.gridView1)).getAdapter().getCount());

		slide(selection, 0).findViewById(R.id.btnEdit).performClick();
		ImageEditorActivity editor = next(selection, ImageEditorActivity.class);
		// A tap on the picture followed by Apply writes the result over the slide, and its sides
		// swap from 40x20 to 20x40.
		editor.findViewById(R.id.ivThumbImg).performClick();
		editor.findViewById(R.id.btnApply).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		// Passing RESULT_OK back is what makes the selection list take the edited file.
		shadowOf(selection).receiveResult(started, Activity.RESULT_OK, null);
		assertSize(new File(temp, "slide_00001.jpg"), 20, 40);

		selection.findViewById(R.id.btnNext).performClick();
		// Next copies the temp slides into appFolder in grid order; the deleted third slide leaves
		// no slide_00003.
		assertSize(new File(appFolder(), "slide_00001.jpg"), 20, 40);
		assertSize(new File(appFolder(), "slide_00002.jpg"), 800, 600);
		assertFalse(new File(appFolder(), "slide_00003.jpg").exists());
		assertEquals(VideoMakerMain.class.getName(), shadowOf(selection).getNextStartedActivity().getComponent()
				.getClassName());

		// back from the editor, the two slides swapped as the grid's drag does, and Next again
		Collections.swap(selection.adapter.getItems(), 0, 1);
		// Next numbers the files from the adapter's current order, so after the swap slide_00001
		// is the 800x600 photo.
		selection.findViewById(R.id.btnNext).performClick();
		assertSize(new File(appFolder(), "slide_00001.jpg"), 800, 600);
		assertSize(new File(appFolder(), "slide_00002.jpg"), 20, 40);
	}

	@Test
	public void aPhotoTickedAgainIsUntickedAndNextWithoutPhotosSaysSo() throws Exception {
		// more pets than the grid shows at once: the ticked photo is shown again after scrolling
		for (int i = 0; i < 30; i++) {
			addMedia("images", jpeg(new File(appFolder().getParentFile(), "DCIM/Pets/" + i + ".jpg"), 8, 8, Color.GRAY), "Pets", 0);
		}
		AlbumListActivity albums = openAlbums();
		// Ticking position 0 a second time, after the scrolls in between, must untick it, so the
		// counter hides.
		tick(albums, 1, 0);
		assertEquals("1", count(albums, 1));
		tick(albums, 1, 0);
		assertEquals("", count(albums, 1));
		albums.findViewById(R.id.btnNext).performClick();
		idle();
		assertEquals("Select At Least One Image", ShadowToast.getTextOfLatestToast());
		// With nothing ticked, Next only shows the toast and starts no activity.
		assertNull(shadowOf(albums).getNextStartedActivity());
		// With nothing ticked, back finishes at once, unlike the case in the next test.
		albums.onBackPressed();
		assertTrue(albums.isFinishing());
	}

	@Test
	public void backWithPhotosTickedAsksFirst() throws Exception {
		AlbumListActivity albums = openAlbums();
		tick(albums, 0, 1);
		albums.findViewById(R.id.btnBack).performClick();
		// With a photo ticked, back only asks and does not finish yet.
		assertFalse(albums.isFinishing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(albums.isFinishing());
	}

	@Test
	public void editorBackLeavesTheSlideAsItWas() throws Exception {
		File slide = jpeg(new File(appFolder(), "temp/slide_00001.jpg"), 40, 20, Color.RED);
		long written = slide.lastModified();
		// Input and output are the same file, so anything the editor saves would overwrite the
		// slide.
		Intent intent = new Intent(app, ImageEditorActivity.class).putExtra("urltype", "gallerypath")
				.putExtra("mpath", slide.getPath()).putExtra("output", slide.getPath()).putExtra("backcolor", Color.BLACK);
		ImageEditorActivity editor = start(ImageEditorActivity.class, intent);
		assertEquals(Color.BLACK, ((ColorDrawable) editor.findViewById(R.id.ivThumbImg).getBackground()).getColor());
		editor.findViewById(R.id.ivThumbImg).performClick();
		editor.onBackPressed();
		assertTrue(editor.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
		assertSize(slide, 40, 20);
		// An unchanged modification time shows that the file was not rewritten.
		assertEquals(written, slide.lastModified());
	}
}
