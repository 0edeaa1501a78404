package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.UUID;

/**
 * Stand-in for Getui push: initialize starts the push service and registers at once, with a client
 * id computed from the device and the app.
 */
public class PushManager {

	private static final PushManager instance = new PushManager();
	private String clientId;

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context, Class<?> serviceClass) {
		context.startService(new Intent(context, serviceClass));
		clientId = UUID.nameUUIDFromBytes((Build.FINGERPRINT + context.getPackageName()).getBytes()).toString().replace("-", "");
	}

	public void registerPushIntentService(Context context, Class<? extends GTIntentService> cls) {
		try {
			// Delivered at once on the caller's thread here; Getui delivers it later through the
			// running service.
			cls.newInstance().onReceiveClientId(context, clientId);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getClientid(Context context) {
		return clientId;
	}
}
