/*
 * Req writes scene, message and media into a Bundle.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

// Stand-in for the WeChat SDK's send-message request.
public class SendMessageToWX {

	public static class Req extends BaseReq {

		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return 2;
		}

		@Override
		void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putInt("wx_scene", scene);
			bundle.putString("wx_title", message.title);
			bundle.putString("wx_description", message.description);
			bundle.putByteArray("wx_thumb", message.thumbData);
			message.mediaObject.toBundle(bundle);
		}
	}
}
