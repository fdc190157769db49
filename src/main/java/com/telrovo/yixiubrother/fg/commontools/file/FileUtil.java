/*
 * Deletes a file or a whole folder tree. Each folder is emptied depth first, because File.delete
 * removes only empty folders.
 */
package com.telrovo.yixiubrother.fg.commontools.file;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtil {
	
	/**
	 * 删除文件；文件夹连同其中的内容一起删除
	 */
	public static void deleteFile(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		}
		file.delete();
	}
}
