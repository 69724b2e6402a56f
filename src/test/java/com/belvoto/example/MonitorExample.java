package com.belvoto.example;

import com.belvoto.model.StrongLogLog;
import com.belvoto.orm.hibernate.IGenericDAO;
import com.belvoto.service.MonitorService;
import com.belvoto.util.DateUtil;
import com.belvoto.webapp.util.JsonUtil;

import java.util.List;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The library's example: saves a log through monitorService, calls a find* method of the DAO bean
 * (which PerfomanceMonitor logs too) and prints the logged rows as JSON.
 */
public class MonitorExample {

	@SuppressWarnings("unchecked")
	public static void main(String[] args) {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext(
				"com/belvoto/example/applicationContext.xml");
		MonitorService monitorService = context.getBean(MonitorService.class);
		IGenericDAO<StrongLogLog, String> logDao = context.getBean("logDao", IGenericDAO.class);
		TransactionTemplate tx = new TransactionTemplate(context.getBean(PlatformTransactionManager.class));

		String now = DateUtil.now();
		monitorService.saveLog("[example]", "[main]", "MonitorExample.main", now, now, 0, now);
		tx.execute(s -> logDao.findAll());
		// The logged method and execution time of each row, as a projection.
		List<?> rows = tx.execute(s -> logDao.find("select l.slMethod, l.slExectime from StrongLogLog l"));
		System.out.println(JsonUtil.convertListToJson(rows));
		context.close();
	}
}
