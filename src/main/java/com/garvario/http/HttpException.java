/*
 * Unchecked base of this package's HTTP errors; both constructors set errorCode to -1.
 */
package com.garvario.http;

public class HttpException extends RuntimeException
{

    private int errorCode;

    public HttpException(String s)
    {
        super(s);
        errorCode = -1;
    }

    public HttpException(String s, Exception exception)
    {
        super(s, exception);
        errorCode = -1;
    }
}
