/*
 * Holds one topic's name, description, id, poster and related works, and returns a fixed layout id
 * so list adapters can choose its row view.
 */
package com.iflytek.ichang.domain;

import com.iflytek.ichang.adapter.ViewIdProvider;

import java.util.List;

/**
 * 话题信息
 */
public class TopicTag implements ViewIdProvider {
	public String name; // 话题
	public String desc; // 话题描述
	public String uuid; // 话题id(UUID)
	public boolean gis;
	public String poster; // 海报
	public List<WorksInfo> mvs; // 相关的作品

	@Override
	public int getViewId() {
		return 2130903462;
	}
}
