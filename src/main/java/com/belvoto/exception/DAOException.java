/*
 * Wraps a cause only. GenericDAOHibernate rethrows each HibernateException and SQLException it
 * catches as this type.
 */
package com.belvoto.exception;

/**
 * <p>DAO层异常，包装Hibernate和SQL的异常。
 */
public class DAOException extends BaseException {

	private static final long serialVersionUID = 8113245853069254118L;

	public DAOException(Throwable cause) {
		super(cause);
	}
}
