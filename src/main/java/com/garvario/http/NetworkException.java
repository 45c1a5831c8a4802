/*
 * Unchecked HttpException subtype that ApiException extends; it adds no state of its own.
 */
package com.garvario.http;

public class NetworkException extends HttpException
{
    public NetworkException(String s)
    {
        super(s);
    }

    public NetworkException(String s, Exception exception)
    {
        super(s, exception);
    }
}
