/*
 * Stand-in for the Easemob chat SDK's chat manager (the SDK is not served by any registry): there
 * is no chat service here, so there are no conversations to load.
 */
package com.easemob.chat;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();

	public static EMChatManager getInstance() {
		return instance;
	}

	public void loadAllConversations() {
	}
}
