/*
 * Splash screen that starts loading an interstitial ad and waits seven seconds on a background
 * thread. It then opens MainActivity, finishes itself and shows the ad if it has loaded. Pressing
 * back first skips the hand-off and exits the process.
 */
package com.zennerix.makerappsong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashScreenActivityPswm extends Activity {

	Thread background;
	boolean isBackPressed = false;

	private InterstitialAd iad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_splash_screen);
		
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.blackinterestial));
		AdRequest ar = new AdRequest.Builder().build();
		iad.loadAd(ar);

		background = new Thread() {
			@Override
			public void run() {
				try {

					sleep(7000);
					// This is skipped when back was pressed during the wait, so MainActivity does
					// not open after the user left.
					if (isBackPressed == false) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

									Intent i = new Intent(getBaseContext(),
											MainActivity.class);
									startActivity(i);
									finish();
									// The ad has only the seven-second wait to load. If it is not
									// ready, it is not shown.
									if(iad.isLoaded()){
										iad.show();
									}
							}
						});
					}

				} catch (Exception e) {
				}
			}
		};
		
		background.start();
	}

	@Override
	public void onBackPressed() {
		isBackPressed = true;
		super.onBackPressed();
		System.exit(0);
	}
}
