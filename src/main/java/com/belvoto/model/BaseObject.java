/*
 * Making toString and hashCode abstract means a concrete subclass compiles only after overriding
 * both.
 */
package com.belvoto.model;

import java.io.Serializable;

/**
 * 可序列化的实体基类，子类必须实现toString和hashCode
 *
 */
public abstract class BaseObject implements Serializable{
	private static final long serialVersionUID = 5417173030701238858L;


	@Override
	public abstract String  toString();

	@Override
	public abstract int hashCode();

}
