/*
 * Performs one GET, form POST or JSON POST on a pooled worker thread and reports the outcome to an
 * Android Handler. A get, post or postJson call stores the method, URL and body in the instance
 * and hands the instance to AsyncHttpConnectionManager. run then sends DID_START, executes the
 * request with a fresh DefaultHttpClient and passes the response to processEntity. DID_SUCCEED or
 * DID_ERROR carries a String[] of status and body, while a thrown exception produces DID_ERROR
 * carrying the exception itself.
 */
package com.tencent.gamecenter.http.utils;

import android.os.Handler;
import android.os.Message;

import com.tencent.qphone.base.util.QLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class AsyncHttpConnection implements Runnable {
    /**
     * Handler what-codes; the Message obj is null for DID_START, and a String[] or an exception
     * for the others.
     */
    public static final int DID_START = 0;
    public static final int DID_ERROR = 1;
    public static final int DID_SUCCEED = 2;

    /**
     * Request kinds stored in method and chosen in run's switch: 0 is GET, 1 is form POST, 2 is
     * JSON POST.
     */
    private static final int GET_METHOD_INDEX = 0;
    private static final int POST_METHOD_INDEX = GET_METHOD_INDEX + 1;
    private static final int POST_JSON_METHOD_INDEX = POST_METHOD_INDEX + 1;

    /**
     * Only these two status codes count as success in processEntity; any other code, such as 404
     * or 204, is reported as DID_ERROR.
     */
    public static final int GET_SUCCEED_STATUS = 200;
    public static final int POST_SUCCEED_STATUS = 201;

    private HttpClient httpClient;

    private Handler handler;
    private String url;
    private int method;
    private String postData;

    private static final String LOG_TAG = "AsyncHttpConnection";

    public AsyncHttpConnection(Handler handler) {
      
      this.handler = handler;
    }


    /**
     * The pool thread reads method, url and postData when it later runs this instance, after
     * enqueue has returned.
     */
    public void enqueue(int method, String url, String postData) {
      this.method = method;
      this.url = url;
      this.postData = postData;
      AsyncHttpConnectionManager.getInstance().execute(this);
    }
  
    public void get(String url) {     
    	
      enqueue(GET_METHOD_INDEX, url, null);
    }
    // 发送post请求
    public void post(String url, String postData) {
        enqueue(POST_METHOD_INDEX, url, postData);
    }

    public void postJson(String url, String postData) {

        enqueue(POST_JSON_METHOD_INDEX, url, postData);
    }

    @Override
    public void run() {

      // Stays 0 in the error log when the exception is thrown before a response arrives.
      int statusCode = 0;
      Message message;

      if (handler != null) {
        message = Message.obtain(handler, DID_START);
        handler.sendMessage(message);
      } else {
        QLog.d(LOG_TAG,
            "AsyncHttpConnection_run() Could not call handler to post DID_START message because it was null.");
      }
      
      
      httpClient = new DefaultHttpClient();
      HttpConnectionParams.setConnectionTimeout(httpClient.getParams(),
		      20000 );///连接超时
      try {
		HttpResponse response = null;
		
		QLog.d(LOG_TAG,"Http url= " +url);
		
		// A method value outside 0 to 2 matches no case and leaves response null, so the handler
		// gets only DID_START.
		switch (method) {
		case GET_METHOD_INDEX:
			HttpGet get = new HttpGet(url);
			
			
			response = httpClient.execute(get);
			break;
		case POST_METHOD_INDEX: {
			HttpPost post = new HttpPost(url);
			
			 QLog.d(LOG_TAG,"Http post strData= " +postData);
			post.setHeader("Content-Type","application/x-www-form-urlencoded");
			StringEntity tmp = new StringEntity(postData,"utf-8");
			
			
			
			post.setEntity(tmp);
			// Sends the body at once instead of waiting for a 100-continue reply from the server.
			post.getParams().setBooleanParameter("http.protocol.expect-continue",
					false);
			response = httpClient.execute(post);
			break;
		}
		case POST_JSON_METHOD_INDEX: {
			HttpPost post = new HttpPost(url);
			
			
			 QLog.d(LOG_TAG,"Http post json strData= " +postData);
			
			post.setHeader("Content-Type","application/json");
			StringEntity tmp =new StringEntity(postData,"utf-8");
			
			 
			post.setEntity(tmp);
			post.getParams().setBooleanParameter("http.protocol.expect-continue",
					false);
			response = httpClient.execute(post);
			break;
		}
		}

		if (method <= POST_JSON_METHOD_INDEX) {
			if (response != null) {
				statusCode = response.getStatusLine().getStatusCode();
				processEntity(response.getEntity(), statusCode);
			}
		}
	} catch (Exception e) {
        QLog.d(LOG_TAG,"AsyncHttpConnection_run() statusCode = "+statusCode+","+e.toString());
        e.printStackTrace();
        
        if (handler != null) {
		        // Unlike processEntity, this passes the exception as obj, so a DID_ERROR handler
		        // must check the obj's type.
		        message = Message.obtain(handler,DID_ERROR,e);
		        handler.sendMessage(message);
         }

         else {

         QLog.d(LOG_TAG,
                   "AsyncHttpConnection_run() handler post DID_ERROR because it was null.");
	     }
      } finally {
        // Each run owns its client, so shutting its connection manager down here frees the
        // connections whether or not the request failed.
        httpClient.getConnectionManager().shutdown();
      }
    }

    private void processEntity(HttpEntity entity, int statusCode) throws IOException {

        // Reads with the platform default charset and drops line terminators, so a multi-line body
        // arrives joined into one line.
        BufferedReader reader = new BufferedReader(
            new InputStreamReader(entity.getContent()));
        StringBuilder builder = new StringBuilder("");
        String line;

        try {
          while ((line = reader.readLine()) != null) {
            builder.append(line);
           }
        } finally {
          reader.close();
        }

        String body = builder.toString();

        // Send response back to the handler
        String[] szresult = new String[2];
        // The status goes at index 0 as a decimal string and the body at index 1.
        szresult[0] = "" + statusCode;
        szresult[1] = body;
        
        QLog.d(LOG_TAG,"statusCode = "+szresult[0]+",result = "+szresult[1]);
        
        Message message;
        if (statusCode == GET_SUCCEED_STATUS
                || statusCode == POST_SUCCEED_STATUS) {
            message = Message.obtain(handler, DID_SUCCEED, szresult);
        } else {
            message = Message.obtain(handler, DID_ERROR, szresult);
        }
        if (handler != null) {
          handler.sendMessage(message);

        } else {
          QLog.d(LOG_TAG,
              "AsyncHttpConnection_processEntity() handler was null.");
        }

        reader.close();
    }
  }
