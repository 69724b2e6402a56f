/*
 * Converts a value to BigDecimal, ignoring clazz: an existing BigDecimal is returned as is, and
 * anything else is parsed from toString.
 */
package com.belvoto.util;

import java.math.BigDecimal;

/**
 * 转换为BigDecimal的转换器
 * null或空字符串转换为null
 *
 */
public class BigDecimalConverter implements IConverter {

	@SuppressWarnings("unchecked")
	public Class getType() {
		return BigDecimal.class;
	}

	public Object convert(Class clazz, Object value) {
		
        if(value != null && !value.equals("")){
        	if(value instanceof BigDecimal){
        		return value;
        	}else{
        		return new BigDecimal(value.toString());
        	}
        }
		return null;
	}

}
