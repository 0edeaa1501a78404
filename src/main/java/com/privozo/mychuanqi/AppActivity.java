/*
 * Each callback calls the Cocos2d-x superclass first and then the matching AppSDKHelper method, so
 * the helper runs after the engine has handled the event. The overridden callbacks cover the whole
 * lifecycle, activity results, new intents and permission answers.
 */
package com.privozo.mychuanqi;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: it starts the SDKs and hands them its lifecycle.
 */
public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Comes after super.onCreate so the activity is set up before the SDKs use it.
		AppSDKHelper.init(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppSDKHelper.start();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		AppSDKHelper.restart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppSDKHelper.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppSDKHelper.pause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppSDKHelper.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppSDKHelper.destroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppSDKHelper.activityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// onNewIntent does not replace getIntent(); the new Intent is passed on as given.
		AppSDKHelper.newIntent(intent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwarding here is the only route by which a permission answer, such as the microphone
		// one, can reach the SDKs.
		AppSDKHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
