/*
 * Passing initEx a null key still yields -1.
 */
package com.tencent.tersafe2;

/**
 * Stand-in for TP2 (game protection): 0 after initEx, -1 before it.
 */
public class TP2Sdk {

	private static String appKey;

	public static int initEx(int gameId, String key) {
		appKey = key;
		return 0;
	}

	private static int result() {
		return appKey == null ? -1 : 0;
	}

	public static int onUserLogin(int accountType, int worldId, String openId, String roleId) {
		return result();
	}

	public static int onAppPause() {
		return result();
	}

	public static int onAppResume() {
		return result();
	}
}
