/*
 * Writes JSON text to an HTTP response with a UTF-8 JSON content type, serialising objects and
 * lists with json-lib. The output methods fetch the response from Struts2's ServletActionContext,
 * so they work only inside an action request. Paged output puts the total page count in front of
 * the records.
 */
package com.belvoto.json;

import com.belvoto.exception.SystemException;
import com.belvoto.orm.hibernate.Page;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.struts2.ServletActionContext;

public class JsonUtil {

	/**
	 * <p>渲染json对象到客户端
	 * @param response {@link HttpServletResponse}对象
	 * @param json json字符串，需要自己定义生成逻辑
	 * @throws SystemException
	 */
	public static void renderJson(HttpServletResponse response, String json) throws SystemException {
		// The charset must be set before getWriter is called for the writer to use UTF-8.
		response.setContentType("application/json;charset=UTF-8");
		try {
			response.getWriter().write(json);
		} catch (IOException e) {
			throw new SystemException(e);
		}
	}

	public static String JQueryEmptyData() {
		return "['emptydata']";
	}

	/**
	 * <p>输出json对象到前端
	 * @param recs 需要输出的json对象数据
	 * @param page 分页对象
	 */
	public static  <T>  void outputJsonWithTotalPage(List<T> recs , Page<?> page){
		try {
			if(recs!=null){
				// A null list yields the placeholder array instead; an empty list still gets the
				// page count, giving [n].
				JSONArray  jsonArray = JSONArray.fromObject(recs);
				// With two records and three pages the result is [3,{...},{...}].
				jsonArray = addTotalPage(jsonArray,page.getTotalPages());
				renderJson(ServletActionContext.getResponse(), jsonArray.toString());
			}
			else {
				renderJson(ServletActionContext.getResponse(), JQueryEmptyData());
			}

		} catch (Exception e) {
				// Wraps everything, including a SystemException already thrown by renderJson.
				throw new SystemException(e);
		}
	}


	private static JSONArray addTotalPage(JSONArray  jsonArray,int totalPages){
		jsonArray.add(0,totalPages);
		return jsonArray;
	}
	
	public static void outputJson(Object obj ){
		JSONObject jsonobj = JSONObject.fromObject(obj);
		renderJson(ServletActionContext.getResponse(), jsonobj.toString());
	}
	
}
