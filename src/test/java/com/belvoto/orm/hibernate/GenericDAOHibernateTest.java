/*
 * Exercises GenericDAOHibernate on an in-memory H2 database. The class builds one SessionFactory
 * by scanning com.belvoto.model and creating the schema with hbm2ddl update. Before each test the
 * log table is emptied with JDBC, and every DAO call runs inside a TransactionTemplate, so
 * getCurrentSession has a session to return. Each execute call is its own transaction and session,
 * which is how insertsUpdatesAndDeletes obtains a detached entity.
 */
package com.belvoto.orm.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belvoto.ClasspathScanningAnnotationSessionFactoryBean;
import com.belvoto.exception.DAOException;
import com.belvoto.model.StrongLogLog;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate3.HibernateTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

public class GenericDAOHibernateTest {

	private static SessionFactory sessionFactory;
	private static TransactionTemplate tx;
	private final GenericDAOHibernate<StrongLogLog, String> dao = new GenericDAOHibernate<StrongLogLog, String>(
			sessionFactory, StrongLogLog.class);

	@BeforeClass
	public static void buildSessionFactory() throws Exception {
		ClasspathScanningAnnotationSessionFactoryBean factory = new ClasspathScanningAnnotationSessionFactoryBean();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections.
		// DriverManagerDataSource opens a new connection on each request.
		factory.setDataSource(new DriverManagerDataSource("jdbc:h2:mem:dao;DB_CLOSE_DELAY=-1", "sa", ""));
		factory.setBasePackages("com.belvoto.model");
		Properties properties = new Properties();
		properties.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
		properties.setProperty("hibernate.hbm2ddl.auto", "update");
		factory.setHibernateProperties(properties);
		factory.afterPropertiesSet();
		sessionFactory = factory.getObject();
		tx = new TransactionTemplate(new HibernateTransactionManager(sessionFactory));
	}

	@Before
	public void emptyTable() {
		tx.execute(s -> {
			// Plain SQL clears the table without loading any entity into the session.
			dao.executeJdbcUpdate("delete from StrongLog_Log");
			return null;
		});
	}

	private void saveRows(String... methods) {
		tx.execute(s -> {
			for (String method : methods) {
				StrongLogLog log = new StrongLogLog();
				log.setSlMethod(method);
				dao.save(log);
			}
			return null;
		});
	}

	@Test
	public void insertsUpdatesAndDeletes() {
		StrongLogLog log = new StrongLogLog();
		log.setSlExectime("1");
		// insert returns the generated String id. get in a later transaction then returns an
		// instance that no session holds, and update must reattach it.
		String id = tx.execute(s -> dao.insert(log));
		StrongLogLog detached = tx.execute(s -> dao.get(id));
		detached.setSlExectime("2");
		tx.execute(s -> {
			dao.update(detached);
			return null;
		});
		assertEquals("2", tx.execute(s -> dao.get(id)).getSlExectime());
		tx.execute(s -> {
			dao.delete(id);
			return null;
		});
		// delete(id) goes through load; a get in a new session then finds no row and returns null.
		assertNull(tx.execute(s -> dao.get(id)));
	}

	@Test
	public void findsByHqlParameterAndCriteria() {
		saveRows("a", "b", "b");
		tx.execute(s -> {
			// "b" is bound to the ? placeholder, so two of the three rows match, and count(*)
			// comes back as a Long covering all three.
			assertEquals(2, dao.find("from StrongLogLog where slMethod = ?", "b").size());
			assertEquals(1, dao.findByCriteria(Restrictions.eq("slMethod", "a")).size());
			assertEquals(Long.valueOf(3), dao.findLong("select count(*) from StrongLogLog"));
			return null;
		});
	}

	@Test
	public void pagesHqlAndCriteria() {
		saveRows("a", "b", "c");
		tx.execute(s -> {
			// Three rows are stored, none of them "z", sorted a, b, c. Page 1 of size 2 holds a
			// and b, the derived count query gives 3, and getTotalPages gives (3 + 1) / 2 = 2.
			Page<StrongLogLog> first = dao.find(new Page<StrongLogLog>(1, 2),
					"select l from StrongLogLog l where l.slMethod <> ? order by l.slMethod", "z");
			assertEquals(2, first.getResult().size());
			assertEquals("a", first.getResult().get(0).getSlMethod());
			assertEquals(3, first.getTotalCount());
			assertEquals(2, first.getTotalPages());
			// Page 2 of size 2 starts at offset 2 and gets the one remaining row, while the
			// criteria count still sees all 3.
			Page<StrongLogLog> last = dao.findAll(new Page<StrongLogLog>(2, 2));
			assertEquals(1, last.getResult().size());
			assertEquals(3, last.getTotalCount());
			return null;
		});
	}

	@Test
	public void checksPropertyUniqueness() {
		saveRows("a");
		tx.execute(s -> {
			assertFalse(dao.isPropertyUnique("slMethod", "a", null));
			assertTrue(dao.isPropertyUnique("slMethod", "a", "a"));
			assertTrue(dao.isPropertyUnique("slMethod", "b", "a"));
			return null;
		});
	}

	@Test
	public void runsJdbcUpdateAndQuery() {
		saveRows("a");
		String exectime = tx.execute(s -> {
			// The JDBC update and query share the session's connection and transaction, so the
			// query sees '9' before commit. The ResultSet is read before the session closes.
			dao.executeJdbcUpdate("update StrongLog_Log set SL_EXECTIME = '9'");
			try {
				ResultSet rows = dao.executeJdbcQuery("select SL_EXECTIME from StrongLog_Log");
				rows.next();
				return rows.getString(1);
			} catch (SQLException e) {
				throw new IllegalStateException(e);
			}
		});
		assertEquals("9", exectime);
	}

	@Test(expected = DAOException.class)
	public void badHqlSurfacesAsDaoException() {
		// The unknown entity name fails inside Hibernate and reaches the test as DAOException,
		// which TransactionTemplate rethrows after rolling back.
		tx.execute(s -> dao.find("from NoSuchEntity"));
	}
}
