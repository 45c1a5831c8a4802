/*
 * Wraps an HTTP entity so that reading its content inflates gzip data on the fly; the length is
 * reported as -1, meaning unknown, since the inflated size isn't known beforehand.
 */
package com.garvario.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

class GzipEntity extends HttpEntityWrapper
{
    public GzipEntity(HttpEntity httpentity)
    {
        super(httpentity);
    }

    public InputStream getContent() throws IOException
    {
        InputStream inputstream = wrappedEntity.getContent();
        return new GZIPInputStream(inputstream);
    }

    public long getContentLength()
    {
        return -1L;
    }
}
