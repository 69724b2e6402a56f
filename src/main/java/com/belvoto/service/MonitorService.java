package com.belvoto.service;

import com.belvoto.model.StrongLogLog;
import com.belvoto.orm.hibernate.GenericDAOHibernate;
import com.belvoto.orm.hibernate.IGenericDAO;
import com.belvoto.util.DateUtil;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 声明对Monitor表进行操作 ：保存日志等
 */
@Service
@Transactional(readOnly = true)
public class MonitorService {
	/**
	 * 对Monitor表进行操作的DAO
	 */
	private IGenericDAO<StrongLogLog, String> monitorDao;
	
	/**
	 * 注入 sessionFactory，并创建DAO
	 * @param sessionFactory
	 */
	@Autowired
	public void setSessionFactory(SessionFactory sessionFactory) {
		// A new DAO is built on each injection instead of being injected; monitorDao stays null
		// until this setter runs.
		monitorDao = new GenericDAOHibernate<StrongLogLog, String>(sessionFactory, StrongLogLog.class);
	}
	
	/**
	 * 保存日志
	 * @param log
	 */
	@Transactional(readOnly = false)
	public void saveLog(StrongLogLog log){
		// The class default is read-only, and the readOnly=false override lets this save be
		// written. The flush sends the insert at once instead of waiting for commit.
		monitorDao.save(log);
		monitorDao.flush();
	}
	
	/**
	 * 保存日志
	 * @param sys 系统名
	 * @param mod 模块名
	 * @param method 方法名
	 * @param sTime 开始时间
	 * @param eTime 结束时间
	 * @param time 时间差
	 * @param nTime 当前时间
	 */
	@Transactional(readOnly = false)
	public void saveLog(String sys, String mod, String method, String sTime, String eTime, long time, String nTime) {
		StrongLogLog log = new StrongLogLog();
		log.setSlSysname(sys);
		log.setSlModname(mod);
		log.setSlMethod(method);
		log.setSlStarttime(DateUtil.parseDate(sTime));
		log.setSlEndtime(DateUtil.parseDate(eTime));
		// The execution time is stored as text, so 1500 becomes "1500".
		log.setSlExectime(String.valueOf(time));
		log.setSlNowtime(DateUtil.parseDate(nTime));
		// This is a call on this instance, so the proxy does not apply the inner @Transactional
		// again; the outer annotation already opens the write transaction.
		saveLog(log);
	}

}
