/*
 * Numeric error category codes, 0 through 4, inherited by implementing classes.
 */
package com.belvoto.exception;

public interface Messages {

	public static final int ERROR_UNKNOWN = 0;
	public final static int ERROR_DAOLAYER = 1;
	public final static int ERROR_SERVICELAYER = 2;
	public final static int ERROR_SYSTEMLAYER = 3;
	public final static int ERROR_WORKFLOW = 4;
	
}
