/*
 * Wraps one shared static AsyncHttpClient behind static get and post overloads, and its static
 * initializer sets an 11000 ms timeout. Each overload attaches the static cookie store before it
 * issues the request, so cookies carry across calls. Only the constructor creates that store, so
 * until one instance has been built from a Context the overloads pass null to setCookieStore. Each
 * new instance replaces the store for every caller. Responses arrive asynchronously through the
 * handler that was passed in.
 */
package com.sybelix.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

public class HttpUtils
{
	/**
	 * Shared by every caller; settings made through getClient apply to every later request.
	 */
	public static AsyncHttpClient client = new AsyncHttpClient();
	public Context con;
	
	/**
	 * Static but assigned by the constructor, so the most recently constructed instance decides
	 * which store every request uses.
	 */
	public static PersistentCookieStore myCookieStore;
	
    static{
		// 11000 ms gives each request an 11-second timeout.
		client.setTimeout(11000);
	}
	public HttpUtils(Context con) {
		this.con = con;
		myCookieStore = new PersistentCookieStore(con);
		
	}
    public static void get(String urlString, AsyncHttpResponseHandler res)
    {
        // Attached again on every call because a newly built instance may have swapped the store
        // since the last request.
        client.setCookieStore(myCookieStore);
    	client.get(urlString, res);
    }   
    public static void get(String urlString, RequestParams params, AsyncHttpResponseHandler res) 
    {  
        client.setCookieStore(myCookieStore);
    	client.get(urlString, params, res);
    }   
    public static void get(String urlString, JsonHttpResponseHandler res) 
    {  
        client.setCookieStore(myCookieStore);
    	client.get(urlString, res);
    }   
    public static void get(String urlString, RequestParams params, JsonHttpResponseHandler res) 
    {   
        client.setCookieStore(myCookieStore);
    	client.get(urlString, params, res);
    }  
    /**
     * Delivers the raw response bytes to the binary handler instead of parsing them as text or
     * JSON.
     */
    public static void get(String uString, BinaryHttpResponseHandler bHandler) 
    {   
        client.setCookieStore(myCookieStore);
    	client.get(uString, bHandler);
    }  
    public static AsyncHttpClient getClient()
    {   
    	return client;
    }   
    public static void post(String urlString, AsyncHttpResponseHandler res)
    {     
        client.setCookieStore(myCookieStore);
    	client.post(urlString, res);
    }   
    public static void post(String urlString, RequestParams params, AsyncHttpResponseHandler res)
    {   
        client.setCookieStore(myCookieStore);
    	client.post(urlString, params, res);
    }   
    public static void post(String urlString, JsonHttpResponseHandler res) 
    {   
        client.setCookieStore(myCookieStore);
    	client.post(urlString, res);
    }
    public static void post(String urlString, RequestParams params, JsonHttpResponseHandler res) 
    { 
        client.setCookieStore(myCookieStore);
    	client.post(urlString, params, res);
    }
	  
}
