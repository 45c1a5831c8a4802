/*
 * Sends HTTP requests through one lazily built DefaultHttpClient, shared by every instance, whose
 * thread-safe pool holds at most 10 connections. It uses plain HTTP on port 80 and TLS on 443.
 * Each public call feeds execute, which parses the URL, builds a GET, POST or DELETE, and applies
 * timeouts, the retry handler and encoding headers. It can sign the request with an OAuthClient,
 * then runs it and wraps the result in an ApiResponse. Protocol and I/O failures leave as the
 * unchecked HttpException, and each instance holds its own OAuthClient.
 */
package com.garvario.http;

import com.garvario.oauth.OAuthClient;
import com.garvario.oauth.SharedPreferencesTokenStore;
import com.garvario.oauth.TokenStore;
import com.garvario.util.AppConfig;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;

public class ApiClient
{

	/**
	 * Shared by all instances; only getHttpClient sets it, and it stays null if setup throws.
	 */
	private static DefaultHttpClient httpClient = null;
	private static ThreadSafeClientConnManager connManager = null;
	private static ApiClient instance = null;
	private static boolean initialized = false;
	private static HttpRequestRetryHandler retryHandler = new RetryHandler();
	private static HttpResponseInterceptor responseInterceptor = new RegisterTaskListener();
	private BasicHttpContext httpContext;
	private OAuthClient oauth;
	
	/**
	 * Builds or reuses the shared client, registers the response interceptor on it, then creates
	 * this instance's OAuthClient.
	 */
	public ApiClient()
	{
		initClient();
		initOAuth(null, null, null);
	}

	/**
	 * Puts the file under the given part name and each pair in as a UTF-8 text part; the list must
	 * not be null, since it is iterated without a check.
	 */
	private MultipartEntity buildMultipartEntity(String s, File file,
			ArrayList arraylist) throws UnsupportedEncodingException
	{
		MultipartEntity entity = new MultipartEntity();
		FileBody filebody = new FileBody(file);
		entity.addPart(s, filebody);
		for (Iterator iterator = arraylist.iterator(); iterator.hasNext();)
		{
			BasicNameValuePair namevaluepair = (BasicNameValuePair) iterator.next();
			entity.addPart(namevaluepair.getName(), new StringBody(namevaluepair
					.getValue(), Charset.forName("UTF-8")));
		}

		return entity;
	}

	public static ApiClient getInstance()
	{
		if (instance == null)
		{
			instance = new ApiClient();
		}
		return instance;
	}

	/**
	 * s is the URL, s1 the method name, flag decides whether the request is signed, and flag1 is
	 * passed to signRequest unchanged. Body and headers are set before signing.
	 */
	private ApiResponse execute(String s, ArrayList arraylist, File file,
			boolean flag, String s1, boolean flag1, OAuthClient oauthclient) throws HttpException
	{
		URI uri;
		HttpUriRequest httpurirequest;
		uri = toUri(s);
		httpurirequest = createRequest(s1, uri, file, arraylist);
		applyDefaults(httpurirequest);
		try
		{
			if (flag)
			{
				oauthclient.signRequest(httpurirequest, flag1);
			}
			// Both failures are rethrown as HttpException with the original as cause;
			// ClientProtocolException is caught first because it is itself an IOException.
			HttpResponse httpresponse = httpClient.execute(httpurirequest,
					httpContext);
			return new ApiResponse(httpresponse);
		} catch (ClientProtocolException clientprotocolexception)
		{
			throw new HttpException(clientprotocolexception.getMessage(),
					clientprotocolexception);
		} catch (IOException ioexception)
		{
			throw new HttpException(ioexception.getMessage(), ioexception);
		}
	}

	/**
	 * Method names are compared ignoring case; any name other than POST or DELETE, such as PUT,
	 * yields a GET with no body.
	 */
	private HttpUriRequest createRequest(String s, URI uri, File file,
			ArrayList arraylist) throws HttpException
	{
		Object obj;
		if (s.equalsIgnoreCase("POST"))
		{
			HttpPost httppost = new HttpPost(uri);
			// Turns off Expect: 100-continue so the body goes out with the headers instead of
			// waiting for an interim reply.
			httppost.getParams().setBooleanParameter(
					"http.protocol.expect-continue", false);
			boolean hasEntity = false;
			HttpEntity entity = null;
			try
			{
				// A file wins over the form list: with a file the pairs become multipart text
				// parts, without one they are URL-encoded. Through postWithFile or postForm the
				// list is never null, so an empty list still yields an empty form body.
				if (file != null)
				{
					hasEntity = true;
					entity = buildMultipartEntity("pic", file, arraylist);
					httppost.setEntity(entity);
				} else if (arraylist != null)
				{
					hasEntity = true;
					entity = new UrlEncodedFormEntity(arraylist, "UTF-8");
				}
				if (hasEntity)
					httppost.setEntity(entity);
			} catch (IOException ioexception)
			{
				throw new HttpException(ioexception.getMessage(), ioexception);
			} finally
			{
				// Runs whether or not building the body failed: drops pooled connections past
				// their expiry and those idle for more than 5 seconds.
				connManager.closeExpiredConnections();
				connManager.closeIdleConnections(5L, TimeUnit.SECONDS);
			}

			obj = httppost;
		} else if (s.equalsIgnoreCase("DELETE"))
		{
			obj = new HttpDelete(uri);
		} else
		{
			obj = new HttpGet(uri);
		}
		return ((HttpUriRequest) (obj));
	}

	private void applyDefaults(HttpUriRequest httpurirequest)
	{
		// 30000 ms applies to both connecting and each socket read.
		HttpConnectionParams.setConnectionTimeout(httpurirequest.getParams(),
				30000);
		HttpConnectionParams.setSoTimeout(httpurirequest.getParams(), 30000);
		// Set on the shared client, so it applies to every request, not only this one.
		httpClient.setHttpRequestRetryHandler(retryHandler);
		httpurirequest.addHeader("Accept-Encoding", "gzip, deflate");
		httpurirequest.addHeader("Accept-Charset", "UTF-8,*;q=0.5");
	}

	private URI toUri(String s) throws HttpException
    {
        try
        {
            return new URI(s);
        }
        catch(URISyntaxException urisyntaxexception)
        {
            // The URISyntaxException is not kept as the cause, so the message is all the caller
            // gets.
            throw new HttpException("Invalid URL.");
        }
    }
	/**
	 * Builds the pool once. An empty key store, made by loading with nulls, goes to the TLS
	 * factory, hosts are checked with the browser-compatible verifier, and http and https map to
	 * their standard ports.
	 */
	public static ThreadSafeClientConnManager createConnManager() throws GeneralSecurityException, IOException
    {
		TlsSocketFactory tlssocketfactory;
		SchemeRegistry schemeregistry;
		if (connManager == null)
        {
            KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
            keystore.load(null, null);
            tlssocketfactory = new TlsSocketFactory(keystore);
            tlssocketfactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            schemeregistry = new SchemeRegistry();
            schemeregistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeregistry.register(new Scheme("https", tlssocketfactory, 443));
            connManager = new ThreadSafeClientConnManager(createParams(), schemeregistry);
        }
        return connManager;		
    }
	
	/**
	 * Creates the client with the pool and default params on first use; if pool setup throws, it
	 * returns null and the next call tries again.
	 */
	public static DefaultHttpClient getHttpClient()
    {
        if(httpClient == null)
            try
            {
                httpClient = new DefaultHttpClient(createConnManager(), createParams());
            }
            catch(Exception exception)
            {
                // the client stays unset when setup fails
            }
        return httpClient;
    }
	
	private void initClient()
    {
        getHttpClient();
        httpClient.addResponseInterceptor(responseInterceptor);
    }
	
	/**
	 * These params serve both the pool and the client: at most 10 connections in total, HTTP/1.1,
	 * and UTF-8 as the content charset.
	 */
	private static HttpParams createParams()
    {
        BasicHttpParams basichttpparams = new BasicHttpParams();
        ConnManagerParams.setMaxTotalConnections(basichttpparams, 10);
        HttpProtocolParams.setVersion(basichttpparams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(basichttpparams, "UTF-8");
        return basichttpparams;
    }

	// GET
	public ApiResponse get(String s) throws HttpException
    {
        // Never signed: flag is false, so the instance's OAuthClient is passed but not used.
        return execute(s, null, null, false, "GET", false, oauth);
    }
	
	// POST + pic
	public ApiResponse postWithFile(String s, ArrayList arraylist, File file, boolean flag, OAuthClient oauthclient) throws HttpException
    {
        // Replaced by an empty list because buildMultipartEntity iterates it without a null check.
        if(arraylist == null)
            arraylist = new ArrayList();
        return execute(s, arraylist, file, flag, "POST", false, oauthclient);
    }
	
	// POST 
	public ApiResponse postForm(String s, ArrayList arraylist, boolean flag, OAuthClient oauthclient) throws HttpException
    {
        if(arraylist == null)
            arraylist = new ArrayList();
        // flag both turns signing on and becomes signRequest's second argument; a null client
        // falls back to this instance's.
        return execute(s, arraylist, null, flag, "POST", flag, oauthclient != null ? oauthclient : oauth);
    }
	
	public ApiResponse getOptionallySigned(String s, boolean flag) throws HttpException
    {
        return execute(s, null, null, flag, "GET", false, oauth);
    }
	
	public void initOAuth(String s, String s1, TokenStore tokenstore)
    {
        // Replaces this instance's OAuthClient with one built from the configured consumer key and
        // secret, the service base, a SharedPreferences-backed token store, and the request-token,
        // access-token and authorize paths.
        oauth = new OAuthClient(AppConfig.getConsumerKey(), AppConfig.getConsumerSecret(), 
                "http://www.service.example", 
                new SharedPreferencesTokenStore(), 
                "/request_token.html", 
                "/access_token.html", 
                "/authorize.html"
                );
        initialized = true;
    }
	
	public ApiResponse getSigned(String s, boolean flag) throws HttpException
    {
        // Same as getOptionallySigned, except that true is passed as signRequest's second
        // argument.
        return execute(s, null, null, flag, "GET", true, oauth);
    }
}
