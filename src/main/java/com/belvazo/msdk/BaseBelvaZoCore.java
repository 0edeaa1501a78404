/*
 * Writes SDK messages to the Android log at info level under one fixed tag.
 */
package com.belvazo.msdk;

import android.util.Log;

public class BaseBelvaZoCore {

	public static void sendLog(String msg) {
		Log.i("BelvaZo", msg);
	}
}
