/*
 * Confirm posts the code to url; only a reply with state 1 calls onSuccess, while cancel, errors
 * and other replies call onFailure.
 */
package com.sy37sdk.auth;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.belvazo.msdk.api.MRequestCallBack;
import com.belvazo.msdk.api.MultiSDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the 37 SDK's real-name auth: a confirm dialog whose confirm posts the auth code to
 * the auth url.
 */
public class AuthManager {

	public interface AuthCallback {

		void onSuccess();

		void onFailure();
	}

	public static void showAuthDialog(Context context, final String code, final String url, final AuthCallback callback) {
		new AlertDialog.Builder(context).setTitle("实名认证").setMessage("支付前请先完成实名认证")
				.setPositiveButton("认证", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MultiSDKUtils.request(url, MultiSDKUtils.map("code", code), new MRequestCallBack() {
							@Override
							public void onRequestSuccess(String s) {
								try {
									if (new JSONObject(s).getInt("state") == 1) {
										callback.onSuccess();
										return;
									}
								} catch (JSONException e) {
								}
								callback.onFailure();
							}

							@Override
							public void onRequestError(String e) {
								callback.onFailure();
							}
						});
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onFailure();
					}
				}).show();
	}
}
