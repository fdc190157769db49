/*
 * Holds one audio item's title, file path and length in milliseconds, read and set through plain
 * getters and setters.
 */
package com.telrovo.yixiubrother.fg.commontools.audio.model;

/**
 * 音频实体类
 */
public class AudioBean {
	
	/** 标题 */
	private String title;
	
	/** 文件路径 */
	private String url;
	
	/** 时长（毫秒） */
	private long time;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
