package com.obvitor.sqlegends;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
