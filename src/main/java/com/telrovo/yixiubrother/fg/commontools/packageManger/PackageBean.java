/*
 * Plain holder for one found installation package: file path, label and version read from it, and
 * a checkbox flag.
 */
package com.telrovo.yixiubrother.fg.commontools.packageManger;

/**
 * 安装包实体类
 *
 */
public class PackageBean {
	public String packageName = "";
	public String applicationName = "";
	public String applicationVersionName = "";
	
	public String path = "";
	public boolean isChecked = false;
	
	public PackageBean() {
		
	}
}
