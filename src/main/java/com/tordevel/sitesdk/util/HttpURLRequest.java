/*
 * Sends a string payload to a URL as an HTTP POST and reports whether the server answered 200.
 * getWebKitUserAgent stores the system WebView user agent in a static field. performRequest adds
 * it as the User-Agent header once that field is filled, so calling the former on the main thread
 * first changes later requests. isNetWorkEnabled decides from the network type string that
 * DeviceInfoUtil returns. Failures are caught and logged rather than thrown, so callers only ever
 * see a boolean.
 */
package com.tordevel.sitesdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tordevel.sitesdk.conf.HttpConfig;
import com.tordevel.sitesdk.device.DeviceInfoUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * http请求工具类
 */
public class HttpURLRequest
{
    /**
     * Both limits are 30 000 ms, so a stalled connect or a stalled response each fail the post
     * after about 30 seconds.
     */
    private static final int CONNECT_TIMEOUT = 30000; //超时时间，单位毫秒
    private static final int READ_TIMEOUT = 30000;    //超时时间，单位毫秒
    private static final int HttpStatus_SC_OK = 200;
    private static final int HttpStatus_SC_MOVED_PERMANENTLY = 301;
    private static final int HttpStatus_SC_MOVED_TEMPORARILY = 302;
    private static final String LOGTAG = "MzSiteSDK";
    /**
     * When true, performRequest sends the body through eGzip instead of the plain buffered path.
     */
    private static boolean useGzip = false;//默认不采用gzip压缩

	/**
	 * Stays null until getWebKitUserAgent succeeds; while it is null or empty, requests keep the
	 * connection's default User-Agent.
	 */
	private static String mUserAgent;

	/**
	 * Looks up the default WebView user agent and stores it in mUserAgent. It does nothing off the
	 * main thread or once a value is stored, and any failure leaves the field null so a later
	 * main-thread call can try again.
	 */
	@SuppressLint( "NewApi" ) public static void getWebKitUserAgent( Context context )
    {
		try {
			// 避免主线程外操作，会导致崩溃的问题
			if ( Looper.getMainLooper() != Looper.myLooper() )
				return;

			// 防止重复查询UA
			if ( mUserAgent != null )
				return;

			LOG.v( LOGTAG, "开始获取 User-Agent " );

			// Below API 19 the agent is read from a throwaway WebView; from API 19 on, the static
			// WebSettings call avoids creating a view.
			if ( Build.VERSION.SDK_INT < 19 ) {
				mUserAgent = new WebView( context ).getSettings().getUserAgentString();
			} else {
				mUserAgent = WebSettings.getDefaultUserAgent(context);
			}
		} catch ( Throwable e ) {
		}
	}

    /**
     * Returns false when the type string is "no" or "2g", and also when reading it throws, since a
     * null result fails on equals and falls into the catch. Any other string counts as usable.
     */
    public static boolean isNetWorkEnabled(Context context)
    {
        try
        {
            String tCurrentNet = DeviceInfoUtil.getCurrentNetType( context );
        
            if ( tCurrentNet.equals( "no" ) || tCurrentNet.equals( "2g" ) )
                return false;
            else
                return true;
        }catch(Throwable e)
        {
            LOG.e(LOGTAG, "post data failed:natework is not available.");
            return false;
        }
    }

    /**
     * Posts pRequest as a UTF-8 body and returns true only for status 200, so 301, 302 and every
     * other code return false. pSSLSocketFactory is applied only when it is non-null and the URL
     * opened an https connection.
     */
    public static boolean performRequest( String pUrl, String pRequest, SSLSocketFactory pSSLSocketFactory )
    {
        HttpURLConnection tConnection = null;
        OutputStream tOutputStream = null;
        BufferedOutputStream tBufferedOutputStream = null;
        boolean tPostStatus = false;
        // This calls android.util.Log directly rather than LOG, so the payload is written whether
        // or not HttpConfig's debug flag is set.
        Log.i(LOGTAG, "数据包："+pRequest);
        try {
            //creat connection
            tConnection = ( HttpURLConnection ) new URL( pUrl ).openConnection();
            //If https then check sslSocketFactory and set sslSocketFactory, hostNameVerifier
            if ( pSSLSocketFactory != null && tConnection instanceof HttpsURLConnection ) {
                ( ( HttpsURLConnection ) tConnection ).setSSLSocketFactory( pSSLSocketFactory );
                ( ( HttpsURLConnection ) tConnection ).setHostnameVerifier( HttpsURLConnection.getDefaultHostnameVerifier() );
            }
            tConnection.setConnectTimeout( CONNECT_TIMEOUT );
            tConnection.setReadTimeout( READ_TIMEOUT );
            tConnection.setDoOutput( true );
            tConnection.setRequestMethod( "POST" );
            tConnection.setRequestProperty( "Content-Type", "image/gif;charset=utf-8" );
            // Request properties must be set here, before getOutputStream connects, because
            // HttpURLConnection rejects them once connected.
            if (!TextUtils.isEmpty(mUserAgent)) {
				tConnection.setRequestProperty("User-Agent", mUserAgent);
                LOG.v(LOGTAG, "Post User-Agent " + mUserAgent + "\n");
			}
            int responseCode;

            tOutputStream = tConnection.getOutputStream();
            if ( useGzip ) {
                // gzip
                byte [] tgzip = eGzip( pRequest.getBytes( "UTF-8" ) );
                tOutputStream.write( tgzip );
                tOutputStream.flush();
            } else {
                tBufferedOutputStream = new BufferedOutputStream( tOutputStream );
                tBufferedOutputStream.write( pRequest.getBytes( "UTF-8" ) );
                tBufferedOutputStream.flush();
            }
            // Waits for the status line after the body has been written; a timeout or I/O error
            // here jumps to the catch with tPostStatus still false.
            responseCode = tConnection.getResponseCode();

            LOG.v( LOGTAG, "Post Code " + responseCode + "  " + pUrl + "\n" + pRequest );

            if ( responseCode == HttpStatus_SC_OK )
                tPostStatus = true;

            if ( tBufferedOutputStream != null )
                try {
                    tBufferedOutputStream.close();
                } catch ( Throwable e ) {
                }

            if ( tOutputStream != null )
                try {
                    tOutputStream.close();
                } catch ( Throwable e ) {
                }

            try {
                // For error statuses getInputStream throws, and the catch ignores that so cleanup
                // continues.
                tConnection.getInputStream().close();
            } catch ( Throwable e ) {
            }

            tConnection.disconnect();

            // Nulling these references makes the finally block skip a second close and disconnect
            // on the success path.
            tBufferedOutputStream = null;
            tOutputStream = null;
                    
            tConnection = null;
            
            return tPostStatus;
        } catch ( Throwable e ) {
            LOG.v( LOGTAG, "Post Error " + e.getMessage() + "\n" );
            LOG.e( LOGTAG, "post data failed:" + e.getMessage() );
        } finally {
            if ( tBufferedOutputStream != null )
                try {
                    tBufferedOutputStream.close();
                } catch ( Throwable e ) {
                }
            if ( tOutputStream != null )
                try {
                    tOutputStream.close();
                } catch ( Throwable e ) {
                }
            if ( tConnection != null ) {
                try {
                    tConnection.getInputStream().close();
                } catch ( Throwable e ) {
                }

                try {
                    tConnection.disconnect();
                } catch ( Throwable e ) {
                }
            }
        }
        // Reached only after an exception, returning whatever tPostStatus held when it was thrown.
        return tPostStatus;
    }

    //gzip 压缩数据
    private static byte [] eGzip( byte [] pStr )
    {
        // Gzips the bytes in memory. finish writes the gzip trailer before toByteArray reads the
        // buffer. Any failure returns null, and writing null in performRequest then throws, so the
        // post reports false.
        GZIPOutputStream tGZIPOutputStream = null;
        try {
            ByteArrayOutputStream tByteArrayOutputStream = new ByteArrayOutputStream();
            tGZIPOutputStream = new GZIPOutputStream( tByteArrayOutputStream );
            tGZIPOutputStream.write( pStr );
            tGZIPOutputStream.finish();
            tGZIPOutputStream.close();
            // Clearing the reference stops the finally block from closing the stream a second
            // time.
            tGZIPOutputStream = null;
            return tByteArrayOutputStream.toByteArray();
        } catch ( Throwable e ) {
        } finally {
            if ( tGZIPOutputStream != null )
                try {
                    tGZIPOutputStream.close();
                } catch ( Throwable e ) {
                }
        }
        return null;
    }

}
