/*
 * Wraps android.util.Log so that each level (e, d, v, i and w), with or without a Throwable,
 * writes only when HttpConfig.isDebug() returns true. Every method catches any Throwable from the
 * flag check or the log call and prints its stack trace, so logging never throws into the caller.
 * Each method reads the flag on every call instead of storing it.
 */
package com.tordevel.sitesdk.util;

import android.util.Log;

import com.tordevel.sitesdk.conf.HttpConfig;

/**
 * Each level has a two-argument form and a three-argument form, and the latter forwards the
 * Throwable so Logcat prints its stack trace under the message.
 */
public class LOG
{
    public static void e( String TAG, String msg )
    {
        try
        {
            if ( HttpConfig.isDebug())
                Log.e( TAG, msg );
        }catch(Throwable e)
        {
            // A failure in HttpConfig.isDebug() or in Log itself ends here and is printed, not
            // rethrown.
            e.printStackTrace();
        }
    }

    public static void e( String TAG, String msg, Throwable e )
    {
        try
        {
            if ( HttpConfig.isDebug())
                Log.e( TAG, msg, e );
        }catch(Throwable tE)
        {
            // The catch variable is named tE because Java does not allow it to reuse the parameter
            // name e in the same scope.
            tE.printStackTrace();
        }
    }

    public static void d( String TAG, String msg )
    {
        try
        {
            if ( HttpConfig.isDebug())
                Log.d( TAG, msg );
        }catch(Throwable e)
        {
            e.printStackTrace();
        }
    }

    public static void d( String TAG, String msg, Throwable e )
    {
        try
        {
            if ( HttpConfig.isDebug())
                Log.d( TAG, msg, e );
        }catch(Throwable tE)
        {
            tE.printStackTrace();
        }
    }

    public static void v( String TAG, String msg )
    {
        try
        {
            // With the flag false nothing reaches Logcat at any level, including the e level.
            if ( HttpConfig.isDebug())
                Log.v(TAG, msg);
        }catch(Throwable e)
        {
            e.printStackTrace();
        }
    }

    public static void v( String TAG, String msg, Throwable e )
    {
        try
        {
            if ( HttpConfig.isDebug() )
                Log.v( TAG, msg, e );
        }catch(Throwable tE)
        {
            tE.printStackTrace();
        }
    }

    public static void i( String TAG, String msg )
    {
        try
        {
            if ( HttpConfig.isDebug() )
                Log.i( TAG, msg );
        }catch(Throwable e)
        {
            e.printStackTrace();
        }
    }

    public static void i( String TAG, String msg, Throwable e )
    {
        try
        {
            if ( HttpConfig.isDebug() )
                Log.i( TAG, msg, e );
        }catch(Throwable tE)
        {
            tE.printStackTrace();
        }
    }

    public static void w( String TAG, String msg )
    {
        try
        {
            if ( HttpConfig.isDebug() )
                Log.w( TAG, msg );
        }catch(Throwable e)
        {
            e.printStackTrace();
        }
    }

    public static void w( String TAG, String msg, Throwable e )
    {
        try
        {
            if ( HttpConfig.isDebug() )
                Log.w( TAG, msg, e );
        }catch(Throwable tE)
        {
            tE.printStackTrace();
        }
    }
}
