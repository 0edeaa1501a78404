/*
 * Each shadowed method only hands its name and arguments to record, which appends them with the
 * calling thread's name to the shared calls list and prints them, letting tests check which
 * callbacks fired on which thread.
 */
package com.privozo.nativegame;

import com.privozo.mychuanqi.AppSDKHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game's native (C++) side: a Robolectric shadow of AppSDKHelper's native methods
 * that records and prints each call, with its arguments and the thread it came on.
 */
@Implements(AppSDKHelper.class)
public class NativeGame {

	public static final List<String> calls = new CopyOnWriteArrayList<String>();

	private static void record(String name, Object... args) {
		String call = name + Arrays.toString(args) + " on " + Thread.currentThread().getName();
		calls.add(call);
		System.out.println("native: " + call);
	}

	@Implementation
	protected static void nativeSDKBackToGameLogin() {
		record("nativeSDKBackToGameLogin");
	}

	@Implementation
	protected static void nativeSDKInitResult(String result) {
		record("nativeSDKInitResult", result);
	}

	@Implementation
	protected static void nativeLoingSuccess(String token, String gid, String pid, String from) {
		record("nativeLoingSuccess", token, gid, pid, from);
	}

	@Implementation
	protected static void nativeLoingFail(int code, String msg, String from) {
		record("nativeLoingFail", code, msg, from);
	}

	@Implementation
	protected static void nativeSDKExitGame() {
		record("nativeSDKExitGame");
	}

	@Implementation
	protected static void nativeSDKPayCallBack(int code, String msg) {
		record("nativeSDKPayCallBack", code, msg);
	}

	@Implementation
	protected static void nativeGTSetClientID(String clientId) {
		record("nativeGTSetClientID", clientId);
	}

	@Implementation
	protected static void nativeSDKShareWXSucc() {
		record("nativeSDKShareWXSucc");
	}

	@Implementation
	protected static void nativeSDKShareWXFail(int code, String msg) {
		record("nativeSDKShareWXFail", code, msg);
	}

	@Implementation
	protected static void nativeSDKInitSpeech(String result) {
		record("nativeSDKInitSpeech", result);
	}

	@Implementation
	protected static void nativeSDKJoinRoomSuccess(String roomName) {
		record("nativeSDKJoinRoomSuccess", roomName);
	}

	@Implementation
	protected static void nativeSDKJoinRoomFail(int code, String msg) {
		record("nativeSDKJoinRoomFail", code, msg);
	}

	@Implementation
	protected static void nativeSDKQuitRoomSuccess() {
		record("nativeSDKQuitRoomSuccess");
	}

	@Implementation
	protected static void nativeSDKQuitRoomFail(int code, String msg) {
		record("nativeSDKQuitRoomFail", code, msg);
	}
}
