/*
 * Creates one DozerBeanMapper when the class loads and returns that same mapper to every caller;
 * the private constructor blocks instantiation.
 */
package com.belvoto.util;

import net.sf.dozer.util.mapping.DozerBeanMapper;
import net.sf.dozer.util.mapping.MapperIF;

/**
 * 基于Dozer的Bean复制工具类.
 * 
 */
public final class DozerMapperSingleton {
	
	private static MapperIF instance = new DozerBeanMapper();
	
	private DozerMapperSingleton() {
    }
	
	public static synchronized MapperIF getInstance() {
        return instance;
    }
}
