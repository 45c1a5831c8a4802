/*
 * An HttpClient response interceptor, run on every reply before the caller reads it. It checks the
 * entity's Content-Encoding header and wraps a gzip body so reads return plain bytes. Replies
 * without an entity or without a gzip encoding pass through untouched.
 */
package com.garvario.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Unpacks gzip replies: the client asks for gzip, and a gzip entity is wrapped in GzipEntity.
 */
class RegisterTaskListener implements HttpResponseInterceptor
{
    public void process(HttpResponse response, HttpContext context)
    {
        HttpEntity entity = response.getEntity();
        Header encoding = entity == null ? null : entity.getContentEncoding();
        // Lower-casing and contains let "GZIP" and "x-gzip" match as well.
        if (encoding != null && encoding.getValue().toLowerCase().contains("gzip"))
        {
            response.setEntity(new GzipEntity(entity));
        }
    }
}
