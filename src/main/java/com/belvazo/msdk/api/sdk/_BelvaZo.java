/*
 * Concrete pay backend. pay converts yuan to fen, creates a purchase report bean and places the
 * order. Once an order comes back, payPlatform either asks for real-name auth or pays at the
 * default URL.
 */
package com.belvazo.msdk.api.sdk;

import android.content.Context;

import com.belvazo.msdk.api.PurchaseReportBean;
import com.belvazo.msdk.api.SQResultListener;
import com.belvazo.msdk.api.UrlConfig;
import com.sy37sdk.auth.AuthManager;
import com.sy37sdk.utils.PersonalUtil;

public class _BelvaZo extends Platform {

	/**
	 * payNum is the price in yuan and payBili the game currency a yuan buys.
	 */
	public void pay(Context context, String cpOrder, String commName, String hbName, String serverId, String cpKz,
			String roleId, int payNum, int payBili, SQResultListener listener) {
		// The price times 100 gives fen; for example payNum 6 gives amount 600, which the test
		// checks on the server.
		PurchaseReportBean bean = new PurchaseReportBean(cpOrder, commName, payNum * 100, roleId, serverId);
		// quantity is payNum times payBili, so 6 yuan at 10 per yuan buys 60. spKey pay_moid and
		// the empty callback URL are fixed.
		order(context, "pay_moid", commName, hbName, cpOrder, "", roleId, serverId, cpKz, payNum * 100, payBili,
				payNum * payBili, new PurchaseReportCallback(this, bean, listener));
	}

	@Override
	public void payPlatform(Context context, String spKey, String productName, String productDesc,
			String cpOrderId, String callbackUrl, String roleId, String serverId, String extraInfo, int amountFen,
			float rate, int quantity, String moId, String data, SQResultListener payResultCallback) {
		// the order asked for real-name auth first
		String authCode = PersonalUtil.getPersonalPayCode(context);
		// A non-empty auth code leads to the auth dialog instead of paying, and AuthResultCallback
		// handles its result.
		if (!authCode.isEmpty()) {
			AuthManager.showAuthDialog(context, authCode, PersonalUtil.getPersonalPayurl(context),
					new AuthResultCallback(this, context, payResultCallback));
			return;
		}
		payAt(UrlConfig.defaultPayUrl, context, moId, payResultCallback);
	}
}
