/*
 * Base for pay backends. order posts the order to the server with the stored token and hands the
 * reply to PlatformPayCallback, which is built with this platform and every order argument. A
 * static flag turns away a second order while one is being placed, across all platforms. paySQ and
 * payAt finish a payment by posting the order's moId and the token to a pay URL, with the same
 * state-and-data reply handling as the rest of the SDK; reportPayFailedAction sends a failure
 * event.
 */
package com.belvazo.msdk.api.sdk;

import android.content.Context;

import com.belvazo.msdk.BaseBelvaZoCore;
import com.belvazo.msdk.BelvaZoCore;
import com.belvazo.msdk.SQReportCore;
import com.belvazo.msdk.api.MultiSDKUtils;
import com.belvazo.msdk.api.SQResultListener;
import com.belvazo.msdk.api.UrlConfig;

/**
 * Places orders with the server; its reply goes to PlatformPayCallback, which picks the pay.
 */
public abstract class Platform {

	// true while an order request is in flight
	public static boolean orderInFlight = false;

	public static void sendLogPlatform(String msg) {
		BaseBelvaZoCore.sendLog("[Platform] " + msg);
	}

	void order(Context context, String spKey, String productName, String productDesc, String cpOrderId,
			String callbackUrl, String roleId, String serverId, String extraInfo, int amountFen, float rate, int quantity,
			SQResultListener resultListener) {
		// A rejected order answers at once and leaves the flag set for the order already in
		// flight.
		if (orderInFlight) {
			resultListener.onFailture(-1, "订单正在提交，请稍候");
			return;
		}
		orderInFlight = true;
		// amountFen is sent as decimal text. quantity, rate and the descriptions are not posted
		// but are carried in the callback.
		MultiSDKUtils.request(UrlConfig.orderUrl, MultiSDKUtils.map("token", MultiSDKUtils.getString(context, "token"),
				"cpOrderId", cpOrderId, "productName", productName, "roleId", roleId, "serverId", serverId,
				"extraInfo", extraInfo, "amount", "" + amountFen),
				new PlatformPayCallback(this, context, spKey, productName, productDesc, cpOrderId, callbackUrl, roleId,
						serverId, extraInfo, amountFen, rate, quantity, resultListener));
	}

	public abstract void payPlatform(Context context, String spKey, String productName, String productDesc,
			String cpOrderId, String callbackUrl, String roleId, String serverId, String extraInfo, int amountFen,
			float rate, int quantity, String moId, String data, SQResultListener payResultCallback);

	/**
	 * Pays at the URL that the order's sdata gave.
	 */
	public static void paySQ(Context context, String spKey, String productName, String productDesc,
			String cpOrderId, String callbackUrl, String roleId, String serverId, String extraInfo, int amountFen,
			float rate, int quantity, String moId, String data, SQResultListener listener) {
		// The pay URL comes from preferences, where the order handling saved it as newPayUrl.
		payAt(MultiSDKUtils.getString(context, "newPayUrl"), context, moId, listener);
	}

	static void payAt(String url, Context context, String moId, SQResultListener listener) {
		// Replies go through BelvaZoCore.answer, so state 1 gives onSuccess and any other state
		// reaches onFailture with the server's code.
		MultiSDKUtils.request(url, MultiSDKUtils.map("moid", moId, "token", MultiSDKUtils.getString(context, "token")),
				BelvaZoCore.answer(listener));
	}

	public void reportPayFailedAction(Exception e, String msg) {
		// The exception is sent as its toString text, and a null exception as the text null.
		SQReportCore.getInstance().report("payFailed", MultiSDKUtils.map("msg", msg, "exception", "" + e));
	}
}
