/*
 * Checks what JsonUtil writes to the response. Each test installs a new ActionContext whose
 * ServletActionContext response is a mock, then reads the body and content type back from that
 * mock.
 */
package com.belvoto.json;

import static org.junit.Assert.assertEquals;

import com.belvoto.orm.hibernate.Page;
import com.opensymphony.xwork2.ActionContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.struts2.ServletActionContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

public class JsonUtilTest {

	private final MockHttpServletResponse response = new MockHttpServletResponse();

	@Before
	public void actionContext() {
		ActionContext.setContext(new ActionContext(new HashMap<String, Object>()));
		ServletActionContext.setResponse(response);
	}

	@After
	public void clearActionContext() {
		// ActionContext is held per thread, so clearing it keeps the mock response from reaching
		// other tests on this thread.
		ActionContext.setContext(null);
	}

	@Test
	public void outputsRowsWithTotalPages() throws Exception {
		Page<Map<String, Integer>> page = new Page<Map<String, Integer>>(1, 2);
		// Five rows at 2 per page give 3 total pages, and the output puts that number before the
		// rows.
		page.setTotalCount(5);
		JsonUtil.outputJsonWithTotalPage(Collections.singletonList(Collections.singletonMap("a", 1)), page);
		assertEquals("application/json;charset=UTF-8", response.getContentType());
		assertEquals("[3,{\"a\":1}]", response.getContentAsString());
	}

	@Test
	public void outputsEmptyDataForNullList() throws Exception {
		// A null list writes the literal ['emptydata'], single quotes included, even when no Page
		// is passed.
		JsonUtil.outputJsonWithTotalPage(null, null);
		assertEquals("['emptydata']", response.getContentAsString());
	}

	@Test
	public void outputsOneObject() throws Exception {
		// Non-ASCII text must come out as it is, without escapes.
		JsonUtil.outputJson(Collections.singletonMap("a", "数据"));
		assertEquals("{\"a\":\"数据\"}", response.getContentAsString());
	}
}
