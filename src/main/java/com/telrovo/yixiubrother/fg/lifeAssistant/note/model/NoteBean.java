/*
 * Holds one note's fields, each defaulting to an empty string rather than null.
 */
package com.telrovo.yixiubrother.fg.lifeAssistant.note.model;

public class NoteBean {
	
	public String id = "";
	public String date = "";
	public String place = "";
	public String weather = "";
	public String content = "";
	
	public NoteBean(){
		
	}
}
