/*
 * Holds one package's boot-start data: its package and app names, the receiver state text and the
 * class names of its boot receivers. The text fields start empty rather than null. componentList
 * is public and has no getter or setter, so it is read and changed directly.
 */
package com.telrovo.yixiubrother.fg.optimize.boot;

import java.util.ArrayList;
import java.util.List;

/**
 * 开机自启动应用 实体: 一个包一个, 带它的开机广播接收器
 */
public class BootApplicationBean {

	/** 包名 */
	private String applicationPackageName = "";

	/** 应用名 */
	private String applicationName = "";

	/** 接收器的状态(可用状态/不可用状态/默认状态) */
	private String componetEnbale = "";

	/** 该包接收开机广播的组件类名 */
	public List<String> componentList = new ArrayList<String>();

	public String getApplicationPackageName() {
		return applicationPackageName;
	}

	public void setApplicationPackageName(String applicationPackageName) {
		this.applicationPackageName = applicationPackageName;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getComponetEnbale() {
		return componetEnbale;
	}

	public void setComponetEnbale(String componetEnbale) {
		this.componetEnbale = componetEnbale;
	}
}
