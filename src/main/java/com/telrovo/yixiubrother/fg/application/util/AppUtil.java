/*
 * Maps the first character of a string longer than one character to an uppercase ASCII index
 * letter or "#", and strips one leading space or no-break space (char 160).
 */
package com.telrovo.yixiubrother.fg.application.util;

public class AppUtil {
	
	/**
	 * 转大写
	 */
	public static String processFirstLetter(String firstLetter){
		String str="";
		if(firstLetter.length()>1){
			char subName=firstLetter.charAt(0);
		    // For example, 'b' is 98, so 98 - 97 + 65 gives 66, which is 'B'.
		    if (subName >= 97 && subName <= 122){
                    subName = (char) ((subName - 97) + 65); // 输入小写字母
            }   
		    if(subName>= 65 && subName <= 90){// 输入大写字母
		    	str=subName+"";
		    }else{
		    	str="#";
		    }
		}
		return str;
	}
	/**
	 * 去除中文或英文名称首尾的空格
	 */
	public static String trim(String appName){
		if(' '==appName.charAt(0)||160==appName.charAt(0)){//中文或英文名称首位的空格
			appName=appName.substring(1);
		}
		return appName;
	}

}
