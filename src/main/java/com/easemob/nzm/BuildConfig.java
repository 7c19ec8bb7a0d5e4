package com.easemob.nzm;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
