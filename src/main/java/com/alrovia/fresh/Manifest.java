/*
 * Holds the full name of the app's custom permission as a constant.
 */
package com.alrovia.fresh;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE="com.alrovia.fresh.permission.C2D_MESSAGE";
	}
}
