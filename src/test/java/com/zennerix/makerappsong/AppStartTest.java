package com.zennerix.makerappsong;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends AppTest {

	@Test
	public void splashOpensTheHomeScreenAfterSevenSeconds() throws Exception {
		SplashScreenActivityPswm splash = start(SplashScreenActivityPswm.class, new Intent());
		Thread.sleep(6000);
		idle();
		assertNull(shadowOf(splash).getNextStartedActivity());
		for (int i = 0; i < 300 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(splash.isFinishing());
		MainActivity main = next(splash, MainActivity.class);
		assertEquals("New Slideshow", ((Button) main.findViewById(R.id.btnCreate)).getText().toString());
		assertEquals("Online Frames", ((Button) main.findViewById(R.id.btnOnlineFrames)).getText().toString());
		assertEquals("Settings", ((Button) main.findViewById(R.id.btnSettings)).getText().toString());
	}
}
