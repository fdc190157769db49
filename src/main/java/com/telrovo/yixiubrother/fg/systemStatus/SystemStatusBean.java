package com.telrovo.yixiubrother.fg.systemStatus;

/**
 * One row of the system status page: a label, its value and the used share in percent for the
 * bar (0 unless set, which hides the bar).
 */
public class SystemStatusBean {
	private String tag;
	private String context;
	private int radio = 0;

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

	public int getRadio() {
		return radio;
	}

	public void setRadio(int radio) {
		this.radio = radio;
	}
}
