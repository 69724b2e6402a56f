/*
 * Registers BigDecimalConverter with the commons-beanutils ConvertUtils registry, which is global.
 * It checks that text converts to BigDecimal and that empty and null text give null. deregister
 * afterwards restores the default converters for other tests.
 */
package com.belvoto.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;

import org.apache.commons.beanutils.ConvertUtils;
import org.junit.After;
import org.junit.Test;

public class BigDecimalConverterTest {

	@After
	public void restoreConverters() {
		ConvertUtils.deregister();
	}

	@Test
	public void convertsTextAndBlanks() {
		IConverter converter = new BigDecimalConverter();
		ConvertUtils.register(converter, converter.getType());
		// BigDecimal.equals also compares scale, so the converter must keep 12.50 at two decimal
		// places.
		assertEquals(new BigDecimal("12.50"), ConvertUtils.convert("12.50", BigDecimal.class));
		assertNull(ConvertUtils.convert("", BigDecimal.class));
		assertNull(ConvertUtils.convert((String) null, BigDecimal.class));
	}
}
