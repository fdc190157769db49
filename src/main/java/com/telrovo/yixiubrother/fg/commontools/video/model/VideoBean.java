/*
 * Holds one scanned video's title, its duration as display text and its file path. The media scan
 * fills these fields and callers read them through the getters.
 */
package com.telrovo.yixiubrother.fg.commontools.video.model;

/**
 * 视频实体类
 */
public class VideoBean {
	
	/** 标题 */
	private String title;
	
	/** 时长（显示的文字，如 03:05） */
	private String duration;
	
	/** 文件路径 */
	private String src;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}
}
