package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

// Stand-in for the WeChat SDK's request.
public abstract class BaseReq {

	public String transaction;

	public abstract int getType();

	void toBundle(Bundle bundle) {
		bundle.putInt("wx_type", getType());
		bundle.putString("wx_transaction", transaction);
	}
}
