package com.quarerix.infolinks.network;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * doHttpRequest declares plain Exception, so callers must catch more than IOException.
 */
public interface HttpApi {
	/**
	 * Execute an HTTP request.
	 * @param httpRequest
	 * @return The response from the execute
	 * @throws IOException
	 */
	public String doHttpRequest(HttpRequestBase httpRequest) throws Exception, IOException;
	
	/**
	 * Varargs: callers may pass no parameters at all, which arrives as an empty array.
	 */
	public HttpGet createHttpGet(String strUrl, NameValuePair... parameters);
	
	/**
	 * Create a POST URLConnection based on URL object.
	 * @param url
	 * @param strContent
	 * @return
	 * @throws IOException
	 */
	public HttpURLConnection createHttpURLConnectionPost(URL url, String strContent) throws IOException;
}
