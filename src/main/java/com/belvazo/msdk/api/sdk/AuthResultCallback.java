/*
 * Receives the outcome of a real-name check and always reports code -1 to the listener. On success
 * it first runs the anti-addiction check, and its message says the order must be placed again.
 */
package com.belvazo.msdk.api.sdk;

import android.content.Context;

import com.belvazo.msdk.api.SQResultListener;
import com.sy37sdk.auth.AntiManager;
import com.sy37sdk.auth.AuthManager;

class AuthResultCallback implements AuthManager.AuthCallback {
		final _BelvaZo owner;
		final Context ctx;
		final SQResultListener listener;

		AuthResultCallback(_BelvaZo owner, Context ctx, SQResultListener listener) {
			this.owner = owner;
			this.ctx = ctx;
			this.listener = listener;
		}

		@Override
		public void onSuccess() {
			AntiManager.getInstance(ctx).checkAnti();
			listener.onFailture(-1, "实名认证成功，需要重新下单！");
		}

		@Override
		public void onFailure() {
			listener.onFailture(-1, "未实名认证");
		}

	}
