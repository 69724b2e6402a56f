/*
 * Looks up a message in ExceptionResourceBundle for the default locale, keyed by the number's
 * decimal string.
 */
package com.belvoto.exception;

import java.util.Locale;
import java.util.ResourceBundle;

public class ErrorMessage{
	public static String getLocalizedMessage(int i18nKey) {
		ResourceBundle rb = ResourceBundle.getBundle("ExceptionResourceBundle", Locale.getDefault());
		return rb.getString(String.valueOf(i18nKey));
	}
}
