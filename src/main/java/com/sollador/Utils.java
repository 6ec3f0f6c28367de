package com.sollador;

import java.io.IOException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Utils {

    /**
     * Returns the text that the address answers, or null when it can't be read.
     */
    public static String getJSONString(String url) {
        HttpClient httpclient = new DefaultHttpClient();
        try {
            return EntityUtils.toString(httpclient.execute(new HttpGet(url)).getEntity());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
    }
}
