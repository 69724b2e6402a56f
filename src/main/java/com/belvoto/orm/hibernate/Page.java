/*
 * Holds one page request and, after a paged finder in GenericDAOHibernate has run, the rows and
 * total that the finder stored. The offset and the page count are computed from these fields on
 * every call.
 */
package com.belvoto.orm.hibernate;

import java.util.List;

/**
 * 分页对象：请求的页号(从1开始)与每页条数，以及分页查询填入的本页数据和总条数.
 */
public class Page<T> {

	private int pageNo;
	private int pageSize;
	private List<T> result;
	private long totalCount;

	public Page(int pageNo, int pageSize) {
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	/**
	 * 本页第一条记录的位置，从0开始.
	 */
	public int getFirst() {
		// Page 2 of size 2 gives offset 2, and page 1 gives offset 0.
		return (pageNo - 1) * pageSize;
	}

	public List<T> getResult() {
		return result;
	}

	public void setResult(List<T> result) {
		this.result = result;
	}

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * 总页数，由总条数和每页条数算出.
	 */
	public int getTotalPages() {
		// Rounds the division up. Five rows at 2 per page give (5 + 1) / 2 = 3, and four rows give
		// (4 + 1) / 2 = 2.
		return (int) ((totalCount + pageSize - 1) / pageSize);
	}
}
