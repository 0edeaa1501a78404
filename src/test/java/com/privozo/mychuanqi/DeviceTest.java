/*
 * Exercises AppSDKHelper's device-facing calls inside a Robolectric AppActivity and checks what
 * each call leaves behind. The evidence is native callbacks in the form NativeGame records,
 * Intents started toward the WeChat package, AudioManager state, log lines and broadcasts. WeChat
 * is absent until installWeChat registers its package, so each WeChat test first checks the
 * not-installed path and then the sent Intent, whose extras are the wx_ keys that the WeChat
 * stubs' toBundle methods write. The voice test depends on call order, since speech init and
 * joining change what the next call returns.
 */
package com.privozo.mychuanqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;

import com.privozo.nativegame.NativeGame;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class DeviceTest extends AppTestCase {

	/**
	 * Shadow of the application, used to grant runtime permissions and to take started activities
	 * and sent broadcasts one at a time, in the order they happened.
	 */
	ShadowApplication app() {
		return shadowOf(activity.getApplication());
	}

	/**
	 * Registers a bare package named com.tencent.mm; WXAPIFactory's sendReq looks that package up
	 * and returns false without starting anything while it is missing.
	 */
	void installWeChat() {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(activity.getPackageManager()).installPackage(wechat);
	}

	// The thumbnail that reached WeChat, decoded.
	Bitmap thumb(Intent sent) {
		// Reads the bytes that SendMessageToWX.Req put under wx_thumb; a send with no thumbnail
		// leaves this null, and the length read then throws.
		byte[] png = sent.getByteArrayExtra("wx_thumb");
		return BitmapFactory.decodeByteArray(png, 0, png.length);
	}

	@Test
	public void voiceRooms() throws Exception {
		AppSDKHelper.joinNationalRoom("r1", 0, 0);
		// Brackets are escaped because these patterns are regexes over calls as NativeGame records
		// them, with arguments in Arrays.toString form, e.g. nativeSDKJoinRoomFail[-2, ...].
		// Joining before speech is initialized fails with code -2.
		await("nativeSDKJoinRoomFail\\[-2, 语音未初始化\\]");
		// Granting RECORD_AUDIO before initRoom is what lets speech init report success here,
		// unlike speechAsksForTheMicrophone.
		app().grantPermissions(Manifest.permission.RECORD_AUDIO);
		AppSDKHelper.initRoom();
		await("nativeSDKInitSpeech\\[success\\]");
		// The same join as above now succeeds because speech was initialized in between.
		AppSDKHelper.joinNationalRoom("r1", 0, 0);
		await("nativeSDKJoinRoomSuccess\\[r1\\]");
		// r2 was never joined, so quitting it fails with -3 and leaves r1 joined for the quit that
		// follows.
		AppSDKHelper.quitNationalRoom("r2", 0);
		await("nativeSDKQuitRoomFail\\[-3, 未加入该房间\\]");
		AppSDKHelper.quitNationalRoom("r1", 0);
		await("nativeSDKQuitRoomSuccess\\[\\]");
	}

	@Test
	public void speechAsksForTheMicrophone() throws Exception {
		AppSDKHelper.initRoom();
		// RECORD_AUDIO is not granted in this test, so initRoom requests it; the request is read
		// back from the activity's shadow.
		ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
		assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
		// Answers the request as the system would, with -1 (PackageManager.PERMISSION_DENIED) for
		// the single permission, which makes speech init report fail.
		activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {-1});
		await("nativeSDKInitSpeech\\[fail\\]");
		// The permission result is also expected at the report server as a
		// requestPermissionsResult event.
		awaitReport("requestPermissionsResult");
	}

	@Test
	public void micAndSpeaker() {
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// As the assertions show, 0 turns off and 1 turns on: openMic(0) mutes the microphone and
		// openSpeaker(1) turns the speakerphone on. Both are checked right away with no await, so
		// they must take effect before the calls return.
		AppSDKHelper.openMic(0);
		AppSDKHelper.openSpeaker(1);
		assertTrue(audio.isMicrophoneMute() && audio.isSpeakerphoneOn());
		AppSDKHelper.openMic(1);
		AppSDKHelper.openSpeaker(0);
		assertTrue(!audio.isMicrophoneMute() && !audio.isSpeakerphoneOn());
	}

	@Test
	public void shareToWeChat() throws Exception {
		// WeChat is not installed yet, so the share fails with -1 and starts no activity.
		AppSDKHelper.shareToWX("title", "desc", "https://sqlegends.test/", "", 1);
		await("nativeSDKShareWXFail\\[-1, 微信未安装\\]");
		installWeChat();
		// Even with an empty fourth argument, the sent Intent is expected to carry a thumbnail 150
		// pixels wide.
		AppSDKHelper.shareToWX("title", "desc", "https://sqlegends.test/", "", 1);
		await("nativeSDKShareWXSucc\\[\\]");
		// Takes the first recorded started activity; the failed share above started none, so this
		// is the successful share's Intent.
		Intent sent = app().getNextStartedActivity();
		assertEquals("com.tencent.mm", sent.getPackage());
		assertEquals("https://sqlegends.test/", sent.getStringExtra("wx_webpage_url"));
		assertEquals(1, sent.getIntExtra("wx_scene", 0));
		assertEquals(150, thumb(sent).getWidth());
	}

	@Test
	public void directWeChatSends() throws Exception {
		// Without WeChat installed, the text send starts no activity.
		AppSDKHelper.sendToWXText("hello", 0);
		assertNull(app().getNextStartedActivity());
		installWeChat();
		AppSDKHelper.sendToWXText("hello", 0);
		assertEquals("hello", app().getNextStartedActivity().getStringExtra("wx_text"));
		File image = new File(activity.getCacheDir(), "shot.png");
		// A 300×200 PNG written to the cache dir to send as an image; its thumbnail is expected to
		// come back 150 pixels high.
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(image));
		AppSDKHelper.sendToWXImage(image.getPath(), 1);
		Intent sent = app().getNextStartedActivity();
		assertEquals(150, thumb(sent).getHeight());
		assertTrue(sent.getByteArrayExtra("wx_image").length > 0);
		// A path with no file behind it starts no activity.
		AppSDKHelper.sendToWXImage(new File(activity.getCacheDir(), "none.png").getPath(), 1);
		assertNull(app().getNextStartedActivity());
		AppSDKHelper.sendToWXURL("https://sqlegends.test/", "T", "D", 0);
		sent = app().getNextStartedActivity();
		assertEquals("T", sent.getStringExtra("wx_title"));
		assertEquals(150, thumb(sent).getWidth());
	}

	@Test
	public void weChatResponseInTheLaunchIntent() {
		// Standard output is captured while the activity is built, because the response's type and
		// errCode are expected to be printed there on consecutive lines.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out));
		// The launch Intent carries wx_resp_type 2 and wx_resp_errcode -4, the extras that
		// WXAPIFactory's handleIntent turns into a BaseResp, so "2\n-4\n" is the type followed by
		// the error code.
		Robolectric.buildActivity(AppActivity.class, new Intent().putExtra("wx_resp_type", 2).putExtra("wx_resp_errcode", -4)).setup();
		// Restored before asserting, so a failing assertion and later tests print to the real
		// standard output; the captured text is passed as the failure message.
		System.setOut(stdout);
		assertTrue(out.toString(), out.toString().contains("2\n-4\n"));
	}

	@Test
	public void outsideSdks() throws Exception {
		// PushManager's stub derives the id as a name-based UUID with its dashes removed, which
		// gives 32 hex characters. The same id must also reach native code through
		// nativeGTSetClientID.
		String cid = AppSDKHelper.getuiGetClientId();
		await("nativeGTSetClientID\\[" + cid + "\\]");
		assertEquals(32, cid.length());
		// The three results are summed, so the check holds when each returns 0, and also if
		// nonzero results happen to cancel out.
		assertEquals(0, AppSDKHelper.mtpLogin("u1", "r1", 1, 2) + AppSDKHelper.mtpPause() + AppSDKHelper.mtpResume());
		AppSDKHelper.openYsdkBBS();
		AppSDKHelper.openYsdkVPlayer();
		// Indexes 0 and 1 assume these are the first YSDK log lines in this test, in call order.
		assertEquals("performFeature bbs", ShadowLog.getLogsForTag("YSDK").get(0).msg);
		assertEquals("performFeature vplayer", ShadowLog.getLogsForTag("YSDK").get(1).msg);
		// get(0) assumes this is the first broadcast sent in this test; the scan Intent's data is
		// expected to be the file Uri of the given path.
		AppSDKHelper.photoAlbumRefresh("/sdcard/shot.png");
		Intent scan = app().getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(new File("/sdcard/shot.png")), scan.getData());
	}
}
