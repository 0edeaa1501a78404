/*
 * Shared helpers for the SDK: a private preferences file holding string and boolean values, short
 * toasts, a key-value map builder, and a form POST run off the main thread. getString returns an
 * empty string for missing keys, so an unsaved token, gid or appkey reads as empty.
 */
package com.belvazo.msdk.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class MultiSDKUtils {

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences("belvazo_sdk", Context.MODE_PRIVATE);
	}

	public static void setString(Context context, String key, String value) {
		// apply() writes to disk asynchronously, but the in-memory value is visible to the next
		// getString at once.
		sp(context).edit().putString(key, value).apply();
	}

	public static String getString(Context context, String key) {
		return sp(context).getString(key, "");
	}

	public static void setBoolean(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).apply();
	}

	public static void setCodeOfPay(Context context, String code) {
		setString(context, "codeOfPay", code);
	}

	public static void setNewPayUrl(Context context, String url) {
		setString(context, "newPayUrl", url);
	}

	public static void setPayQueryUrl(Context context, String url) {
		setString(context, "payQueryUrl", url);
	}

	public static void showTips(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Pairs of key and value, in order.
	 */
	public static Map<String, String> map(String... keyValues) {
		Map<String, String> map = new HashMap<String, String>();
		// Input of odd length throws ArrayIndexOutOfBoundsException on the last key, and a
		// duplicate key keeps the later value. HashMap puts the posted fields in no fixed order.
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	/**
	 * A form POST on a background thread. The reply, or the error, reaches callBack (if any) on the
	 * main thread.
	 */
	public static void request(final String url, final Map<String, String> params, final MRequestCallBack callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String reply = null;
				String error = null;
				try {
					StringBuilder body = new StringBuilder();
					for (Map.Entry<String, String> e : params.entrySet()) {
						// Fields are joined as key=value with &, each side URL-encoded; a null
						// value is sent as the text null through String.valueOf.
						body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
								.append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// setDoOutput makes HttpURLConnection send a POST.
					conn.setDoOutput(true);
					conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
					// An HTTP error status (400 and above) throws here and ends up as an error.
					InputStream in = conn.getInputStream();
					// The \A delimiter reads the whole stream as one token. An empty body throws
					// NoSuchElementException, which is reported as a network error.
					reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
					in.close();
				} catch (Exception e) {
					error = "网络异常: " + e;
				}
				// Without a callback the request is fire-and-forget and any error is dropped.
				if (callBack == null) {
					return;
				}
				final String f_reply = reply;
				final String f_error = error;
				// Posted to the main looper so that callbacks can touch views.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (f_error == null) {
							callBack.onRequestSuccess(f_reply);
						} else {
							callBack.onRequestError(f_error);
						}
					}
				});
			}
		}).start();
	}
}
