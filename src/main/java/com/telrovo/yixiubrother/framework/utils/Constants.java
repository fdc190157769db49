/*
 * Constant values shared across the app: the name of a preferences file and its keys, custom
 * intent action strings that open the app's screens, caps for running-task and running-service
 * queries, and display labels for component enabled states.
 */
package com.telrovo.yixiubrother.framework.utils;

public class Constants {
	
	//main desktop
	public static final String SHARENAME="setting";

	/**
	 * Keys for values in the preferences file named by SHARENAME.
	 */
	public static final String KEY_START_SPLASH="preferences_start_splash";
	public static final String KEY_START_DESK_FLOAT="preferences_desk_float";
	public static final String KEY_START_ACTIVITY="preferences_start_activity";
	/**
	 * The stored key string is "preferences_vibrate", whatever the constant's name says, so
	 * changing either the constant or the string changes which stored value is read.
	 */
	public static final String KEY_APPLICATION_CONTAIN_CACHE="preferences_vibrate";

	/**
	 * YixiubrotherUtil starts screens with intents that carry only one of these actions, so an
	 * activity must declare the matching action for the launch to resolve.
	 */
	public static final String INTENT_ACTION_PACKAGE = "com.telrovo.yixiubrother.package";
	public static final String INTENT_ACTION_ABOUT = "com.telrovo.yixiubrother.about";
	public static final String INTENT_ACTION_SETTING = "com.telrovo.yixiubrother.setting";
	public static final String INTENT_ACTION_HELP = "com.telrovo.yixiubrother.help";
	public static final String INTENT_ACTION_FEEDBACK = "com.telrovo.yixiubrother.mailFeedback";
	public static final String INTENT_ACTION_SPLASH = "com.telrovo.yixiubrother.splash";
	public static final String INTENT_ACTION_BASE = "com.telrovo.yixiubrother.base";
	public static final String INTENT_ACTION_VIDEO_LIST = "com.telrovo.yixiubrother.video.list";
	public static final String INTENT_ACTION_AUDIO_LIST = "com.telrovo.yixiubrother.audio.list";
	public static final String INTENT_ACTION_AUDIO_PLAY = "com.telrovo.yixiubrother.audio.play";
	public static final String INTENT_ACTION_CREATE_NOTE = "com.telrovo.yixiubrother.NOTE_CREATE";
	public static final String INTENT_ACTION_BROWER_NOTE = "com.telrovo.yixiubrother.NOTE_BROWER";
	public static final String INTENT_ACTION_FLASH_LIGHT = "com.telrovo.yixiubrother.FLASH_LIGHT";
	public static final String INTENT_ACTION_COMPASS = "com.telrovo.yixiubrother.COMPASS";
	public static final String INTENT_ACTION_CALCULATOR = "com.telrovo.yixiubrother.CALCULATOR";
	public static final String INTENT_ACTION_PASTE_FILE = "com.telrovo.yixiubrother.pasteFile";
	public static final String INTENT_ACTION_QR_CODE 		= "com.telrovo.yixiubrother.QR_CODE";
	public static final String INTENT_ACTION_QR_CODE_RESULT	= "com.telrovo.yixiubrother.QR_CODE_RESULT";	
	public static final String INTENT_ACTION_BROWER_FILE	= "com.telrovo.yixiubrother.browerFile";	
	
	
	/**
	 * TaskUtil passes this to getRunningTasks as the upper bound on returned tasks.
	 */
	public static final int MAX_TASK_COUNT = 50;
	/**
	 * TaskUtil passes this to getRunningServices as the upper bound on returned services.
	 */
	public static final int MAX_SERVICE_COUNT = 100;
	
	
	//package install
	public static final String COMPONENT_ENABLED_STATE_DEFAULT = "默认状态";
	/**
	 * Labels shown to the user for component states; they are display text, not values any API
	 * takes.
	 */
	public static final String COMPONENT_ENABLED_STATE_ENABLED = "可用状态";
	public static final String COMPONENT_ENABLED_STATE_DISABLED = "不可用状态";
}
