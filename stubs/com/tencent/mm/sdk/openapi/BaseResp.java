package com.tencent.mm.sdk.openapi;

// Stand-in for the WeChat SDK's response, as WeChat hands it back in an Intent.
public class BaseResp {

	public int errCode;
	int type;

	public int getType() {
		return type;
	}
}
