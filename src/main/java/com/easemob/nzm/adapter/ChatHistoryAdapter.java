package com.easemob.nzm.adapter;

/**
 * The chat history list's adapter; only declared (ChatSearchFragment holds a field of this type
 * that nothing assigns), so it has no members.
 */
public class ChatHistoryAdapter {
}
