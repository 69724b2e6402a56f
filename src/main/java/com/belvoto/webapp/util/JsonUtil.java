/*
 * Writes JSON text to a servlet response and turns lists into JSON array strings with json-lib.
 * Each list converter falls back to a fixed string when the list is null or conversion throws.
 */
package com.belvoto.webapp.util;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JsonConfig;

/**
 * JSON工具类
 *
 */
public class JsonUtil {
	/**
	 * 将JSON字符串以application/json写出到response
	 * @param response
	 * @param json
	 * @throws IOException
	 */
	public static void renderJson(HttpServletResponse response, String json)
			throws IOException {
		// The content type with its charset is set before getWriter, so the writer encodes in
		// UTF-8; the writer is neither flushed nor closed here.
		response.setContentType("application/json;charset=UTF-8");
		response.getWriter().write(json);
	}
	
	/**
	 * 这里生成的是数据为空，JQUERY差了个格式，因此要写成此格式
	 * @return
	 */    
	public static String JQueryEmptyData(){
		 return "['emptydata']";		
	}
	
	/**
	 * 将List转化为JSON。
	 * @param lst
	 * @return
	 */
	public static String convertListToJson(List lst)
   {
	   try{
		   if(lst != null){
			   JSONArray jsonArray = JSONArray.fromObject(lst);
			   return jsonArray.toString();
		   }
		}catch(Exception e){
		    System.out.println(e);
		}
	   	// Reached for a null list or a failed conversion, giving the literal ['emptydata'] rather
	   	// than an empty array.
	   	return JQueryEmptyData();
   }
	
	/**
	 * 将List转化为JSON，转换时忽略其中的集合属性，不会带出子集。<br/>
	 * List为null或转换出错时返回["error"]。
	 *  
	 * @param lst
	 * @return
	 */
	public static String convertListToJsonWithoutCollection(List lst)
   {
		try{
			if(lst != null){
				JsonConfig jsonConfig=new JsonConfig();
				jsonConfig.setJsonPropertyFilter(new IgnoreFieldProcessorImpl(true));
				
				JSONArray jsonArray = JSONArray.fromObject(lst, jsonConfig);
				return jsonArray.toString();
			}
		}catch(Exception e){
			System.out.println(e);
		}
	   	JSONArray jsonArray = new JSONArray();
	   	jsonArray.add("error");
		
	   	return jsonArray.toString();
   }
	
	
}
