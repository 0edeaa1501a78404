package com.sy37sdk.utils;

import android.content.Context;

/**
 * Stand-in for the 37 SDK's PersonalUtil: keeps the real-name auth code and url of the last order.
 */
public class PersonalUtil {

	private static String payCode = "";
	private static String payUrl = "";

	public static void setPersonalPayCode(Context context, String code) {
		payCode = code;
	}

	public static void setPersonalPayurl(Context context, String url) {
		payUrl = url;
	}

	public static String getPersonalPayCode(Context context) {
		return payCode;
	}

	public static String getPersonalPayurl(Context context) {
		return payUrl;
	}
}
