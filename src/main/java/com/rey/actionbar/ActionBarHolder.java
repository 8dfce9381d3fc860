/*
 * Lets a component hand out the ActionBarLayout it holds.
 */
package com.rey.actionbar;

public interface ActionBarHolder {

	public ActionBarLayout getActionBarLayout();

}
