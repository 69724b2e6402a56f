/*
 * Declares the data access contract for one entity type T with a Serializable key PK, built on
 * Hibernate types. It exposes the Session and SessionFactory, single and batch save, update and
 * delete, HQL and Criteria lookups with list, paged and scalar results, session-cache control, and
 * raw JDBC update and query through Connection and ResultSet. DAOException is unchecked, since
 * MonitorService calls save and flush without catching or declaring it.
 */
package com.belvoto.orm.hibernate;

import com.belvoto.exception.DAOException;
import com.belvoto.exception.SystemException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;

/**
 * 基于Hibernate的泛型DAO接口.
 */
public interface IGenericDAO<T, PK extends Serializable> {

	/**
	 * getSession declares DAOException while getSessionFactory below declares none, so only
	 * obtaining the session may fail through this contract.
	 */
	Session getSession() throws DAOException;

	SessionFactory getSessionFactory();

	void save(T entity) throws DAOException;

	void delete(T entity) throws DAOException;

	/**
	 * Deletes by key alone, beside the overload taking an entity, so a caller holding only the key
	 * passes no entity.
	 */
	void delete(final PK id) throws DAOException;

	List<T> findAll() throws DAOException;

	/**
	 * The paged overloads here and at find and findByCriteria take a Page argument and hand back a
	 * Page of T. Unlike the list forms of find and findByCriteria, they declare only DAOException.
	 */
	Page<T> findAll(Page<T> page) throws DAOException;

	T get(final PK id) throws DAOException;

	List<T> find(String hql, Object... values) throws DAOException,
			SystemException;

	Page<T> find(Page<T> page, String hql, Object... values)
			throws DAOException;

	/**
	 * findUnique returns a plain Object, so callers cast it; findInt and findLong take the same
	 * hql and values pair and return an Integer or a Long.
	 */
	Object findUnique(final String hql, final Object... values)
			throws DAOException, SystemException;

	Integer findInt(final String hql, final Object... values)
			throws DAOException, SystemException;

	Long findLong(final String hql, final Object... values)
			throws DAOException, SystemException;

	List<T> findByCriteria(Criterion... criterions) throws DAOException,
			SystemException;

	Page<T> findByCriteria(Page<T> page, Criterion... criterions)
			throws DAOException;

	List<T> findByProperty(String propertyName, Object value)
			throws DAOException;

	T findUniqueByProperty(String propertyName, Object value)
			throws DAOException;

	/**
	 * createQuery and createCriteria return the Query or Criteria object instead of results, so
	 * the caller sets further options and runs it.
	 */
	Query createQuery(String hql, Object... values) throws DAOException;

	Criteria createCriteria(Criterion... criterions) throws DAOException;

	boolean isPropertyUnique(String propertyName, Object newValue,
			Object oldValue) throws DAOException;
	
	/**
	 * 保存新增的对象.
	 */
	void save(List<T> entityList) throws DAOException;

	/**
	 * 删除对象.
	 *
	 * @param entities 对象必须是session中的对象或含id属性的transient对象.
	 */
	void delete(Object[] entities) throws DAOException;

	/**
	 * 删除对象.
	 *
	 * @param entities 对象必须是session中的对象或含id属性的transient对象.
	 */
	void delete(List<T> entities) throws DAOException;

	/**
	 * 保存修改的对象.
	 */
	void update(T entity) throws DAOException;

	/**
	 * 保存修改的对象集合.
	 */
	void update(List<T> entityList) throws DAOException;
	/*******************************************************************
     *                           基本方法区域                              *
     *******************************************************************/
    
    /**
	 * 强制与数据库同步.
	 */
	void flush() throws DAOException;
	
	/**
	 * 清除缓存内容.
	 */
	void clear() throws DAOException;
	
	/**
	 * 获取当前数据库链接
	 */
	Connection getConnection() throws DAOException;

	/**
	 * 保存新对象
	 *
	 * @param entity 对象必须是transient的对象.
	 * @return 新对象的id.
	 */
	PK insert(T entity) throws DAOException;

	/**
	 * 延迟加载对象.
	 */
	T load(PK id) throws DAOException;
	
	/**
     * 刷新缓存中的对象.
     */
    void refresh(Object entity) throws DAOException;

    /**
     * 把对象重新加入到session缓存中.
     */
    void merge(T entity) throws DAOException;

    /**
     * 强制删除session缓存中的对象.
     */
    void evict(T entity) throws DAOException;
	
    /**
     * 设置Session的FlushMode.
     */
    void setFlushMode(FlushMode flushMode);
	
	
    /*******************************************************************
     *                           JDBC相关方法区                            *
     *******************************************************************/
	/**
	 * 执行JDBC的更新操作.
	 */
	void executeJdbcUpdate(final String sql) throws DAOException;

	/**
	 * 执行JDBC的Select查询操作.
	 */
	ResultSet executeJdbcQuery(final String sql) throws DAOException;
}
