/*
 * Integer event codes for login results and battery changes.
 */
package com.qualania.yys;

public class EventID
{
	public static final int LOGIN_RESULT = 10;

	public static final int BATTERY_CHANGED = 100;
	
}
