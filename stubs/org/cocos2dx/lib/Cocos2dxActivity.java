package org.cocos2dx.lib;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the Cocos2d-x engine's activity: runOnGLThread queues onto one GL thread of its own.
 */
public class Cocos2dxActivity extends Activity {

	private final ExecutorService glThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, "GLThread");
		}
	});

	public void runOnGLThread(Runnable runnable) {
		// Cocos2d-x queues this on its GLSurfaceView; here, it goes to its own executor.
		glThread.execute(runnable);
	}
}
