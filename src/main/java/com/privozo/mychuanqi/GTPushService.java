/*
 * An unbound service: onBind returns null, so clients cannot bind to it.
 */
package com.privozo.mychuanqi;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// The push service that Getui's initialize starts.
public class GTPushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
