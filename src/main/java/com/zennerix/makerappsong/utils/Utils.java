/*
 * Process-wide static state shared between the slideshow screens: screen size, the working bitmap,
 * gallery selections and the editor's current choices, plus helpers for the app folder path and
 * screen width. Nothing here is synchronised or persisted, so values last only as long as the
 * process and any screen may change them.
 */
package com.zennerix.makerappsong.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Environment;

import black.sticker.StickerData;

import com.zennerix.makerappsong.R;
import com.zennerix.makerappsong.object.ImageSelect;
import com.zennerix.makerappsong.object.SelectBucketImage;

import java.util.ArrayList;

public class Utils {

	// Screen size, the slide being worked on and the app's typeface
	public static int width, height;
	public static Bitmap bitmap;
	public static Typeface tf;

	// Gallery albums, the ticked photos and the slides saved from them
	public static int imgCount;
	public static ArrayList<SelectBucketImage> imageUri = new ArrayList<SelectBucketImage>();
	public static ArrayList<String> myUri = new ArrayList<String>();
	public static ArrayList<String> createImageList = new ArrayList<String>();
	public static ArrayList<ImageSelect> selectImageList = new ArrayList<ImageSelect>();
	public static ArrayList<String> selectedImagesUri = new ArrayList<String>();

	// Choices of the slideshow editor
	public static int filterIndex = -1;
	/**
	 * Starts at -1, before any frame has been picked.
	 */
	public static int framePostion = -1;
	public static int audioSelected = -1;
	public static boolean isFromOnlineFrame = false;
	public static String onlineFramePath;
	public static ArrayList<StickerData> clgstickerviewsList = new ArrayList<StickerData>();
	public static int selectedPos;

	/**
	 * The folder sits under the external storage root, named by the app_folder_name string, with
	 * no trailing slash.
	 */
	public static String getPath(Context context) {
		return Environment.getExternalStorageDirectory().getPath() + "/"
				+ context.getResources().getString(R.string.app_folder_name);
	}

	public static int getScreenWidth() {
		// Uses the system display metrics, so the value follows the current orientation.
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}
}
