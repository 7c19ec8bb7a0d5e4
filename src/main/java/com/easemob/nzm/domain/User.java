/*
 * Chat contact extending EMContact with avatar, header, unread count, nickname, category, status,
 * info and place; its equality and hash rest on the username alone.
 */
package com.easemob.nzm.domain;

import com.easemob.chat.EMContact;

@SuppressWarnings("serial")
public class User extends EMContact {
	private int unreadMsgCount;

	private String avatar;

	private String header;

	private String nickname;

	private String category;

	private int status;

	private String info;

	private String place;

	public User() {
	}

	/**
	 * Sets only the inherited username; the other fields keep their defaults.
	 */
	public User(String username) {
		this.username = username;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * Equal usernames give equal hashes, which matches equals.
	 */
	@Override
	public int hashCode() {
		return getUsername().hashCode() * 17;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof User)) {
			return false;
		}
		return getUsername().equals(((User) o).getUsername());
	}

	/**
	 * Falls back to username when the inherited nick is null.
	 */
	@Override
	public String toString() {
		return nick == null ? username : nick;
	}

	/**
	 * These lower-case accessors read and write the same inherited username field as getUsername.
	 */
	public String getusername() {
		return username;
	}

	public void setusername(String name) {
		this.username = name;
	}

	/**
	 * Separate from the inherited nick that toString uses.
	 */
	public String getnickname() {
		return nickname;
	}

	public void setnickname(String name) {
		this.nickname = name;
	}

	public String getcategory() {
		return category;
	}

	public void setcategory(String gory) {
		this.category = gory;
	}

	/**
	 * Returns status and pairs with setstatus.
	 */
	public int getstaus() {
		return status;
	}

	public void setstatus(int s) {
		this.status = s;
	}

	public String getinfo() {
		return info;
	}

	public void setinfo(String info) {
		this.info = info;
	}

	public String getplace() {
		return place;
	}

	public void setplace(String pla) {
		this.place = pla;
	}
}
