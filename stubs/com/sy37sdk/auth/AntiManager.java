package com.sy37sdk.auth;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the 37 SDK's anti-addiction service: the check is only logged.
 */
public class AntiManager {

	public static AntiManager getInstance(Context context) {
		return new AntiManager();
	}

	public void checkAnti() {
		Log.i("AntiManager", "checkAnti");
	}
}
