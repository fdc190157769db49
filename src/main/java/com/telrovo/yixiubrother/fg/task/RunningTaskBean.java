/*
 * Holds one running task's details: ids, names, component names, icon, system flag and activity
 * counts. Each setter stores its argument as given and each getter returns its field. id, taskId,
 * taskName, packageName and description start as "", and the other fields start as null, 0 or
 * false.
 */
package com.telrovo.yixiubrother.fg.task;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

/**
 * 正在运行任务的详细信息 实体
 */
public class RunningTaskBean {
	
	/** 任务的编号 */
	private String id = "";

	/** 任务id */
	private String taskId = "";

	/** 任务名 */
	private String taskName = "";
	
	/** 包名 */
	private String packageName = "";

	/** 顶层任务的包名与类名 */
	private ComponentName topTaskComponentName;
	
	/** 基础任务的(所在的)包名与类名 */
	private ComponentName basicTaskComponentName;
	
	/** 基础任务(所在)类名 */
	private String basicTaskActivityName;
	
	/** 任务所属应用名称 */
	private String taskApplicationName;
	
	/** 应用图标 */
	public Drawable applicationIcon = null;
	
	/** 是否为系统应用 */
	public boolean isSystem = false;

	
	/** 描述 */
	private String description = "";

	/** 活动数量 */
	private int numActivities = 0;

	/** 运行任务数量 */
	private int numRunning = 0;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * RunningTaskAdapter puts this String straight into a TextView.
	 */
	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public ComponentName getBasicTaskComponentName() {
		return basicTaskComponentName;
	}

	public void setBasicTaskComponentName(ComponentName basicTaskComponentName) {
		this.basicTaskComponentName = basicTaskComponentName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getNumActivities() {
		return numActivities;
	}

	public void setNumActivities(int numActivities) {
		this.numActivities = numActivities;
	}

	public int getNumRunning() {
		return numRunning;
	}

	public void setNumRunning(int numRunning) {
		this.numRunning = numRunning;
	}

	public ComponentName getTopTaskComponentName() {
		return topTaskComponentName;
	}

	public void setTopTaskComponentName(ComponentName topTaskComponentName) {
		this.topTaskComponentName = topTaskComponentName;
	}

	public String getBasicTaskActivityName() {
		return basicTaskActivityName;
	}

	public void setBasicTaskActivityName(String basicTaskActivityName) {
		this.basicTaskActivityName = basicTaskActivityName;
	}

	/**
	 * Null until set; RunningTaskAdapter shows it as the row's name.
	 */
	public String getTaskApplicationName() {
		return taskApplicationName;
	}

	public void setTaskApplicationName(String taskApplicationName) {
		this.taskApplicationName = taskApplicationName;
	}

	/**
	 * The field is also public, so code can read or set it without these accessors.
	 */
	public Drawable getApplicationIcon() {
		return applicationIcon;
	}

	public void setApplicationIcon(Drawable applicationIcon) {
		this.applicationIcon = applicationIcon;
	}

	public boolean isSystem() {
		return isSystem;
	}

	/**
	 * isSystem is public as well, so this setter and a direct assignment have the same effect.
	 */
	public void setSystem(boolean isSystem) {
		this.isSystem = isSystem;
	}
	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
