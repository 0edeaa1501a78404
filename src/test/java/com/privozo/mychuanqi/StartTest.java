/*
 * Checks AppActivity's start-up and reporting against the report server and the NativeGame shadow.
 * It covers SDK init succeeding during setup, init staying unset when the server is down,
 * lifecycle and role events reaching the server, and the config getters. Reports are read back
 * with awaitReport as maps of field to value.
 */
package com.privozo.mychuanqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.privozo.nativegame.NativeGame;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

public class StartTest extends AppTestCase {

	@Test
	public void startInitsTheSdk() {
		// start() waited for nativeSDKInitResult("success") on the GL thread
		assertEquals(1, AppSDKHelper.getSDKState());
	}

	@Test
	public void initFailsWithTheServerDown() throws Exception {
		// Stops the server and clears the calls and SDK state left by the first start, so a second
		// AppActivity's init is observed from scratch.
		server.stop();
		NativeGame.calls.clear();
		AppSDKHelper.sdk_state = 0;
		activity = Robolectric.setupActivity(AppActivity.class);
		// After twenty settle rounds, no nativeSDKInitResult call of any kind is recorded, so a
		// server failure sends neither success nor fail and the state stays 0.
		for (int i = 0; i < 20; i++) {
			settle();
		}
		assertTrue(NativeGame.calls.stream().noneMatch(c -> c.startsWith("nativeSDKInitResult")));
		assertEquals(0, AppSDKHelper.getSDKState());
	}

	@Test
	public void lifecycleReachesTheReportServer() throws Exception {
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
		// Drives pause, stop, restart, start, resume, newIntent, pause, stop and destroy; each of
		// the six event names is then awaited, and the newIntent report carries the Intent's
		// action.
		controller.pause().stop().restart().start().resume().newIntent(new android.content.Intent("game.SHARE")).pause().stop().destroy();
		for (String event : new String[] {"start", "resume", "pause", "stop", "restart", "destroy"}) {
			awaitReport(event);
		}
		assertEquals("game.SHARE", awaitReport("newIntent").get("action"));
	}

	@Test
	public void roleInfoSendsTheTenKeys() throws Exception {
		AppSDKHelper.creatRole("s1", "区1", "r1", "name", "1", "0", "party", "0", "100", "100");
		AppSDKHelper.submitRole("s1", "区1", "r1", "name", "2", "0", "party", "0", "100", "200");
		AppSDKHelper.upgradeRole("s1", "区1", "r1", "name", "3", "0", "party", "1", "100", "300");
		// Reports are awaited in the order they were sent; only the last one is inspected.
		awaitReport("creatRole");
		awaitReport("submitRole");
		// The upgrade report holds the ten role fields plus one more entry, 11 in all. Level "3",
		// the fifth argument, lands in roleLevel, "300", the tenth, in roleLevelMTime, and "区1",
		// the second, in serverName.
		Map<String, String> upgrade = awaitReport("upgradeRole");
		assertEquals(11, upgrade.size());
		assertEquals("3", upgrade.get("roleLevel"));
		assertEquals("300", upgrade.get("roleLevelMTime"));
		assertEquals("区1", upgrade.get("serverName"));
	}

	@Test
	public void configGetters() {
		assertEquals("1001", AppSDKHelper.getGameId());
		assertEquals("1", AppSDKHelper.getPartner());
		assertEquals("sy_00001", AppSDKHelper.getRefer());
	}
}
