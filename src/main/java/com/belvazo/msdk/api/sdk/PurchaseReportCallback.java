/*
 * Wraps a result listener so each purchase outcome is recorded first. It marks the report bean as
 * succeeded or failed, sends it through SQReportCore's eventPurchase, and then passes the same
 * bundle or error code and message unchanged to the wrapped listener.
 */
package com.belvazo.msdk.api.sdk;

import android.os.Bundle;

import com.belvazo.msdk.SQReportCore;
import com.belvazo.msdk.api.PurchaseReportBean;
import com.belvazo.msdk.api.SQResultListener;

class PurchaseReportCallback implements SQResultListener {

	private final _BelvaZo owner;
	private final PurchaseReportBean purchaseReport;
	private final SQResultListener listener;

	PurchaseReportCallback(_BelvaZo owner, PurchaseReportBean purchaseReport, SQResultListener listener) {
		this.owner = owner;
		this.purchaseReport = purchaseReport;
		this.listener = listener;
	}

	@Override
	public void onSuccess(Bundle bundle) {
		purchaseReport.setSuccess(true);
		SQReportCore.getInstance().eventPurchase(purchaseReport);
		listener.onSuccess(bundle);
	}

	@Override
	public void onFailture(int errCode, String msg) {
		purchaseReport.setSuccess(false);
		SQReportCore.getInstance().eventPurchase(purchaseReport);
		listener.onFailture(errCode, msg);
	}

}
