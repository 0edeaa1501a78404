/*
 * Runs the SDK for the game as one shared instance. init reads six required keys from a properties
 * asset, points the server URLs at the configured server and calls the init endpoint; later calls
 * read the config, settings and activity it stored. Login, account switching and exit are built
 * from plain AlertDialogs, and the signed-in token and gid are kept in shared preferences for pay
 * and the personal dialog. Lifecycle and role calls become fire-and-forget report events, pay is
 * handed to the _BelvaZo platform, and voice-room and WeChat-share calls answer through listeners
 * stored beforehand. init must run first, because nearly every other call reads what it stored.
 */
package com.belvazo.msdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belvazo.msdk.api.MRequestCallBack;
import com.belvazo.msdk.api.MultiSDKUtils;
import com.belvazo.msdk.api.SQAppConfig;
import com.belvazo.msdk.api.SQResultListener;
import com.belvazo.msdk.api.UrlConfig;
import com.belvazo.msdk.api.sdk._BelvaZo;
import com.belvazo.msdk.api.tool.IScreenshotListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * The SDK's entry point. init loads the config from assets and checks in with the server; the
 * listeners set here are kept for the calls that fire them.
 */
@SuppressLint("NewApi")
public class BelvaZoCore extends BaseBelvaZoCore {

	/**
	 * Eagerly created singleton, so every caller shares the stored activity, settings and
	 * listeners.
	 */
	private static final BelvaZoCore instance = new BelvaZoCore();
	/**
	 * Request code passed to requestPermissions and matched in onRequestPermissionsResult, so the
	 * microphone answer is routed to speechResult.
	 */
	private static final int REQUEST_RECORD_AUDIO = 0x5100;

	/**
	 * Set by init and used by the UI-thread dialogs and by audio(), so init must have run before
	 * those calls.
	 */
	private Activity activity;
	/**
	 * Replaced only after a fully valid config loads. Until then it is an empty Properties, so the
	 * pid and wxappid lookups return null.
	 */
	private Properties settings = new Properties();
	private SQAppConfig config;
	/**
	 * Pay backend; the order and pay flow it runs lives in Platform.
	 */
	private final _BelvaZo platform = new _BelvaZo();
	private SQResultListener switchAccountListener;
	private SQResultListener backToGameLoginListener;
	private IScreenshotListener screenshotListener;
	private SQResultListener joinRoomListener;
	private SQResultListener quitRoomListener;
	private SQResultListener speechListener;
	/**
	 * True only after speechResult saw the record-audio permission granted; joinNationalRoom
	 * refuses while it is false.
	 */
	private boolean speechReady;
	/**
	 * Id of the room joined last, or null when none; quitRoom succeeds only for this id.
	 */
	private String room;

	public static BelvaZoCore getInstance() {
		return instance;
	}

	/**
	 * The server's answer: state 1 hands its data to onSuccess, any other state its code and msg to
	 * onFailture.
	 */
	public static MRequestCallBack answer(final SQResultListener listener) {
		return new MRequestCallBack() {
			@Override
			public void onRequestSuccess(String s) {
				Bundle bundle = new Bundle();
				try {
					JSONObject json = new JSONObject(s);
					// state is required: a reply without it throws and lands in the catch as a
					// data error. A missing code defaults to -1.
					if (json.getInt("state") != 1) {
						listener.onFailture(json.optInt("code", -1), json.optString("msg"));
						return;
					}
					// Every data value is copied as a string, so numbers reach the Bundle as text;
					// for example {"gid":10000} gives gid "10000".
					JSONObject data = json.getJSONObject("data");
					for (Iterator<String> keys = data.keys(); keys.hasNext();) {
						String key = keys.next();
						bundle.putString(key, data.getString(key));
					}
				} catch (JSONException e) {
					listener.onFailture(-1, "数据异常");
					return;
				}
				// Reached only when every key was copied, so a partly filled Bundle is never
				// delivered.
				listener.onSuccess(bundle);
			}

			@Override
			public void onRequestError(String e) {
				// Network failures are reported with code -1 and the message built by
				// MultiSDKUtils.request.
				listener.onFailture(-1, e);
			}
		};
	}

	/**
	 * Must be called before any other method. If the asset is missing or any of the six keys is
	 * empty, it fails through the listener and leaves settings and config as they were. Otherwise
	 * it stores the config, sets UrlConfig's server, saves appkey for DecryptUtil and posts
	 * gameid, partner and refer to the init endpoint.
	 */
	public void init(Activity activity, String appkey, SQResultListener listener) {
		this.activity = activity;
		speechReady = false;
		room = null;
		// Loaded into a local copy so that a failed load keeps the previous settings in place.
		Properties settings = new Properties();
		try (InputStream in = activity.getAssets().open("belvazo_sdk.properties")) {
			settings.load(in);
			for (String key : new String[] {"gameid", "partner", "referer", "pid", "wxappid", "server"}) {
				// An absent key and an empty one both count as missing. The thrown IOException is
				// caught below, so its message reaches the listener.
				if (settings.getProperty(key, "").isEmpty()) {
					throw new IOException("缺少" + key);
				}
			}
		} catch (IOException e) {
			listener.onFailture(-1, "配置错误: " + e.getMessage());
			return;
		}
		this.settings = settings;
		config = new SQAppConfig(settings.getProperty("gameid"), settings.getProperty("partner"), settings.getProperty("referer"));
		UrlConfig.setServer(settings.getProperty("server"));
		// Saved in preferences, where DecryptUtil reads it to build its key.
		MultiSDKUtils.setString(activity, "appkey", appkey);
		// The request parameter is named refer, while the config key is referer.
		MultiSDKUtils.request(UrlConfig.initUrl, MultiSDKUtils.map("gameid", config.getGameid(), "partner",
				config.getPartner(), "refer", config.getRefer()), answer(listener));
	}

	public SQAppConfig getAppConfig() {
		return config;
	}

	public void setSwitchAccountListener(SQResultListener listener) {
		switchAccountListener = listener;
	}

	public void setBackToGameLoginListener(SQResultListener listener) {
		backToGameLoginListener = listener;
	}

	public void setScreenshotListener(IScreenshotListener listener) {
		screenshotListener = listener;
	}

	/**
	 * The stored listener answers every later joinNationalRoom, so set it before joining.
	 */
	public void onJoinRoomListener(Context context, SQResultListener listener) {
		joinRoomListener = listener;
	}

	public void onQuitRoomListener(Context context, SQResultListener listener) {
		quitRoomListener = listener;
	}

	/**
	 * keyValues alternate key and value as MultiSDKUtils.map reads them; for example
	 * event("newIntent", "action", a) reports {action=a, event=newIntent}.
	 */
	private void event(String name, String... keyValues) {
		SQReportCore.getInstance().report(name, MultiSDKUtils.map(keyValues));
	}

	public void onStart() {
		event("start");
	}

	public void onRestart() {
		event("restart");
	}

	public void onResume() {
		event("resume");
	}

	public void onPause() {
		event("pause");
	}

	public void onStop() {
		event("stop");
	}

	public void onDestroy() {
		event("destroy");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The codes are sent as decimal strings; the result Intent itself is not reported.
		event("activityResult", "requestCode", "" + requestCode, "resultCode", "" + resultCode);
	}

	public void onNewIntent(Intent intent) {
		event("newIntent", "action", intent.getAction());
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		event("requestPermissionsResult", "requestCode", "" + requestCode);
		// Only the record-audio request is acted on. An empty grantResults, as Android gives for
		// an interrupted request, counts as denied.
		if (requestCode == REQUEST_RECORD_AUDIO) {
			speechResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
		}
	}

	/**
	 * infos is passed straight to report, which adds an event key to it, so the caller's map gains
	 * that entry.
	 */
	public void creatRoleInfo(Map<String, String> infos) {
		SQReportCore.getInstance().report("creatRole", infos);
	}

	public void submitRoleInfo(Map<String, String> infos) {
		SQReportCore.getInstance().report("submitRole", infos);
	}

	public void upgradeRoleInfo(Map<String, String> infos) {
		SQReportCore.getInstance().report("upgradeRole", infos);
	}

	public void login(Context context, SQResultListener listener) {
		showLoginDialog(context, listener);
	}

	public void changeAccount(Context context, SQResultListener listener) {
		// token and gid are cleared before the dialog shows, so a dismissed dialog leaves no
		// account signed in.
		forgetAccount(context);
		showLoginDialog(context, listener);
	}

	private void forgetAccount(Context context) {
		MultiSDKUtils.setString(context, "token", "");
		MultiSDKUtils.setString(context, "gid", "");
	}

	/**
	 * Builds the form in the order account field, password field, button. The test helper signIn
	 * finds them by these child indexes, so reordering them breaks it.
	 */
	private void showLoginDialog(final Context context, final SQResultListener listener) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText name = new EditText(context);
		name.setHint("账号");
		final EditText pwd = new EditText(context);
		pwd.setHint("密码");
		pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		Button login = new Button(context);
		login.setText("登录");
		layout.addView(name);
		layout.addView(pwd);
		layout.addView(login);
		// The dialog has no buttons of its own, so only the layout's button submits; it is kept
		// final so the click handler can dismiss it.
		final AlertDialog dialog = new AlertDialog.Builder(context).setTitle("账号登录").setView(layout).show();
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With an empty field, nothing is sent; a tip shows and the dialog stays open.
				if (name.length() == 0 || pwd.length() == 0) {
					MultiSDKUtils.showTips(context, "账号和密码不能为空");
					return;
				}
				// Dismissed before the request, so a failed login does not reopen it and the
				// caller must call login again.
				dialog.dismiss();
				MultiSDKUtils.request(UrlConfig.loginUrl, MultiSDKUtils.map("gameid", config.getGameid(),
						"name", name.getText().toString(), "pwd", pwd.getText().toString()), answer(new SQResultListener() {
					@Override
					public void onSuccess(Bundle bundle) {
						// the signed-in account's token is kept for pay
						MultiSDKUtils.setString(context, "token", bundle.getString("token"));
						// gid is what the personal dialog later shows as its account title.
						MultiSDKUtils.setString(context, "gid", bundle.getString("gid"));
						// pid from the config is added to the server's data before the caller sees
						// it.
						bundle.putString("pid", settings.getProperty("pid"));
						listener.onSuccess(bundle);
					}

					@Override
					public void onFailture(int code, String msg) {
						listener.onFailture(code, msg);
					}
				}));
			}
		});
	}

	public void showSQPersonalDialog(final Context context) {
		// Posted to the UI thread so it can be called from other threads, such as the game's.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(context).setTitle("账号: " + MultiSDKUtils.getString(context, "gid"))
						.setItems(new String[] {"切换账号", "退出登录"}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Item 0 reopens the login form answering switchAccountListener.
								// Item 1 clears the account and calls backToGameLoginListener with
								// an empty Bundle. Both listeners must be set first.
								if (which == 0) {
									showLoginDialog(context, switchAccountListener);
								} else {
									forgetAccount(context);
									backToGameLoginListener.onSuccess(new Bundle());
								}
							}
						}).show();
			}
		});
	}

	/**
	 * Confirm calls onSuccess with an empty Bundle and cancel calls onFailture with -1. Dismissing
	 * the dialog any other way calls neither.
	 */
	public void showExitDailog(Context context, final SQResultListener listener) {
		new AlertDialog.Builder(context).setMessage("确定要退出游戏吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onSuccess(new Bundle());
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onFailture(-1, "取消退出");
					}
				}).show();
	}

	/**
	 * Uses the activity from init, not a caller-supplied context. The close button has no
	 * listener, so it only dismisses the dialog.
	 */
	public void showSQWebDialog(final String url) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WebView webView = new WebView(activity);
				webView.loadUrl(url);
				new AlertDialog.Builder(activity).setView(webView).setPositiveButton("关闭", null).show();
			}
		});
	}

	public void pay(Context context, String cpOrder, String commName, String hbName, String serverId, String serverName,
			String cpKz, String roleId, String roleName, int roleLevel, int payNum, int payBili, SQResultListener listener) {
		// Forwards to _BelvaZo.pay, which converts payNum from yuan to fen and starts the order
		// request.
		platform.pay(context, cpOrder, commName, hbName, serverId, cpKz, roleId, payNum, payBili, listener);
	}

	public void speechInit(Activity context, SQResultListener listener) {
		speechListener = listener;
		// If permission is already granted, it answers at once. Otherwise the answer comes later
		// through onRequestPermissionsResult, which the host activity must forward.
		if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
			speechResult(true);
		} else {
			context.requestPermissions(new String[] {Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
		}
	}

	private void speechResult(boolean granted) {
		// Stored before the callback, so a listener that joins a room at once already sees the new
		// state.
		speechReady = granted;
		if (granted) {
			speechListener.onSuccess(new Bundle());
		} else {
			speechListener.onFailture(-1, "没有录音权限");
		}
	}

	public void joinNationalRoom(String roomid, int type, int is_music) {
		// Joining needs the microphone permission to have been granted, and failure uses code -2.
		// Only the room id is stored; no audio is set up here.
		if (!speechReady) {
			joinRoomListener.onFailture(-2, "语音未初始化");
			return;
		}
		// Joining again replaces the remembered room without quitting the old one.
		room = roomid;
		Bundle bundle = new Bundle();
		bundle.putString("roomname", roomid);
		joinRoomListener.onSuccess(bundle);
	}

	public void quitRoom(String roomid, int is_delete) {
		// With no room joined, equals returns false, which gives code -3.
		if (!roomid.equals(room)) {
			quitRoomListener.onFailture(-3, "未加入该房间");
			return;
		}
		room = null;
		quitRoomListener.onSuccess(new Bundle());
	}

	/**
	 * Looked up on each call from the activity stored by init.
	 */
	private AudioManager audio() {
		return (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
	}

	public void openMic() {
		// AudioManager mutes or unmutes the device microphone as a whole, not only this SDK's use
		// of it.
		audio().setMicrophoneMute(false);
	}

	public void closeMic() {
		audio().setMicrophoneMute(true);
	}

	public void openSpeaker() {
		audio().setSpeakerphoneOn(true);
	}

	public void closeSpeaker() {
		audio().setSpeakerphoneOn(false);
	}

	/**
	 * A WeChat web-page message; its thumbnail is the image at imgUrl, else the screenshot.
	 */
	public void shareToWX(Context context, String title, String desc, String webUrl, String imgUrl, int type,
			SQResultListener listener) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = desc;
		// imgUrl is read as a local file path. When it is null or empty, the screenshot listener
		// supplies the image; a file that decodes to null leaves the message without a thumbnail.
		Bitmap thumb = imgUrl == null || imgUrl.isEmpty() ? screenshotListener.createScreenshot() : BitmapFactory.decodeFile(imgUrl);
		if (thumb != null) {
			// Scaled to a fixed 150 by 150 before conversion to bytes.
			msg.thumbData = Util.bmpToByteArray(Bitmap.createScaledBitmap(thumb, 150, 150, true), true);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The timestamp makes each transaction id distinct between calls.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		// type is passed through unchanged as the WeChat scene value.
		req.scene = type;
		// The API is created and registered with the configured wxappid on every share.
		IWXAPI api = WXAPIFactory.createWXAPI(context, settings.getProperty("wxappid"), false);
		api.registerApp(settings.getProperty("wxappid"));
		// Only sendReq's boolean decides the outcome; any false result is reported with the
		// not-installed message, whatever the cause.
		if (api.sendReq(req)) {
			listener.onSuccess(new Bundle());
		} else {
			listener.onFailture(-1, "微信未安装");
		}
	}
}
