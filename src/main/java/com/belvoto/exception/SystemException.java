/*
 * Wraps a cause only. DateUtil.parseDate throws it when text does not parse.
 */
package com.belvoto.exception;

/**
 * <p>系统层异常。
 */
public class SystemException extends BaseException {

	private static final long serialVersionUID = -2318203571066243946L;

	public SystemException(Throwable cause) {
		super(cause);
	}
}
