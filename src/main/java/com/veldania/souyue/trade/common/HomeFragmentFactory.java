/*
 * Picks the home variant from a numeric string resource, read once when the class loads, and
 * forwards left-menu clicks to a registered listener. A value of 101 means jade and 102 means tea.
 * Integer.valueOf throws NumberFormatException if the resource is not a number.
 */
package com.veldania.souyue.trade.common;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.MainApplication;

public class HomeFragmentFactory {
	public static final int HOMEID = Integer.valueOf(MainApplication
			.getInstance().getResources().getString(R.string.HOME_ID));
	public static final String logTag = "homefragment";
	public LeftMenuChangeListener leftMenuChangeListener;

	public enum HOME_MENU {
		jade(101), tea(102);
		private int homeid;

		private HOME_MENU(int type) {
			this.homeid = type;
		}

		public int getValue() {
			return this.homeid;
		}
	}

	public static boolean isJadeHome() {
		return HOMEID == HOME_MENU.jade.getValue();
	}

	public static boolean isTeaHome() {
		return HOMEID == HOME_MENU.tea.getValue();
	}

	public void setLeftMenuChangeListener(
			LeftMenuChangeListener leftMenuChangeListener) {
		this.leftMenuChangeListener = leftMenuChangeListener;
	}

	/**
	 * Forwards the click only when HOMEID is 101 or 102; any other value drops it. The listener
	 * must be set first, or the call throws NullPointerException.
	 */
	public void onLeftMenuClick(String leftMenuTitle) {
		if (isJadeHome()) {
			leftMenuChangeListener.onLeftMenuClick(leftMenuTitle);
		}
		if (isTeaHome()) {
			leftMenuChangeListener.onLeftMenuClick(leftMenuTitle);
		}
	}

	public interface LeftMenuChangeListener {
		void onLeftMenuClick(String leftMenuTitle);
	}

}
