package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.mm.sdk.platformtools.Util;

// Stand-in for the WeChat SDK's image object: the image is kept as PNG bytes.
public class WXImageObject implements WXMediaMessage.IMediaObject {

	public byte[] imageData;

	public WXImageObject(Bitmap bmp) {
		imageData = Util.bmpToByteArray(bmp, false);
	}

	@Override
	public void toBundle(Bundle bundle) {
		bundle.putByteArray("wx_image", imageData);
	}
}
