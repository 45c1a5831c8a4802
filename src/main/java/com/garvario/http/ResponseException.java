/*
 * HttpException subtype that ApiResponse throws when reading a response body fails.
 */
package com.garvario.http;

public class ResponseException extends HttpException
{
    public ResponseException(String s)
    {
        super(s);
    }

    public ResponseException(String s, Exception exception)
    {
        super(s, exception);
    }
}
