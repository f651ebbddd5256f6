/*
 * Describes one HTTP call for HttpRequest.execute: a type, a base URL, query parameters for GET
 * and an entity for POST. Both parameter holders are stored by reference.
 */
package com.syrovan.yunding.apiconnector;

import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * Holder for one call: GET requests build their URL with getGetUrl, POST requests send
 * getPostEntity.
 */
public class ApiRequest {

	public static final int TYPE_GET = 0;
	public static final int TYPE_POST = 1;
	
	public int httpType;
	public String baseUrl;
	private Map<String, String> paramOfGet;
	private HttpEntity paramOfPost;
	private boolean needToken = true;
	
	public ApiRequest(){
		
	}
        // paramOfPost : 提交的entity
	public ApiRequest(int httpType,String baseUrl,Map<String, String> paramOfGet,HttpEntity paramOfPost){
		this.httpType = httpType;
		this.baseUrl = baseUrl;
		this.paramOfGet = paramOfGet;
		this.paramOfPost = paramOfPost;
	}
	
	public void setParamOfGet(Map<String, String> paramOfGet) {
		this.paramOfGet = paramOfGet;
	}
	
	public void setParamOfPost(HttpEntity paramOfPost) {
		this.paramOfPost = paramOfPost;
	}
	
	public void needToken(boolean token){
		this.needToken = token;
	}
        // 获取Get方式下的url
	public String getGetUrl(){
		
		StringBuffer url = new StringBuffer();
		url.append(baseUrl);
		if (needToken) {
		}
		//添加Get方式后面的参数
		if (paramOfGet != null && paramOfGet.size()>0) {
			for (Map.Entry<String, String> param : paramOfGet.entrySet()) {
				
				// The first parameter gets ? unless the base already has one; later ones get &
				// unless the URL already ends with it: base h?x=1& plus os=android gives
				// h?x=1&os=android. Order follows the map's iteration.
				if ( url.indexOf("?") < 0 ) {
					url.append("?" + param.getKey() + "="+param.getValue());
				}
				else{
					//判断是否以&结尾
					if ( url.toString().endsWith("&") ) {
						url.append(param.getKey() + "="+param.getValue());
					}
					else{
						url.append("&" + param.getKey() + "="+param.getValue());						
					}
				}
			}
		}
		
		return url.toString();
	}
	
	public HttpEntity getPostEntity(){
		return paramOfPost;
	}
	
	/**
	 * Empties the very map that was passed in, so the caller's map is cleared too.
	 */
	public void clearParam(){
		if (paramOfGet != null) {
			paramOfGet.clear();
		}
	}
	
}
