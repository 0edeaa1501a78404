package com.tencent.ysdk.module.immersiveicon;

import android.util.Log;

/**
 * Stand-in for YSDK's immersive icon: a feature is only logged.
 */
public class ImmersiveIconApi {

	private static final ImmersiveIconApi instance = new ImmersiveIconApi();

	public static ImmersiveIconApi getInstance() {
		return instance;
	}

	public void performFeature(String feature) {
		Log.i("YSDK", "performFeature " + feature);
	}
}
