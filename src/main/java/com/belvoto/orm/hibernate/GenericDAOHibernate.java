/*
 * Every operation reaches the database through getSession, so callers must run where a current
 * session is bound, such as a Spring transaction. The entityClass given at construction scopes
 * get, load and every Criteria query, while the HQL and JDBC methods can touch any table. The
 * paged finders run two queries with the same conditions, one for the requested slice and one for
 * the total, and write both results into the caller's Page. The helpers are layered: find,
 * findUnique, findInt and findLong build on createQuery, and the criteria finders build on
 * createCriteria.
 */
package com.belvoto.orm.hibernate;

import com.belvoto.exception.DAOException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * 基于Hibernate的泛型DAO实现.
 * 使用SessionFactory的当前Session，因此加入Spring HibernateTransactionManager的事务；
 * Hibernate和SQL的异常都以DAOException抛出.
 */
@SuppressWarnings("unchecked")
public class GenericDAOHibernate<T, PK extends Serializable> implements IGenericDAO<T, PK> {

	protected SessionFactory sessionFactory;

	/**
	 * The entity type read by get, load and createCriteria; the HQL methods do not use it.
	 */
	protected Class<T> entityClass;

	public GenericDAOHibernate(SessionFactory sessionFactory, Class<T> entityClass) {
		this.sessionFactory = sessionFactory;
		this.entityClass = entityClass;
	}

	/**
	 * getCurrentSession throws HibernateException when the configured context has no session to
	 * give, and that failure surfaces here as a DAOException.
	 */
	public Session getSession() throws DAOException {
		try {
			return sessionFactory.getCurrentSession();
		} catch (HibernateException e) {
			throw new DAOException(e);
		}
	}

	public SessionFactory getSessionFactory() {
		return sessionFactory;
	}

	public void save(T entity) throws DAOException {
		insert(entity);
	}

	/**
	 * Saves the entities in list order. An exception partway through stops the loop, and entities
	 * saved before it remain in the session.
	 */
	public void save(List<T> entityList) throws DAOException {
		for (T entity : entityList) {
			insert(entity);
		}
	}

	/**
	 * The identifier that Session.save generates is cast to PK without a check, so a PK type that
	 * does not match fails only where the caller uses the value.
	 */
	public PK insert(T entity) throws DAOException {
		try {
			return (PK) getSession().save(entity);
		} catch (HibernateException e) {
			throw new DAOException(e);
		}
	}

	/**
	 * Reattaches a detached instance so that its state is written at flush; the test updates an
	 * entity it read in an earlier transaction this way.
	 */
	public void update(T entity) throws DAOException {
		try {
			getSession().update(entity);
		} catch (HibernateException e) {
			throw new DAOException(e);
		}
	}

	public void update(List<T> entityList) throws DAOException {
		for (T entity : entityList) {
			update(entity);
		}
	}

	public void delete(T entity) throws DAOException {
		try {
			getSession().delete(entity);
		} catch (HibernateException e) {
			throw new DAOException(e);
		}
	}

	/**
	 * load avoids a select just to look the entity up, and Session.delete then works on the proxy
	 * that load returns.
	 */
	public void delete(final PK id) throws DAOException {
		delete(load(id));
	}

	/**
	 * The cast to T checks nothing at run time, so every element goes to Hibernate's delete as it
	 * is.
	 */
	public void delete(Object[] entities) throws DAOException {
		for (Object entity : entities) {
			delete((T) entity);
		}
	}

	public void delete(List<T> entities) throws DAOException {
		for (T entity : entities) {
			delete(entity);
		}
	}

	/**
	 * Returns null when no row has this id, unlike load.
	 */
	public T get(final PK id) throws DAOException {
		try {
			return (T) getSession().get(entityClass, id);
		} catch (HibernateException e) {
			throw new DAOException(e);
		}
	}

	/**
	 * Returns a proxy or an already loaded instance without checking that the row exists. A
	 * missing row shows up only when the proxy is first used, outside this catch.
	 */
	public T load(PK id) throws DAOException {
		try {
			return (T) getSession().load(entityClass, id);
		} catch (HibernateException e) {
			throw new DAOException(e);
		}
	}

	public void refresh(Object entity) throws DAOException {
		try {
			getSession().refresh(entity);
		} catch (HibernateException e) {
			throw new DAOException(e);
		}
	}

	/**
	 * The managed copy that Session.merge returns is dropped, so the object passed in stays
	 * detached.
	 */
	public void merge(T entity) throws DAOException {
		try {
			getSession().merge(entity);
		} catch (HibernateException e) {
			throw new DAOException(e);
		}
	}

	public void evict(T entity) throws DAOException {
		try {
			getSession().evict(entity);
		} catch (HibernateException e) {
			throw new DAOException(e);
		}
	}

	/**
	 * Writes pending changes now instead of at commit. Plain SQL run through getConnection sees
	 * changes only after they are flushed.
	 */
	public void flush() throws DAOException {
		try {
			getSession().flush();
		} catch (HibernateException e) {
			throw new DAOException(e);
		}
	}

	/**
	 * Evicts every instance in the session, not only instances of T, and cancels every pending
	 * save, update and delete.
	 */
	public void clear() throws DAOException {
		try {
			getSession().clear();
		} catch (HibernateException e) {
			throw new DAOException(e);
		}
	}

	public void setFlushMode(FlushMode flushMode) {
		getSession().setFlushMode(flushMode);
	}

	/**
	 * executeJdbcUpdate and executeJdbcQuery both run on this connection, so their SQL takes part
	 * in the session's transaction.
	 */
	public Connection getConnection() throws DAOException {
		try {
			return getSession().connection();
		} catch (HibernateException e) {
			throw new DAOException(e);
		}
	}

	/**
	 * An empty criterion array adds no restrictions, so this returns every row of entityClass.
	 */
	public List<T> findAll() throws DAOException {
		return findByCriteria();
	}

	public Page<T> findAll(Page<T> page) throws DAOException {
		return findByCriteria(page);
	}

	/**
	 * Binds the values to the positional ? placeholders by index, starting at 0. For example,
	 * "from StrongLogLog where slMethod = ?" with "b" binds "b" at 0.
	 */
	public Query createQuery(String hql, Object... values) throws DAOException {
		try {
			Query query = getSession().createQuery(hql);
			for (int i = 0; i < values.length; i++) {
				query.setParameter(i, values[i]);
			}
			return query;
		} catch (HibernateException e) {
			throw new DAOException(e);
		}
	}

	/**
	 * This catch handles errors from list(). Errors raised while the query is built already come
	 * out of createQuery as DAOException and pass through untouched.
	 */
	public List<T> find(String hql, Object... values) throws DAOException {
		try {
			return createQuery(hql, values).list();
		} catch (HibernateException e) {
			throw new DAOException(e);
		}
	}

	/**
	 * 总条数的查询由hql去掉select和order by子句后生成.
	 */
	public Page<T> find(Page<T> page, String hql, Object... values) throws DAOException {
		try {
			Query query = createQuery(hql, values);
			// getFirst gives a zero-based offset, so page 1 of size 2 reads rows 0 and 1.
			query.setFirstResult(page.getFirst());
			query.setMaxResults(page.getPageSize());
			page.setResult(query.list());
		} catch (HibernateException e) {
			throw new DAOException(e);
		}
		// The count query starts at the first "from " found without regard to case. For "select l
		// from StrongLogLog l where l.slMethod <> ? order by l.slMethod" it becomes "from
		// StrongLogLog l where l.slMethod <> ? ".
		String countHql = hql.substring(hql.toLowerCase().indexOf("from "));
		// The position of "order by" is found in the already trimmed text, so it is directly the
		// end point for countHql.
		int orderBy = countHql.toLowerCase().indexOf("order by");
		if (orderBy != -1) {
			countHql = countHql.substring(0, orderBy);
		}
		// The count runs after the try because findLong wraps its own failures. It reuses the same
		// values, since the where clause keeps every placeholder.
		page.setTotalCount(findLong("select count(*) " + countHql, values));
		return page;
	}

	/**
	 * uniqueResult returns null when no row matches. When more than one row matches it throws a
	 * Hibernate exception, which is wrapped as DAOException.
	 */
	public Object findUnique(final String hql, final Object... values) throws DAOException {
		try {
			return createQuery(hql, values).uniqueResult();
		} catch (HibernateException e) {
			throw new DAOException(e);
		}
	}

	/**
	 * The result is cast to Number, so the HQL must select a single numeric value. For example,
	 * count(*) yields a Long, which intValue narrows.
	 */
	public Integer findInt(final String hql, final Object... values) throws DAOException {
		Number result = (Number) findUnique(hql, values);
		return result == null ? null : result.intValue();
	}

	public Long findLong(final String hql, final Object... values) throws DAOException {
		Number result = (Number) findUnique(hql, values);
		return result == null ? null : result.longValue();
	}

	/**
	 * Each call builds a new Criteria. The paged finder depends on this to count with the same
	 * restrictions but without the first and max results of the slice query.
	 */
	public Criteria createCriteria(Criterion... criterions) throws DAOException {
		try {
			Criteria criteria = getSession().createCriteria(entityClass);
			for (Criterion criterion : criterions) {
				criteria.add(criterion);
			}
			return criteria;
		} catch (HibernateException e) {
			throw new DAOException(e);
		}
	}

	public List<T> findByCriteria(Criterion... criterions) throws DAOException {
		try {
			return createCriteria(criterions).list();
		} catch (HibernateException e) {
			throw new DAOException(e);
		}
	}

	public Page<T> findByCriteria(Page<T> page, Criterion... criterions) throws DAOException {
		try {
			Criteria criteria = createCriteria(criterions);
			criteria.setFirstResult(page.getFirst());
			criteria.setMaxResults(page.getPageSize());
			page.setResult(criteria.list());
			// The count needs its own Criteria because the first one carries the page's first
			// result. For page 2 of size 2, an offset of 2 applied to the single row-count row
			// would return nothing.
			Number count = (Number) createCriteria(criterions).setProjection(Projections.rowCount()).uniqueResult();
			page.setTotalCount(count.longValue());
			return page;
		} catch (HibernateException e) {
			throw new DAOException(e);
		}
	}

	public List<T> findByProperty(String propertyName, Object value) throws DAOException {
		return findByCriteria(Restrictions.eq(propertyName, value));
	}

	/**
	 * Matches one property by equality. It returns null when no row matches and fails through the
	 * catch when several rows share the value.
	 */
	public T findUniqueByProperty(String propertyName, Object value) throws DAOException {
		try {
			return (T) createCriteria(Restrictions.eq(propertyName, value)).uniqueResult();
		} catch (HibernateException e) {
			throw new DAOException(e);
		}
	}

	/**
	 * 新值为null或与旧值相同时视为唯一，否则数据库中不能已有该值.
	 */
	public boolean isPropertyUnique(String propertyName, Object newValue, Object oldValue) throws DAOException {
		// Suppose "a" is already stored. With newValue "a" and oldValue null the query finds the
		// row, so the result is false. With "a" against old "a" the method returns true without a
		// query. With "b" against "a" no row is found, so the result is true.
		if (newValue == null || newValue.equals(oldValue)) {
			return true;
		}
		return findByProperty(propertyName, newValue).isEmpty();
	}

	/**
	 * try-with-resources closes the Statement but leaves the session's connection open. A failure
	 * inside getConnection already arrives as DAOException.
	 */
	public void executeJdbcUpdate(final String sql) throws DAOException {
		try (Statement statement = getConnection().createStatement()) {
			statement.executeUpdate(sql);
		} catch (SQLException e) {
			throw new DAOException(e);
		}
	}

	/**
	 * 返回的ResultSet随Session的连接一起关闭.
	 */
	public ResultSet executeJdbcQuery(final String sql) throws DAOException {
		// The caller must finish reading the ResultSet while the session is still open; the test
		// reads it inside the same transaction.
		try {
			return getConnection().createStatement().executeQuery(sql);
		} catch (SQLException e) {
			throw new DAOException(e);
		}
	}
}
