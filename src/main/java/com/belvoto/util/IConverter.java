/*
 * Adds getType to the BeanUtils Converter, reporting the class a converter produces.
 */
package com.belvoto.util;

import org.apache.commons.beanutils.Converter;

/**
 * 带目标类型的转换器接口.
 */
public interface IConverter extends Converter {
	
	@SuppressWarnings("unchecked")
	public Class getType();

}
