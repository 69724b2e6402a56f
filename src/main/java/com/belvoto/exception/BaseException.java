/*
 * Unchecked root of the DAO, service and system exceptions, built with no detail, with a message,
 * or with a cause.
 */
package com.belvoto.exception;

/**
 * <p>架构中所有异常的父类，非受检异常。
 */
public class BaseException extends RuntimeException {

	private static final long serialVersionUID = 4730315624916310442L;

	public BaseException() {
		super();
	}

	public BaseException(String message) {
		super(message);
	}

	public BaseException(Throwable cause) {
		super(cause);
	}
}
