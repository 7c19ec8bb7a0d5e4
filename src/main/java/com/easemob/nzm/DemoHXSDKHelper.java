package com.easemob.nzm;

/**
 * Keeps who is signed in: the user that RegisterActivity has registered, until the app ends.
 */
public class DemoHXSDKHelper {
	private static final DemoHXSDKHelper instance = new DemoHXSDKHelper();

	private String hxId;

	public static DemoHXSDKHelper getInstance() {
		return instance;
	}

	public boolean isLogined() {
		return hxId != null;
	}

	public void setHXId(String hxId) {
		this.hxId = hxId;
	}
}
