/*
 * Parses the server reply to an order request, saves the returned order id and payment settings,
 * and picks a payment route from a pay code. The code comes from the decrypted sdata block and is
 * 0 when that block is absent. A code of -1 stops the order. A code of 0 hands off to
 * platform.payPlatform with a PlatformPayResultCallback wrapping this object. Any other code hands
 * off to Platform.paySQ with the original listener. Both routes receive the order id and the raw
 * data string.
 */
package com.belvazo.msdk.api.sdk;

import android.content.Context;

import com.belvazo.msdk.BaseBelvaZoCore;
import com.belvazo.msdk.BelvaZoCore;
import com.belvazo.msdk.api.MRequestCallBack;
import com.belvazo.msdk.api.MultiSDKUtils;
import com.belvazo.msdk.api.SQResultListener;
import com.belvazo.msdk.api.UrlConfig;
import com.belvazo.msdk.utils.DecryptUtil;
import com.sy37sdk.utils.PersonalUtil;
import com.sy37sdk.utils.Util;

import org.json.JSONObject;

/**
 * Handles the server reply to an order request and routes it to platform pay, 37 pay or failure.
 * Every failure path clears Platform.orderInFlight and calls resultListener.onFailture.
 */
class PlatformPayCallback implements MRequestCallBack {

	private final Context context;
	final Platform platform;
	private final String spKey;
	private final String productName;
	private final String productDesc;
	private final String cpOrderId;
	private final String callbackUrl;
	private final String roleId;
	private final String serverId;
	private final String extraInfo;
	private final int amountFen;
	private final float rate;
	private final int quantity;
	final SQResultListener resultListener;

	PlatformPayCallback(Platform platform, Context context, String spKey, String productName,
						String productDesc, String cpOrderId, String callbackUrl, String roleId, String serverId,
						String extraInfo, int amountFen, float rate, int quantity, SQResultListener resultListener) {
		this.platform = platform;
		this.context = context;
		this.spKey = spKey;
		this.productName = productName;
		this.productDesc = productDesc;
		this.cpOrderId = cpOrderId;
		this.callbackUrl = callbackUrl;
		this.roleId = roleId;
		this.serverId = serverId;
		this.extraInfo = extraInfo;
		this.amountFen = amountFen;
		this.rate = rate;
		this.quantity = quantity;
		this.resultListener = resultListener;
	}

	@Override
	public void onRequestSuccess(String s) {
		try {
			JSONObject json = new JSONObject(s);
			// A state other than 1 or 0 matches neither branch, so no listener call is made and
			// orderInFlight is left as it was.
			int state = json.getInt("state");

			if (state == 1) { // success
				String data = json.getString("data");
				JSONObject dataJson = new JSONObject(data);
				String moId = dataJson.getString("moid");
				// The order id is stored under spKey, so a later order using the same key replaces
				// it.
				MultiSDKUtils.setString(context, spKey, moId);

				if (dataJson.has("auth")) {
					String authStr = dataJson.getString("auth");
					JSONObject authJson = new JSONObject(authStr);
					String authCode = authJson.getString("code");
					String authUrl = authJson.getString("url");
					PersonalUtil.setPersonalPayCode(context, authCode);
					PersonalUtil.setPersonalPayurl(context, authUrl);
				} else {
					PersonalUtil.setPersonalPayCode(context, "");
					PersonalUtil.setPersonalPayurl(context, "");
				}

				int newPaycode = 0;
				String newPayUrl = UrlConfig.defaultPayUrl;
				// isNull is true both for a missing key and for JSON null, and in either case the
				// stored pay way is left unchanged.
				if (!dataJson.isNull("pway")) {
					String pway = dataJson.getString("pway");
					BelvaZoCore.sendLog("这里是支付接口pway:" + pway);
					Util.setPayWay(context, pway);
				}

				// 如果含有sdata这个字段 说明是加密后的参数
				if (dataJson.has("sdata")) {
					String sdata = dataJson.getString("sdata");
					BelvaZoCore.sendLog("sdata: " + sdata);
					// 获取解密参数
					String decrypt = DecryptUtil.decrypt(context, sdata);
					BaseBelvaZoCore.sendLog("解密内容=" + decrypt);
					// If the decrypted text is not a JSON object, this throws and the catch block
					// reports the failure.
					JSONObject jsonObject = new JSONObject(decrypt);
					// 支付code
					if (!jsonObject.isNull("code")) {
						newPaycode = jsonObject.getInt("code");
					}
					// The code is saved even if the decrypted object has no code and it stays 0.
					// For example, {"pay":"u"} stores "0" and pay URL u.
					MultiSDKUtils.setCodeOfPay(context, "" + newPaycode);

					// 支付URL
					if (!jsonObject.isNull("pay")) {
						newPayUrl = jsonObject.getString("pay");
					}
					MultiSDKUtils.setNewPayUrl(context, newPayUrl);
				} else {
					MultiSDKUtils.setCodeOfPay(context, "0");
				}
				// 代表未开启支付，需要进行判断是否是自己的支付方式
				if (newPaycode == -1) {
					// Only a decrypted code can reach -1, because without sdata the code stays 0.
					Platform.orderInFlight = false;
					Platform.sendLogPlatform("未开启支付功能!");
					resultListener.onFailture(203, "未开启支付功能!");
					MultiSDKUtils.showTips(context, "未开启支付功能!");
					platform.reportPayFailedAction(new Exception(), "未开启支付功能: " + s);
				} else {
					if (!dataJson.isNull("pon")) {
						int pon = dataJson.getInt("pon");
						// The order id is flagged only when pon is exactly 1. Other values leave
						// any earlier flag as it was.
						if (pon == 1)
							MultiSDKUtils.setBoolean(context, moId, true);
					}
					if (!dataJson.isNull("psapi")) {
						String psapi = dataJson.getString("psapi");
						MultiSDKUtils.setPayQueryUrl(context, psapi);
					}
					// 走自己的支付方式
					if (newPaycode == 0) {
						// The flag is cleared before either hand-off, so it covers only the order
						// request and not the payment itself.
						Platform.orderInFlight = false;
						Platform.sendLogPlatform("come to platform pay");

						PlatformPayResultCallback payResultCallback = new PlatformPayResultCallback(this);
						platform.payPlatform(context, spKey, productName, productDesc,
								cpOrderId, callbackUrl, roleId, serverId, extraInfo, amountFen, rate, quantity, moId, data, payResultCallback);
					} else {
						Platform.orderInFlight = false;
						Platform.sendLogPlatform("come to 37pay");
						Platform.sendLogPlatform("[_BelvaZo] code:" + newPaycode + " ,newPayUrl:" + newPayUrl);
						Platform.paySQ(context, spKey, productName, productDesc, cpOrderId, callbackUrl, roleId,
								serverId, extraInfo, amountFen, rate, quantity, moId, data, resultListener);
					}
				}
			} else if (state == 0) { // failure
				Platform.orderInFlight = false;
				Platform.sendLogPlatform("支付请求失败");
				// If msg is missing, getString throws before the listener is called, and the catch
				// block reports "支付异常" instead.
				resultListener.onFailture(-1, json.getString("msg"));
				MultiSDKUtils.showTips(context, json.getString("msg"));
				platform.reportPayFailedAction(new Exception(), "支付请求失败" + s);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Platform.orderInFlight = false;
			Platform.sendLogPlatform("支付发生异常：" + e.getMessage());
			resultListener.onFailture(-1, "支付异常");
			platform.reportPayFailedAction(e, "支付发生异常：" + s);
		}
	}

	@Override
	public void onRequestError(String e) {
		// The request itself failed. The error text serves as both the listener message and the
		// report detail.
		Platform.orderInFlight = false;
		Platform.sendLogPlatform(e);
		resultListener.onFailture(-1, e);
		platform.reportPayFailedAction(new Exception(), e);
	}

}
