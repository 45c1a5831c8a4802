/*
 * Socket factory for https that passes the key store to Apache's SSLSocketFactory but creates
 * every socket from its own TLS SSLContext.
 */
package com.garvario.http;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory
{
	SSLContext sslContext;
	
	public TlsSocketFactory(KeyStore keystore)
        throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException
    {
        super(keystore);
        sslContext = SSLContext.getInstance("TLS");
        // null trust managers fall back to the platform's default certificate checks
        sslContext.init(null, null, null);
    }

    public Socket createSocket()
        throws IOException
    {
        return sslContext.getSocketFactory().createSocket();
    }

    /**
     * Layers TLS over an already connected socket to host s on port i; flag closes the underlying
     * socket when the TLS socket is closed.
     */
    public Socket createSocket(Socket socket, String s, int i, boolean flag)
        throws IOException
    {
        return sslContext.getSocketFactory().createSocket(socket, s, i, flag);
    }
}
