package com.zennerix.makerappsong.tablayout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zennerix.makerappsong.AlbumListActivity;
import com.zennerix.makerappsong.utils.Utils;

/**
 * Starts a new slideshow: the photo picker, with no album or photo chosen yet
 */
public class HomeTab extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.imageUri.clear();
		Utils.myUri.clear();
		startActivity(new Intent(this, AlbumListActivity.class));
		finish();
	}
}
