package com.belvoto.webapp.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

public class JsonUtilTest {

	public static class Parent {
		public String getName() {
			return "p";
		}

		public List<String> getChildren() {
			return Arrays.asList("c");
		}
	}

	@Test
	public void convertsListsToJson() {
		assertEquals("[{\"children\":[\"c\"],\"name\":\"p\"}]", JsonUtil.convertListToJson(Collections.singletonList(new Parent())));
		assertEquals("['emptydata']", JsonUtil.convertListToJson(null));
	}

	@Test
	public void leavesCollectionPropertiesOut() {
		assertEquals("[{\"name\":\"p\"}]", JsonUtil.convertListToJsonWithoutCollection(Collections.singletonList(new Parent())));
	}

	@Test
	public void rendersJsonIntoResponse() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		JsonUtil.renderJson(response, "[\"数据\"]");
		assertEquals("application/json;charset=UTF-8", response.getContentType());
		assertEquals("[\"数据\"]", response.getContentAsString());
	}
}
