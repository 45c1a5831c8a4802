/*
 * Tells the shared client whether to resend a request after an IOException; execution count i of
 * 10 or more stops retrying.
 */
package com.garvario.http;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

class RetryHandler implements HttpRequestRetryHandler
{

    public boolean retryRequest(IOException ioexception, int i, HttpContext httpcontext)
    {
        if(i >= 10)
            return false;
        // A closed connection with no reply is always retried, a failed TLS handshake never;
        // otherwise only requests without a body, so GET but not POST.
        if(ioexception instanceof NoHttpResponseException)
            return true;
        if(ioexception instanceof SSLHandshakeException)
            return false;
        return !((HttpRequest)httpcontext.getAttribute("http.request") instanceof HttpEntityEnclosingRequest);
    }

}
