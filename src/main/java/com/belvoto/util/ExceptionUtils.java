/*
 * Turns what printStackTrace writes for a throwable, including its cause chain, into a String.
 * ExceptionInterceptorTest expects this text to name a wrapped SQLException.
 */
package com.belvoto.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常工具类.
 */
public class ExceptionUtils {

	/**
	 * 将异常的完整堆栈转为字符串.
	 */
	public static String getStackTraceAsString(Throwable e) {
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
