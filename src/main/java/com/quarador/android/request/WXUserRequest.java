/*
 * Sends HTTP GET or POST requests with the Apache HTTP client and turns a 200 response body into a
 * JSON object. A lazily created singleton exposes getWX and postWX, which each build a request and
 * pass it to execute. Each call makes its own client and shuts its connection manager down
 * afterwards, so calls share no connection state.
 */
package com.quarador.android.request;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class WXUserRequest {
    private static WXUserRequest mWxUserRequest;
    public static WXUserRequest getInstance() {
        // The second check inside the lock stops a thread that waited on the lock from replacing
        // an instance another thread has just created.
        if(null==mWxUserRequest){
            synchronized(WXUserRequest.class){
                if(mWxUserRequest==null){
                    mWxUserRequest = new WXUserRequest();
                }
            }
        }
        return mWxUserRequest;
    }

    public JSONObject getWX(String url) throws Exception{
        HttpGet httpGet = new HttpGet(url);
        // The 10000 ms connect timeout is set on GET requests only; postWX leaves the client
        // default in place.
        httpGet.getParams().setParameter("http.connection.timeout",10000);
        return execute(httpGet);
    }
    public JSONObject postWX(String url,String strJson) throws Exception{
        HttpPost httpPost = new HttpPost(url);
        StringEntity stringEntity = new StringEntity(strJson, "UTF-8");
        httpPost.setEntity(stringEntity);
        return execute(httpPost);
    }

    private JSONObject execute(HttpUriRequest request) throws Exception{
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            HttpResponse httpResponse = httpClient.execute(request);
            JSONObject mJSONObject= null;
            // Any status other than 200, including 204 or 206, returns null rather than throwing,
            // so callers must check for null.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                HttpEntity mHttpEntity = httpResponse.getEntity();
                String strResult = EntityUtils.toString(mHttpEntity, "UTF-8");
                mJSONObject = new JSONObject(strResult);
            }
            return mJSONObject;
        } finally {
            // This runs in finally, so the client is shut down even when the request or the JSON
            // parse throws.
            httpClient.getConnectionManager().shutdown();
        }
    }

}
