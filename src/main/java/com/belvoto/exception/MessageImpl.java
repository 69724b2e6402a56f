package com.belvoto.exception;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MessageImpl implements Messages {
	
	public static String bundlePath = "com.belvoto.exception.Message";
	/**
	 * Stays null until init succeeds; both getFormattedMessage methods require init first.
	 */
	private static ResourceBundle bundle = null;
	
	/**
     * initial ResourceBundle with the given bundle path, or the default one if it is empty
     * @param newBundlePath String
     */	
	public static void init(String newBundlePath)
	{
		try{
			if(newBundlePath != null && newBundlePath.trim().length()>0){
				bundle = ResourceBundle.getBundle(newBundlePath);
			}else{
				bundle = ResourceBundle.getBundle(bundlePath);
			}
			
		}catch(Exception e){
			throw new SystemException(e);
		}	
	}
		
	/**
     * get String formatted
     * @param messageKey int
     * @param parms Object[]
     * @return String
     */
	public static String getFormattedMessage(int messageKey, Object... parms)
	{
		String s;
		try {								
			s = bundle.getString(String.valueOf(messageKey));
			// Called without parms, varargs passes an empty array, not null, so MessageFormat
			// still runs and "it''s" becomes "it's".
			if (parms != null)
				s = MessageFormat.format(s, parms);
		} catch (MissingResourceException e) {
			// A missing key yields the exception's text instead of throwing.
			s = e.getMessage(); 
		}
		return s;
	}
	
	  /**
     * 按字符串键获取格式化后的消息
     * @param key String
     * @param parms Object[]
     * @return String
     */
	public static String getFormattedMessage(String key, Object... parms)
	{
		String s;
	
		try {								
			s = bundle.getString(key);
			if (parms != null)
				s = MessageFormat.format(s, parms);
		} catch (MissingResourceException e) {
			s = e.getMessage(); 
		}
		
		return s;
	}
}
