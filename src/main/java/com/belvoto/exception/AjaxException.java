/*
 * Exception carrying a message key, optional format parameters, an optional root cause and an
 * isMessage flag. isMessage starts true; only the (key, Throwable) constructor clears it by
 * default. Only the constructors taking a String message pass it on to BaseException.
 */
package com.belvoto.exception;

/**
 * <p>用于提供给架构用一些异常的类。
 */
public class AjaxException extends BaseException {

	private static final long serialVersionUID = -6428982475315132107L;

	protected Throwable rootCause;//root cause exception. can be null
	protected String key;
	protected boolean isMessage = true;
	protected Object[] parms;
	
	public Object[] getParms() {
		return parms;
	}
	
	public AjaxException()
	{
		super();		
	}
	
	/**
	 * Overload resolution prefers the fixed-arity forms: new AjaxException("k") leaves parms null,
	 * and new AjaxException("k", "x") sets a message rather than one parameter.
	 */
	public AjaxException(String key, Object... parms)
	{
		this.key=key;	
		this.parms = parms;
	}

	public AjaxException(String key)
	{
		this.key=key;
	}
	
	public AjaxException(String key, boolean isMessage)
	{
		this.key=key;
		this.isMessage = isMessage;
	}

	public AjaxException(String key, String message)
	{
		super(message);
		this.key=key;
	}
	
	public AjaxException(String key, String message, boolean isMessage)
	{
		super(message);
		this.key=key;	
		this.isMessage=isMessage;
	}
	

	public AjaxException(String key, Throwable t)
	{	
		this.key=key;
		this.rootCause=t;
		this.isMessage=false;
	}
	
	public AjaxException(String key, Throwable t, boolean isMessage)
	{	
		this.key=key;
		this.rootCause=t;
		this.isMessage=isMessage;
	}
	
	public Throwable getRootCause(){
		return rootCause;
	}

	public String getKey(){
		return key;
	}
	
	public boolean isMessage() {
		return isMessage;
	}
}
