package com.zennerix.makerappsong;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends AppTest {

	@Test
	public void splashOpensTheHomeScreenAfterSevenSeconds() throws Exception {
		long begun = System.currentTimeMillis();
		SplashScreenActivityPswm splash = start(SplashScreenActivityPswm.class, new Intent());
		// This steps the main looper every 20 ms until the splash starts something. It gives up
		// after 20 s, so a hang fails the assertions below instead of looping forever.
		while (shadowOf(splash).peekNextStartedActivity() == null && System.currentTimeMillis() - begun < 20000) {
			Thread.sleep(20);
			idle();
		}
		// The splash must wait at least 7 s of wall time before moving on.
		assertTrue(System.currentTimeMillis() - begun >= 7000);
		assertTrue(splash.isFinishing());
		MainActivity main = next(splash, MainActivity.class);
		assertEquals("New Slideshow", ((Button) main.findViewById(R.id.btnCreate)).getText().toString());
		assertEquals("Online Frames", ((Button) main.findViewById(R.id.btnOnlineFrames)).getText().toString());
		assertEquals("Settings", ((Button) main.findViewById(R.id.btnSettings)).getText().toString());
	}
}
