/*
 * A plain holder that groups the stream, entity, client and response of one Apache HttpClient
 * request into a single value. It has public fields and no behavior of its own.
 */
package com.renvizo.app.core;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;

public class HttpClientIO {
    public InputStream inStream;
    public HttpEntity httpEntity;
    public HttpClient httpClient;
    public HttpResponse httpResponse;
    
    /**
     * Leaves every field null so a caller can set them one at a time.
     */
    public HttpClientIO(){}

    public HttpClientIO(InputStream inStream,HttpEntity httpEntity,HttpClient httpClient,HttpResponse httpResponse) {
        this.inStream = inStream;
        this.httpEntity = httpEntity;
        this.httpClient = httpClient;
        this.httpResponse = httpResponse;
    }
}
