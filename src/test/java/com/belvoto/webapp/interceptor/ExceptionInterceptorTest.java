/*
 * Runs ExceptionInterceptor around a mock invocation that throws, then reads the map given to
 * ActionContext. DAO and system errors set tipMessage, and DAOException also sets detailMessage
 * with the stack trace. ServiceException sets extMessage from its key's bundle text or, if the key
 * is missing, its own message. Other exceptions set a generic tip and extMessage. AjaxException is
 * thrown on after extMessage is set.
 */
package com.belvoto.webapp.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belvoto.exception.AjaxException;
import com.belvoto.exception.DAOException;
import com.belvoto.exception.ServiceException;
import com.belvoto.exception.SystemException;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.mock.MockActionInvocation;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ExceptionInterceptorTest {

	private final ExceptionInterceptor interceptor = new ExceptionInterceptor();

	private final Map<String, Object> request = new HashMap<String, Object>();

	/** Runs the interceptor around an action that throws, and returns its result. */
	private String intercept(final Exception thrown) throws Exception {
		// invoke is overridden so that the interceptor's call into the action throws the given
		// exception.
		MockActionInvocation invocation = new MockActionInvocation() {
			@Override
			public String invoke() throws Exception {
				throw thrown;
			}
		};
		// The interceptor writes its messages into this context map, which the tests read as
		// request.
		invocation.setInvocationContext(new ActionContext(request));
		return interceptor.intercept(invocation);
	}

	@Test
	public void daoExceptionGivesTipAndStackTrace() throws Exception {
		assertEquals(ExceptionInterceptor.EXCEPTION, intercept(new DAOException(new SQLException("db down"))));
		assertEquals("数据访问层发生错误。", request.get("tipMessage"));
		assertTrue(((String) request.get("detailMessage")).contains("java.sql.SQLException: db down"));
	}

	@Test
	public void serviceExceptionFormatsItsKeyOrFallsBack() throws Exception {
		// setBundlePath makes keys resolve against the test bundle, so "order.notFound" with 42
		// formats to the expected sentence.
		interceptor.setBundlePath("com.belvoto.exception.TestMessage");
		intercept(new ServiceException("order.notFound", new Object[] { "42" }));
		assertEquals("Order 42 not found", request.get("extMessage"));
		// The two-String constructor sets the message and leaves parms null. That message is shown
		// because the key has no bundle entry.
		intercept(new ServiceException("no.such.key", "own message"));
		assertEquals("own message", request.get("extMessage"));
	}

	@Test
	public void systemAndOtherExceptionsGiveTheirTips() throws Exception {
		intercept(new SystemException(new IllegalStateException()));
		assertEquals("系统层发生错误。", request.get("tipMessage"));
		intercept(new IllegalArgumentException("bad"));
		assertEquals("未知错误，请联系系统管理员。", request.get("tipMessage"));
		assertEquals("bad", request.get("extMessage"));
	}

	@Test
	public void ajaxExceptionIsThrownOnWithItsMessage() throws Exception {
		interceptor.setBundlePath("com.belvoto.exception.TestMessage");
		AjaxException ajax = new AjaxException("order.notFound", new Object[] { "7" });
		try {
			intercept(ajax);
			fail("AjaxException was not thrown on");
		} catch (AjaxException e) {
			// The exception that comes out must be the same instance that was thrown, not a
			// wrapper.
			assertSame(ajax, e);
		}
		assertEquals("Order 7 not found", request.get("extMessage"));
		// This path sets no generic tip.
		assertFalse(request.containsKey("tipMessage"));
	}

	@Test
	public void actionResultPassesThrough() throws Exception {
		// A default MockActionInvocation returns the result code it was given without throwing, so
		// intercept must return that code unchanged.
		MockActionInvocation invocation = new MockActionInvocation();
		invocation.setResultCode("success");
		assertEquals("success", interceptor.intercept(invocation));
	}
}
