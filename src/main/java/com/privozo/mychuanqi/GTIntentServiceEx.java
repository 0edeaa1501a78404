/*
 * Hands the push client id to AppSDKHelper whenever the push service reports one.
 */
package com.privozo.mychuanqi;

import android.content.Context;

import com.igexin.sdk.GTIntentService;

public class GTIntentServiceEx extends GTIntentService {

	@Override
	public void onReceiveClientId(Context context, String clientid) {
		AppSDKHelper.setGTClientID(clientid);
	}
}
