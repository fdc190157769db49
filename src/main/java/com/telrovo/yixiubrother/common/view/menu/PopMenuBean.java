package com.telrovo.yixiubrother.common.view.menu;

/**
 * One entry of a pop-up menu: the name it shows and the action it starts (null when the click
 * handler dispatches the entry by name).
 */
public class PopMenuBean {
	private String menuName;
	private String actionIntent;

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getActionIntent() {
		return actionIntent;
	}

	public void setActionIntent(String actionIntent) {
		this.actionIntent = actionIntent;
	}
}
