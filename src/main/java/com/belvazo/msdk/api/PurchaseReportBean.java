/*
 * Collects one purchase's report fields as strings. setSuccess adds the outcome, and getFields
 * returns the live map rather than a copy.
 */
package com.belvazo.msdk.api;

import java.util.Map;

public class PurchaseReportBean {

	private final Map<String, String> fields;

	public PurchaseReportBean(String orderId, String productName, int amountFen, String roleId, String serverId) {
		// amountFen is stored as decimal text, for example 600 for 6 yuan.
		fields = MultiSDKUtils.map("orderId", orderId, "productName", productName, "amount", "" + amountFen,
				"roleId", roleId, "serverId", serverId);
	}

	public void setSuccess(boolean success) {
		fields.put("success", "" + success);
	}

	public Map<String, String> getFields() {
		return fields;
	}
}
