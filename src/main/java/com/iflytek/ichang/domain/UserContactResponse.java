/*
 * Holds one contact entry with its name, avatar and registration state, and picks one of two row
 * layouts depending on whether the contact is already a user of the system.
 */
package com.iflytek.ichang.domain;

import com.iflytek.ichang.adapter.ViewIdProvider;
import com.iflytek.ichang.interfaces.NotConfuseInter;

import java.io.Serializable;

public class UserContactResponse implements ViewIdProvider, NotConfuseInter, Serializable {
	private static final long serialVersionUID = 3797853562992427873L;
	public String cid;
	public String contactType;
	public String name; // 好友姓名
	public boolean isUser; // 好友是否是本系统的用户
	public int ruid; // id
	public String poster; // 头像地址
	public String friendStatus;

	@Override
	public int getViewId() {
	    // Registered contacts get the first layout id and others the second, so one adapter can
	    // mix both row kinds.
	    return isUser ? 2130903327 : 2130903328;
	}
}
