package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Stand-in for the WeChat SDK's API: requests go to WeChat as Intents (see WXAPIFactory).
 */
public interface IWXAPI {

	/**
	 * The WeChat SDK's IWXAPI also has isWXAppInstalled and openWXApp; this stub does not.
	 */
	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
