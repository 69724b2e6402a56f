/*
 * Base for web service classes that keeps a Dozer mapper for copying between objects and a logger
 * named after the concrete subclass through getClass.
 */
package com.belvoto.webservice;

import com.belvoto.util.DozerMapperSingleton;

import javax.annotation.PostConstruct;

import net.sf.dozer.util.mapping.MapperIF;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 所有WebService的抽象父类.
 * 
 *封装了Dozer的注入与默认初始化
 */
public abstract class WebServiceSupport {

	/**
	 * 注入Dozer,以将Domain对象与DTO互转，由于一般Web Service都需要, 直接使用Dozer最方便
	 */
	protected MapperIF dozer;

	/**
	 * 注入dozer
	 * @param dozer
	 */
	public void setDozer(MapperIF dozer) {
		this.dozer = dozer;
	}
	
	/**
	 * 打印日志
	 */
	protected final Log logger = LogFactory.getLog(getClass());
	
	/**
	 * 这里进行初始化操作，未注入dozer时使用默认dozer
	 */
	@PostConstruct
	public void initDozer() {
		// Runs after setter injection, so an injected mapper is kept and only a missing one is
		// replaced by the shared singleton.
		if (dozer == null){
			logger.info("ApplicationContext中不存在dozer mapper,使用无配置文件的默认dozer.");
			dozer = DozerMapperSingleton.getInstance();
		}
	}

}
