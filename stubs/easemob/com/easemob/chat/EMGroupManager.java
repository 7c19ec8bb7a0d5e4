/*
 * Stand-in for the Easemob chat SDK's group manager (the SDK is not served by any registry): there
 * is no chat service here, so there are no groups to load.
 */
package com.easemob.chat;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void loadAllGroups() {
	}
}
