package com.bradara.eqdaily11s.SlidingMenu;

/**
 * Implemented by activity to know when login operation is completed
 */
public interface LoginCompletedInterface {

	/**
	 * Invoked when user is successfully logged in
	 */
	public void isUserLoggedIn();
	
}
