/*
 * A json-lib property filter in which a true result from apply drops the property. With
 * ignoreCollection set, every Collection-valued property is skipped; with it cleared, nothing is
 * filtered.
 */
package com.belvoto.webapp.util;

import java.util.Collection;

import net.sf.json.util.PropertyFilter;

/**
 * JSON转换时的属性过滤器，ignoreCollection为true时忽略集合属性，不带出子集.
 */
public class IgnoreFieldProcessorImpl implements PropertyFilter {

	private boolean ignoreCollection;

	public IgnoreFieldProcessorImpl(boolean ignoreCollection) {
		this.ignoreCollection = ignoreCollection;
	}

	public boolean apply(Object source, String name, Object value) {
		return ignoreCollection && value instanceof Collection;
	}
}
