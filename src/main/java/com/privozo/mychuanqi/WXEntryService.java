/*
 * Handles WX API events that AppSDKHelper.init hands over through handleIntent. Requests are
 * ignored, and each response's type and error code are printed to standard output.
 */
package com.privozo.mychuanqi;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryService implements IWXAPIEventHandler {
	
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
        default:
            break;
		}	    
	}

	@Override
	public void onResp(BaseResp resp) {
		
		System.out.println(resp.getType());
		System.out.println(resp.errCode);
	}

}
