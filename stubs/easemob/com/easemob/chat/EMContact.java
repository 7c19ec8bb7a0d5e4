/*
 * Stand-in for the Easemob chat SDK's contact class (the SDK is not served by any registry): only
 * the members this app uses. Not the SDK's code.
 */
package com.easemob.chat;

import java.io.Serializable;

@SuppressWarnings("serial")
public class EMContact implements Serializable {
	protected String username;
	protected String nick;

	public String getUsername() {
		return username;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
}
