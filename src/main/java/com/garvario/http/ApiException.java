/*
 * NetworkException subtype with the same message and cause constructors, adding no state.
 */
package com.garvario.http;

public class ApiException extends NetworkException
{

    public ApiException(String s)
    {
        super(s);
    }

    public ApiException(String s, Exception exception)
    {
        super(s, exception);
    }
}
