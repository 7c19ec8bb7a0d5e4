/*
 * String keys shared across the app: names for special list entries, an account-removed marker,
 * and attribute names for extended messages, including a robot message type key at the end.
 */
package com.easemob.nzm;

public class Constant {
    /**
     * 新好友请求
     */
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    /**
     * 群聊
     */
    public static final String GROUP_USERNAME = "item_groups"; 
    /**
     * 聊天室
     */
    public static final String CHAT_ROOM = "item_chatroom";
    /**
     * 机器人
     */
    public static final String CHAT_ROBOT = "item_robots";
    
    
    /**
     * 账号被移除
     */
    public static final String ACCOUNT_REMOVED = "account_removed";
    
    
    /**
     * 扩展消息的语音通话与视频通话的标识属性，扩展bool类型的属性，
     * 属性名称固定，
     * 属性值：true-表示语音与视频通话，false或者null，则按照消息类型来进行切换
     */
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    //属性值：true-表示语音与视频通话，false或者null，则按照消息类型来进行切换
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    
    
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
    
    
    
    
}
