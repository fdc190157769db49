/*
 * Holds one running process's row data as text: its list number, process id, name and formatted
 * memory size. Every field starts as an empty string, so a getter returns null only after a setter
 * has stored null.
 */
package com.telrovo.yixiubrother.fg.task;

/**
 * 正在运行的进程信息 实体
 */
public class RunningAppProcessBean {

	/** 进程的编号 */
	private String id = "";

	/** 进程id */
	private String processId = "";

	/** 进程名 */
	private String processName = "";

	/** 进程占用的内存大小(已格式化) */
	private String memorySize = "";

	public void setId(String id) {
		this.id = id;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getMemorySize() {
		return memorySize;
	}

	public void setMemorySize(String memorySize) {
		this.memorySize = memorySize;
	}
}
