/*
 * Renders the activity's window into a new bitmap.
 */
package com.privozo.mychuanqi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ScreenCaptureUtils {

	// The activity's decor view drawn into a Bitmap.
	public static Bitmap captureScreen(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// Sized to the decor view's current size, so it needs a laid-out view; a width or height
		// of zero makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
