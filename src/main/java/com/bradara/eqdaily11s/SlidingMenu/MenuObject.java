/*
 * Holds one menu entry from the menu JSON: code, name, platform and login flags, description and
 * nested sub-entries.
 */
package com.bradara.eqdaily11s.SlidingMenu;

import java.util.ArrayList;

public class MenuObject {

	public String Code;
	public String Name;

	public boolean OnMobile;
	public boolean OnAndroid;
	public boolean OnWeb;
	public boolean OnLoginOnly;

	public boolean OnIOS;
	public boolean IOSTabBar;

	public boolean IsGameLink;
	public boolean IsDisabled;
	public String Description;

	public ArrayList<MenuObject> subMenuObjects;

	public MenuObject() {

		subMenuObjects = new ArrayList<MenuObject>();
	}
}
