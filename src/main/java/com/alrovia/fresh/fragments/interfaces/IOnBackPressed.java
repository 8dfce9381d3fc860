package com.alrovia.fresh.fragments.interfaces;

/**
 * Implemented by fragments that handle the back button press themselves.
 */
public interface IOnBackPressed {
	boolean onBackPressed();
}
