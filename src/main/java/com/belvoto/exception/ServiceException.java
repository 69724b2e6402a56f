/*
 * Holds a message key plus either format arguments or a plain message, and leaves resolving the
 * text to a caller.
 */
package com.belvoto.exception;

/**
 * <p>服务层异常，带消息键和参数。
 */
public class ServiceException extends BaseException {

	private static final long serialVersionUID = -5903414260787130931L;

	protected String key;
	protected Object[] parms;

	public ServiceException(String key, Object... parms)
	{
		this.key=key;
		this.parms = parms;
	}

	/**
	 * A second String argument picks this constructor over the varargs one, so the string becomes
	 * the message rather than a format argument, and parms stays null.
	 */
	public ServiceException(String key, String message)
	{
		super(message);
		this.key=key;
	}

	public String getKey(){
		return key;
	}

	public Object[] getParms() {
		return parms;
	}
}
