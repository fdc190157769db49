package com.telrovo.yixiubrother.fg.systemInfo;

/**
 * One row of the system info page: a label and its value.
 */
public class SystemInfoBean {
	private String tag;
	private String context;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}
}
