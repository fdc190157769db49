/*
 * Carries one running service's id, name, package, owning application name and icon, with plain
 * getters and setters and no logic of its own. The id, name and package start as empty strings,
 * while the application name and the icon start as null. The icon has a setter but is read through
 * its public field, as there is no getter.
 */
package com.telrovo.yixiubrother.fg.task;

import android.graphics.drawable.Drawable;

/**
 * 正在运行的服务信息 实体
 */
public class RunningServiceBean {

	/** 服务id */
	private String serviceId = "";

	/** 服务名 */
	private String serviceName = "";

	/** 包名 */
	private String packageName = "";

	/** 服务所属应用名称 */
	private String serviceApplicationName;

	/** 应用图标 */
	public Drawable applicationIcon = null;

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getServiceApplicationName() {
		return serviceApplicationName;
	}

	public void setServiceApplicationName(String serviceApplicationName) {
		this.serviceApplicationName = serviceApplicationName;
	}

	public void setApplicationIcon(Drawable applicationIcon) {
		this.applicationIcon = applicationIcon;
	}
}
