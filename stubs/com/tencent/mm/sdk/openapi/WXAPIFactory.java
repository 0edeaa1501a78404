package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for the WeChat SDK's factory. Its API hands each request to WeChat's package as an
 * Intent carrying the request's fields, and reads WeChat's response from an Intent.
 */
public class WXAPIFactory {

	public static final String WECHAT = "com.tencent.mm";

	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				try {
					context.getPackageManager().getPackageInfo(WECHAT, 0);
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
				Bundle bundle = new Bundle();
				// No checkArgs here, unlike the WeChat SDK, whose sendReq returns false when the
				// request's checkArgs fails.
				req.toBundle(bundle);
				context.startActivity(new Intent("com.tencent.mm.action.SEND").setPackage(WECHAT)
						.putExtra("wx_appid", appId).putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra("wx_resp_type")) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.type = intent.getIntExtra("wx_resp_type", 0);
				resp.errCode = intent.getIntExtra("wx_resp_errcode", 0);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
