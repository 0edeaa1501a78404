/*
 * Holds title, description, thumbnail and media.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

// Stand-in for the WeChat SDK's media message.
public class WXMediaMessage {

	public interface IMediaObject {

		void toBundle(Bundle bundle);
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
