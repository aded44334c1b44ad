/*
 * Settings screen for picking a black or white background, stored through PreferenceManager, plus
 * share, rate and follow links. onCreate keeps the screen on, wires all views and listeners in
 * findByID, then checks the button that matches the stored color. onDestroy and onBackPressed
 * clear the keep-screen-on flag.
 */
package com.zennerix.makerappsong;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.internal.widget.TintRadioButton;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.zennerix.makerappsong.utils.PreferenceManager;

public class SettingsActivity extends Activity {

	RadioGroup radiobgColor;

	LinearLayout llTellasFriend;
	LinearLayout llRateUs;
	TintRadioButton radiobtnWhite,radiobtnBlack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.lay_setting_main);

		// This must run before the setChecked calls below, because it assigns the radio buttons
		// and registers the change listener.
		findByID();
		// Any stored color other than black selects White. Since the listener is already
		// registered, checking a button saves its color again, so an unknown stored value is
		// rewritten as Color.WHITE.
		if(PreferenceManager.getBackColor() == Color.BLACK){
			radiobtnBlack.setChecked(true);
		}else{
			radiobtnWhite.setChecked(true);
		}
	}

	private void findByID() {

		llTellasFriend = (LinearLayout) findViewById(R.id.llTellasFriend);
		// The click listeners are instance fields, set when the activity is constructed, so they
		// are not null here.
		llTellasFriend.setOnClickListener(onclicktellasfriend);

		llRateUs = (LinearLayout) findViewById(R.id.llRateUs);
		llRateUs.setOnClickListener(onclickRateus);

		LinearLayout llFollow = (LinearLayout) findViewById(R.id.llFollow);
		llFollow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW)
						.setData(Uri.parse("https://www.facebook.com/pages/Example-Page/100000000000000"));
				startActivity(intent);
			}
		});
		radiobtnBlack = (TintRadioButton)findViewById(R.id.radiobtnBlack);
		radiobtnWhite = (TintRadioButton)findViewById(R.id.radiobtnWhite);
		radiobgColor = (RadioGroup) findViewById(R.id.radiobgColor);
		radiobgColor.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only the two known button IDs write a preference. Any other ID leaves it
				// unchanged.
				switch (checkedId) {
				case R.id.radiobtnWhite:
					PreferenceManager.setBackgroundColor(Color.WHITE);
					break;
				case R.id.radiobtnBlack:
					PreferenceManager.setBackgroundColor(Color.BLACK);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Shares a plain-text subject and message with the store link through a chooser. Any exception
	 * while starting it is caught and ignored.
	 */
	View.OnClickListener onclicktellasfriend = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_SUBJECT, "Photo Slideshow with Music");
				String sAux = "\nCreate Slide Show From Images and Music..\n\n";
				sAux = sAux + "https://play.google.com/store/apps/details?id=com.example.app\n\n";
				i.putExtra(Intent.EXTRA_TEXT, sAux);
				startActivity(Intent.createChooser(i, "Share Application"));
			} catch (Exception e) {

			}
		}
	};
	View.OnClickListener onclickRateus = new View.OnClickListener() {
		public void onClick(View v) {
			// Opens the store listing through the market: scheme. If no installed app handles it,
			// the exception is caught and the tap does nothing.
			Uri uri = Uri.parse("market://details?id=com.example.app");
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {

			}
		}
	};

	@Override
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}


	@Override
	public void onBackPressed() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onBackPressed();
	}
}
