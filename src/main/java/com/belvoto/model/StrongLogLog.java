/*
 * JPA entity mapped to table StrongLog_Log, one row per logged method execution: system and module
 * names, method, start and end times, execution time kept as text, and a record timestamp. The
 * mapping annotations sit on the getters, so the persistence provider reads and writes through
 * these properties rather than the fields. The identifier is a 32-character string produced by
 * Hibernate's uuid generator.
 */
package com.belvoto.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.GenericGenerator;

/**
 * Carrying Entity lets the classpath-scanning session factory bean register this class when its
 * package is among the base packages.
 */
@Entity
@Table(name = "StrongLog_Log")
public class StrongLogLog implements Serializable {

	// Fields
	private String slId;
	/**
	 * System and module names are limited to 50 characters each by their column mappings, the
	 * method name to 255.
	 */
	private String slSysname;
	private String slModname;
	private String slMethod;
	private Date slStarttime;
	private Date slEndtime;
	/**
	 * Free text; its column gives no length, so the JPA default of 255 applies.
	 */
	private String slExectime;
	private Date slNowtime;

	// Constructors

	/** default constructor */
	public StrongLogLog() {
	}

	/** minimal constructor */
	public StrongLogLog(String slId) {
		// All other properties stay null.
		this.slId = slId;
	}

	/** full constructor */
	public StrongLogLog(String slId, String slSysname, String slModname,
			String slMethod, Date slStarttime, Date slEndtime,
			String slExectime, Date slNowtime) {
		// Arguments follow the column order: id, system, module, method, start, end, execution
		// time, record time.
		this.slId = slId;
		this.slSysname = slSysname;
		this.slModname = slModname;
		this.slMethod = slMethod;
		this.slStarttime = slStarttime;
		this.slEndtime = slEndtime;
		this.slExectime = slExectime;
		this.slNowtime = slNowtime;
	}

	// Property accessors
	@Id
	@Column(name = "SL_ID", nullable = false, length = 32)
	@GeneratedValue(generator = "hibernate-uuid")
	@GenericGenerator(name = "hibernate-uuid", strategy = "uuid")
	public String getSlId() {
		return this.slId;
	}

	/**
	 * The id is normally left null and filled by the uuid generator when the row is saved.
	 */
	public void setSlId(String slId) {
		this.slId = slId;
	}

	@Column(name = "SL_SYSNAME", length = 50)
	public String getSlSysname() {
		return this.slSysname;
	}

	public void setSlSysname(String slSysname) {
		this.slSysname = slSysname;
	}

	@Column(name = "SL_MODNAME", length = 50)
	public String getSlModname() {
		return this.slModname;
	}

	public void setSlModname(String slModname) {
		this.slModname = slModname;
	}

	@Column(name = "SL_METHOD", length = 255)
	public String getSlMethod() {
		return this.slMethod;
	}

	public void setSlMethod(String slMethod) {
		this.slMethod = slMethod;
	}

	/**
	 * TemporalType.TIMESTAMP keeps the time of day along with the date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "SL_STARTTIME", length = 7)
	public Date getSlStarttime() {
		return this.slStarttime;
	}

	public void setSlStarttime(Date slStarttime) {
		this.slStarttime = slStarttime;
	}

	/**
	 * Stored with its time of day, like the start time.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "SL_ENDTIME", length = 7)
	public Date getSlEndtime() {
		return this.slEndtime;
	}

	public void setSlEndtime(Date slEndtime) {
		this.slEndtime = slEndtime;
	}

	/**
	 * Kept as a string, so any duration unit or format is up to the caller.
	 */
	@Column(name = "SL_EXECTIME")
	public String getSlExectime() {
		return this.slExectime;
	}

	public void setSlExectime(String slExectime) {
		this.slExectime = slExectime;
	}

	/**
	 * Stored with its time of day, like the start and end times.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "SL_NOWTIME", length = 7)
	public Date getSlNowtime() {
		return this.slNowtime;
	}

	public void setSlNowtime(Date slNowtime) {
		this.slNowtime = slNowtime;
	}

}
