/*
 * Supplies a screenshot bitmap, used as the share thumbnail when no image is given.
 */
package com.belvazo.msdk.api.tool;

import android.graphics.Bitmap;

public interface IScreenshotListener {

	Bitmap createScreenshot();
}
