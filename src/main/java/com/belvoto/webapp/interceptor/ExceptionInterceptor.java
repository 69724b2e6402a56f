/*
 * Wraps an action invocation and, when it throws any Exception, logs it and chooses messages from
 * the resource bundle at bundlePath by exception type. It then puts tipMessage, detailMessage and
 * extMessage into the invocation context map and returns the result name "exception". An
 * AjaxException is the one case that leaves by a rethrow, after only extMessage is stored.
 */
package com.belvoto.webapp.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.belvoto.exception.AjaxException;
import com.belvoto.exception.DAOException;
import com.belvoto.exception.MessageImpl;
import com.belvoto.exception.Messages;
import com.belvoto.exception.ServiceException;
import com.belvoto.exception.SystemException;
import com.belvoto.util.ExceptionUtils;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 统一异常捕获，前端控制层异常捕获类，当控制出现异常后，统统在这里放到request里面
 * 这些异常都是系统发生的，因此需要把堆栈异常抛出，是开发调试看到
 */
public class ExceptionInterceptor  implements Interceptor {

	private static final long serialVersionUID = 1376434474232980531L;
	
	private static final Log log = LogFactory.getLog(ExceptionInterceptor.class);
	
	public static final String EXCEPTION = "exception";
	
	private String bundlePath = "com.belvoto.exception.Message";

	/**
	 * set传入参数
	 */
	public void setBundlePath(String bundlePath) {
		this.bundlePath = bundlePath;
	}
	
	public void destroy() {
		
	}
	
	public void init() {
	}
	
	public String intercept(ActionInvocation invocation) throws Exception {		
		
		try {
			return invocation.invoke();
		} catch (Exception e) { 						
			String tipMessage = null;
			String detailMessage = null;
			String extMessage = null;
			
			log.error("异常拦截器拦截到的异常", e);
		    Map request = invocation.getInvocationContext().getContextMap();
		    
            // The bundle is initialised on every caught exception, so a bundlePath set after
            // startup is used from the next failure on.
            MessageImpl.init(bundlePath);
			// The first matching instanceof branch wins, so an exception that is an instance of
			// more than one of these types gets the earlier branch's messages; a DAOException
			// leaves extMessage null.
			if (e instanceof DAOException) {
				tipMessage = MessageImpl.getFormattedMessage(Messages.ERROR_DAOLAYER);
			} else if (e instanceof AjaxException){
				// AjaxException只需将提示信息放入request，然后直接抛出
				AjaxException ajaxException = (AjaxException)e;
				extMessage = MessageImpl.getFormattedMessage(ajaxException.getKey(), ajaxException.getParms());
				log.error("[BelvoTo] ajax Exception throwed:" + ajaxException.getMessage());
				request.put("extMessage", extMessage);
				// Rethrowing skips the tipMessage and detailMessage entries and the exception
				// result, leaving the error to whatever handles it further out.
				throw e;
			} else if (e instanceof ServiceException){
		        ServiceException serviceException=(ServiceException)e;
		        tipMessage = MessageImpl.getFormattedMessage(Messages.ERROR_SERVICELAYER);
		        extMessage = MessageImpl.getFormattedMessage(serviceException.getKey(), serviceException.getParms());
		        // When the formatted message for the exception's key contains "Can't find", the
		        // exception's own message is shown instead.
		        if(extMessage.indexOf("Can't find") != -1){
		        	extMessage = e.getMessage();
		        }
			}else if (e instanceof SystemException){
			    tipMessage = MessageImpl.getFormattedMessage(Messages.ERROR_SYSTEMLAYER);
			    extMessage = e.getMessage();
			}else{
				tipMessage = MessageImpl.getFormattedMessage(Messages.ERROR_UNKNOWN);
				extMessage = e.getMessage();
			}
			/*
	         * put exception into request
	         */
		    // 定位错误
		    detailMessage = ExceptionUtils.getStackTraceAsString(e);
            request.put("tipMessage", tipMessage);
            request.put("detailMessage", detailMessage);
            request.put("extMessage", extMessage);

            // 导向错误页面
            return EXCEPTION;
		}		
	}
 }
