/*
 * Shares one example context, DAO and TransactionTemplate across all tests and empties the log
 * table before each test. The tests expect the monitor to add rows only for find* calls. The last
 * test proxies a local class with the monitor aspect to check that two overlapping calls each get
 * their own row.
 */
package com.belvoto.service;

import static org.junit.Assert.assertEquals;

import com.belvoto.model.StrongLogLog;
import com.belvoto.orm.hibernate.IGenericDAO;
import com.belvoto.util.DateUtil;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.aop.aspectj.annotation.AspectJProxyFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * MonitorService and PerfomanceMonitor through the example's context.
 */
public class MonitorServiceTest {

	private static ClassPathXmlApplicationContext context;
	private static IGenericDAO<StrongLogLog, String> logDao;
	private static TransactionTemplate tx;

	@BeforeClass
	@SuppressWarnings("unchecked")
	public static void loadContext() {
		context = new ClassPathXmlApplicationContext("com/belvoto/example/applicationContext.xml");
		logDao = context.getBean("logDao", IGenericDAO.class);
		tx = new TransactionTemplate(context.getBean(PlatformTransactionManager.class));
	}

	@AfterClass
	public static void closeContext() {
		context.close();
	}

	@Before
	public void emptyTable() {
		tx.execute(s -> {
			logDao.executeJdbcUpdate("delete from StrongLog_Log");
			return null;
		});
	}

	/** Reads the rows whose method matches, without a find* call, which would be logged. */
	@SuppressWarnings("unchecked")
	private List<StrongLogLog> rows(String methodLike) {
		return tx.execute(s -> logDao.createQuery("from StrongLogLog where slMethod like ?", methodLike).list());
	}

	@Test
	public void saveLogWritesOneRow() {
		// All three time arguments are this same text, so the stored slNowtime must equal its
		// parsed value to the second.
		String now = "2026-12-16 10:20:30";
		context.getBean(MonitorService.class).saveLog("sys", "mod", "method", now, now, 1500, now);
		List<StrongLogLog> rows = rows("%");
		assertEquals(1, rows.size());
		StrongLogLog row = rows.get(0);
		// 1500 is passed as a number and read back as the exectime text; all four fields are
		// checked in one joined string.
		assertEquals("sys|mod|method|1500", row.getSlSysname() + "|" + row.getSlModname() + "|"
				+ row.getSlMethod() + "|" + row.getSlExectime());
		assertEquals(DateUtil.parseDate(now).getTime(), row.getSlNowtime().getTime());
	}

	@Test
	public void monitorLogsFindCallsOnly() {
		StrongLogLog saved = new StrongLogLog();
		saved.setSlMethod("saved");
		tx.execute(s -> logDao.insert(saved));
		List<StrongLogLog> found = tx.execute(s -> logDao.findAll());
		assertEquals(1, found.size());
		assertEquals(saved.getSlId(), found.get(0).getSlId());
		// Only the findAll call added a log row, and its method text contains the interface's
		// qualified name. insert added no row.
		assertEquals(1, rows("%com.belvoto.orm.hibernate.IGenericDAO.findAll()%").size());

		// get is not a find* call, so the table still holds 2 rows: the saved entity and the one
		// log row.
		tx.execute(s -> logDao.get(saved.getSlId()));
		assertEquals(2, rows("%").size());
	}

	/**
	 * The test expects calls to findSlowly to be logged. Two latches per call let the test control
	 * when each call enters and when it is released.
	 */
	public static class Slow {
		public String findSlowly(CountDownLatch entered, CountDownLatch release) throws InterruptedException {
			entered.countDown();
			release.await();
			return "done";
		}
	}

	@Test
	public void monitorTimesConcurrentCallsApart() throws Exception {
		AspectJProxyFactory factory = new AspectJProxyFactory(new Slow());
		factory.addAspect(context.getBean(PerfomanceMonitor.class));
		Slow slow = factory.getProxy();
		CountDownLatch firstIn = new CountDownLatch(1), secondIn = new CountDownLatch(1);
		CountDownLatch releaseFirst = new CountDownLatch(1), releaseSecond = new CountDownLatch(1);
		ExecutorService pool = Executors.newFixedThreadPool(2);
		try {
			// The calls overlap: the second enters while the first is blocked, and the first
			// returns while the second is still waiting. The test expects a separate row for each
			// call.
			Future<String> first = pool.submit(() -> slow.findSlowly(firstIn, releaseFirst));
			firstIn.await();
			Future<String> second = pool.submit(() -> slow.findSlowly(secondIn, releaseSecond));
			secondIn.await();
			releaseFirst.countDown();
			assertEquals("done", first.get());
			releaseSecond.countDown();
			assertEquals("done", second.get());
		} finally {
			// shutdownNow interrupts any call still waiting on a latch, for example after an
			// assertion has failed first.
			pool.shutdownNow();
		}
		assertEquals(2, rows("%findSlowly%").size());
	}
}
