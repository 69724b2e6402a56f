/*
 * Around advice that times each public find* method of any class under the com package tree,
 * prints start and end markers and the elapsed time to standard output, and saves a record through
 * MonitorService.saveLog. monitorService must be set through its setter before any advised call
 * runs.
 */
package com.belvoto.service;

import com.belvoto.util.DateUtil;

import org.apache.commons.lang.time.StopWatch;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * 分层监控：性能监控-采用逐层分析法，逐层定位问题
 * <br>指控制器、服务层、Dao层进行性能监控 本系统采用Spring AOP实现
 *
 */
@Aspect
public class PerfomanceMonitor {
	
	/**
	 * 监控服务以将监控结果写入数据库
	 */
	private MonitorService monitorService;

	public MonitorService getMonitorService() {
		return monitorService;
	}

	public void setMonitorService(MonitorService monitorService) {
		this.monitorService = monitorService;
	}
	
	/**
	 * 切入点：com包下所有public的find*方法
	 */
	@Pointcut("execution(public * com..*.find*(..))")
	public void getPointcut() {
	}
	
	/**
	 * 监控服务
	 * @param joinPoint
	 * @return 方法 Object
	 * @throws Throwable
	 */
	@Around("getPointcut()")
	public Object inActionLayer(ProceedingJoinPoint joinPoint) throws Throwable {
		// 计时器：每次调用各用一个，并发调用互不影响
		StopWatch sw = new StopWatch();
		sw.start();
		System.out.println(joinPoint.toString() + "start");
		// 获取开始的时间
		String sTime = DateUtil.now();
		// If proceed throws, nothing is logged.
		Object retVal = joinPoint.proceed();
		System.out.println(joinPoint.toString() + "end");
		// 获取结束的时间
		String eTime = DateUtil.now();
		// sw.getTime() is read while the watch still runs, giving the milliseconds so far; eTime
		// is passed as both end time and current time.
		monitorService.saveLog("[sys]", "[mod]", joinPoint.toLongString(), sTime, eTime, sw.getTime(), eTime);
		sw.stop();
		// Printed after stop, so this figure also covers the saveLog call and can exceed the
		// stored one.
		System.out.println(sw.getTime());
		return retVal;
	}
}
