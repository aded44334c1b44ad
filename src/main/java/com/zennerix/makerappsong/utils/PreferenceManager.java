/*
 * Static wrapper over the private "settings" SharedPreferences, holding a background colour, an
 * index id, a counter and a music flag. init must run before any getter or setter, because mPrefs
 * stays null until then. Each setter writes synchronously with commit. The getters fall back to
 * white, 0, 0 and false when a key has never been set.
 */
package com.zennerix.makerappsong.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

public class PreferenceManager {

	static SharedPreferences mPrefs;

	public static void init(Context context) {
		mPrefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public static int getBackColor() {
		return mPrefs.getInt("backcolor", Color.WHITE);
	}

	public static void setBackgroundColor(int color) {
		mPrefs.edit().putInt("backcolor", color).commit();
	}

	public static int getIndexId() {
		return mPrefs.getInt("indexid", 0);
	}

	public static void setIndexId(int index) {
		mPrefs.edit().putInt("indexid", index).commit();
	}

	public static int getCounter() {
		return mPrefs.getInt("counter", 0);
	}

	public static void setCounter(int counter) {
		mPrefs.edit().putInt("counter", counter).commit();
	}

	public static boolean getisMusic() {
		return mPrefs.getBoolean("ismusic", false);
	}

	public static void setisMusic(boolean isMusic) {
		mPrefs.edit().putBoolean("ismusic", isMusic).commit();
	}
}
