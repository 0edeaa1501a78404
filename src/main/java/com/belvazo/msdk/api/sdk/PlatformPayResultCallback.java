/*
 * Passes a payment result to the order's listener held by PlatformPayCallback, sending a payFailed
 * report first when the payment failed.
 */
package com.belvazo.msdk.api.sdk;

import android.os.Bundle;

import com.belvazo.msdk.api.SQResultListener;

class PlatformPayResultCallback implements SQResultListener {

	private final PlatformPayCallback payCallback;

	PlatformPayResultCallback(PlatformPayCallback payCallback) {
		this.payCallback = payCallback;
	}

	@Override
	public void onSuccess(Bundle bundle) {
		payCallback.resultListener.onSuccess(bundle);
	}

	@Override
	public void onFailture(int code, String msg) {
		// The report goes out before the listener runs, so it is sent even if the listener throws.
		payCallback.platform.reportPayFailedAction(new Exception(msg), "支付失败: " + msg);
		payCallback.resultListener.onFailture(code, msg);
	}
}
