/*
 * Launches twice against a freshly reset server. The first launch checks what the splash saved to
 * preferences and that finishing the guide is stored. Preferences are not cleared between
 * launches, and the second launch lands directly on login because of that.
 */
package com.syrovan.yunding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syrovan.yunding.activity.GuidActivity;
import com.syrovan.yunding.activity.LoginActivity;
import com.syrovan.yunding.image.PreferenceUtil;
import com.syrovan.yunding.server.VendorServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void server() throws Exception {
		VendorServer.start();
		// The server is reset for each test, so state from an earlier test cannot change what the
		// splash loads.
		VendorServer.reset();
	}

	/** First run: splash with the settings loaded from the server, the guide, then login; later runs skip the guide. */
	@Test
	public void firstRunGoesThroughTheGuideToLogin() {
		assertTrue(AppHost.launch() instanceof GuidActivity);
		assertEquals("http://127.0.0.1:18080/img/start.png", PreferenceUtil.getString("loadingUrl"));
		assertEquals("http://127.0.0.1:18080/img/login1.png", PreferenceUtil.getString("loginUrl1"));
		// A setting the server does not send stays unset, so this reads null, not an empty string.
		assertNull(PreferenceUtil.getString("loginUrl2"));
		AppHost.throughGuide();
		assertTrue(AppHost.top() instanceof LoginActivity);
		assertTrue(GuidActivity.isGuidShown());

		// Same JVM and preferences: the stored guide flag makes launch go straight to login.
		assertTrue(AppHost.launch() instanceof LoginActivity);
	}
}
