/*
 * Wraps one HTTP response and reads its body either as a raw stream or as a whole string, turning
 * I/O failures into ResponseException. getText reads the body to the end and calls consumeContent
 * on it; the stream from getContentStream is left for the caller to close.
 */
package com.garvario.http;

import com.garvario.util.AppHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class ApiResponse
{

    /**
     * Matches numeric character references of 3 to 5 digits. "&#233;" matches with group "233".
     */
    private static Pattern entityPattern = Pattern.compile("&#([0-9]{3,5});");
    private boolean consumed;
    private final HttpResponse response;

    public ApiResponse(HttpResponse httpresponse)
    {
        consumed = false;
        response = httpresponse;
    }

    /**
     * Reads line by line with the platform default charset and joins lines without their line
     * breaks, so "a\nb" becomes "ab"; a null entity throws IllegalArgumentException.
     */
    public static String entityToString(HttpEntity httpentity) throws IOException
    {
    	InputStream inputstream = null;
        StringBuilder stringbuilder;
        if(httpentity == null)
            throw new IllegalArgumentException("HTTP entity may not be null");
        stringbuilder = new StringBuilder();
        BufferedReader bufferedreader = null;
        try
        {
        	
        	inputstream =  httpentity.getContent();
        	
        	BufferedReader bufferedreader1 = new BufferedReader(new InputStreamReader(inputstream));
            bufferedreader = bufferedreader1;
            
            String s1;
            for(; (s1 = bufferedreader.readLine()) != null; stringbuilder.append(s1));
            
        }
        finally
        {
        
        	// Closing the reader also closes the stream under it; consumeContent then releases the
        	// entity so its pooled connection can be reused.
        	if(bufferedreader != null)
        		bufferedreader.close();
        	if(inputstream != null)
        		inputstream.close();
            httpentity.consumeContent();
         
        }
        
        
        return stringbuilder.toString();
    }
    /**
     * Returns null when the response has no body; the caller owns the returned stream and must
     * close it.
     */
    public InputStream getContentStream() throws ResponseException
    {
        InputStream result = null;
        try
        {
            HttpEntity entity = response.getEntity();
            if(entity != null)
            	result = entity.getContent();
        }
        catch(IllegalStateException illegalstateexception)
        {
            throw new ResponseException(illegalstateexception.getMessage(), illegalstateexception);
        }
        catch(IOException ioexception)
        {
            throw new ResponseException(ioexception.getMessage(), ioexception);
        }
        
        return result;
        
    }
    /**
     * Reads the whole body, then trims it through AppHelper; a missing body raises
     * IllegalArgumentException, which is not turned into ResponseException.
     */
    public String getText() throws ResponseException
    {
        String result = null;
        try
        {
        	result = entityToString(response.getEntity());
        	result = AppHelper.getInstance().toTrimmedString(result);
        }
        catch(IOException ioexception)
        {
            throw new ResponseException(ioexception.getMessage(), ioexception);
        }
        return result;
    }
}
