package com.sy37sdk.utils;

import android.content.Context;

/**
 * Stand-in for the 37 SDK's Util: keeps the pay way that the order gave.
 */
public class Util {

	private static String payWay;

	public static void setPayWay(Context context, String way) {
		payWay = way;
	}
}
