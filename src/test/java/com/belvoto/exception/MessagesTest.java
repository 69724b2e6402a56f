/*
 * Checks message lookup. MessageImpl.init with null reads the built-in messages. init with a
 * bundle name formats keyed messages with their arguments. An unknown key yields text starting
 * "Can't find". ErrorMessage reads the error bundle directly.
 */
package com.belvoto.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MessagesTest {

	@Test
	public void formatsByNumberAndByKey() {
		MessageImpl.init(null);
		assertEquals("数据访问层发生错误。", MessageImpl.getFormattedMessage(Messages.ERROR_DAOLAYER));
		// init is a static call that switches the bundle for every later lookup, so the order of
		// these assertions matters.
		MessageImpl.init("com.belvoto.exception.TestMessage");
		assertEquals("Order 42 not found", MessageImpl.getFormattedMessage("order.notFound", "42"));
		assertTrue(MessageImpl.getFormattedMessage("no.such.key").startsWith("Can't find"));
	}

	@Test
	public void readsErrorMessageBundle() {
		assertEquals("系统层发生错误。", ErrorMessage.getLocalizedMessage(Messages.ERROR_SYSTEMLAYER));
	}
}
