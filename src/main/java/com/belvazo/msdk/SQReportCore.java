/*
 * Sends named events as posts to the report URL and ignores the replies.
 */
package com.belvazo.msdk;

import com.belvazo.msdk.api.MultiSDKUtils;
import com.belvazo.msdk.api.PurchaseReportBean;
import com.belvazo.msdk.api.UrlConfig;

import java.util.Map;

/**
 * Sends the SDK's events to the report server; nobody waits for the answer.
 */
public class SQReportCore {

	private static final SQReportCore instance = new SQReportCore();

	public static SQReportCore getInstance() {
		return instance;
	}

	public void report(String event, Map<String, String> data) {
		// Writes into the caller's map, so any existing event key is overwritten.
		data.put("event", event);
		MultiSDKUtils.request(UrlConfig.reportUrl, data, null);
	}

	public void eventPurchase(PurchaseReportBean bean) {
		// Reports the bean's own field map, so the event key stays in that map afterwards.
		report("purchase", bean.getFields());
	}
}
