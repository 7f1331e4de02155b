/*
 * Saves SDK identifiers and two boolean flags in app-private SharedPreferences. IMEI, PKID, TID,
 * CTID, a general ID, CID and OAID each use their own file and key, while the OAID and IMEI flags
 * share the OAID file under separate keys. Writes use commit, which runs on the calling thread and
 * whose success result is dropped. Reads return "" or false when a key is absent or reading
 * throws. The public name and key constants let other code open the same files directly.
 */
package com.tordevel.sitesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences储存联盟id，cid等
 */
public class SPUtil {
	/**
	 * Each *_NAME constant names a preferences file and its paired key constant names the entry
	 * inside it. A put and its matching get must use the same pair, or the get returns its
	 * default.
	 */
	public static final String CIDSP_NAME = "CID_SP";
	public static final String CIDSP_KEY_ID = "CID_KEY";

	public static final String OAIDSP_IMNAME = "OAID_SP";
	public static final String OAIDSP_IMKEY_ID = "OAID_KEY";

	/**
	 * Both boolean keys are stored in the OAIDSP_IMNAME file next to the OAID string, not in a
	 * file of their own.
	 */
	public static final String OAIDSP_SEND_KEY = "OAID_SEND_KEY";
	public static final String IMEISP_SEND_KEY = "IMEI_SEND_KEY";

	public static final String CTIDSP_IMNAME= "CTID_SP";
	public static final String CTIDSP_IMKEY_ID= "CTID_KEY";

	/**
	 * This file and key hold the value that putIMEIString writes.
	 */
	public static final String ZIDSP_IMNAME = "IMEI_SP";
	public static final String ZIDSP_IMKEY_ID = "IMEI_KEY";

	public static final String TIDSP_IMNAME= "TID_SP";
	public static final String TIDSP_IMKEY_ID= "TID_KEY";
	
	public static final String PKIDSP_IMNAME= "PKID_SP";
	public static final String PKIDSP_IMKEY_ID= "PKID_KEY";

	public static final String SP_NAME = "ID_SP";
	public static final String SP_KEY_ID = "ID_KEY";

	/**
	 * 保存IMEI
	 * @param context Context
	 * @param value value
	 */
	public static void putIMEIString(Context context, String value){
		try{
			// MODE_PRIVATE limits the file to this app. Passing null as value removes the key, so
			// a later read gets the default.
			SharedPreferences.Editor tEditor = context.getSharedPreferences(ZIDSP_IMNAME, Context.MODE_PRIVATE).edit();
			tEditor.putString(ZIDSP_IMKEY_ID, value);
			tEditor.commit();
		}catch(Throwable e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 保存 PKID
	 * @param context Context
	 * @param value value
	 */
	public static void putPKIDString(Context context, String value){
		try{
			SharedPreferences.Editor tEditor = context.getSharedPreferences(PKIDSP_IMNAME, Context.MODE_PRIVATE).edit();
			tEditor.putString(PKIDSP_IMKEY_ID, value);
			tEditor.commit();
		}catch(Throwable e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取 PKID
	 * @param context Context
	 * @return pkid
	 */
	public static String getPKIDString(Context context){
		// Returns "" both when nothing was saved and when reading throws, so callers cannot tell
		// these cases apart.
		String value = "";
		try{
			SharedPreferences tPrefs = context.getSharedPreferences(PKIDSP_IMNAME, Context.MODE_PRIVATE);
			value = tPrefs.getString(PKIDSP_IMKEY_ID,"");
		}
		catch(Throwable e){
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 保存TID
	 * @param context Context
	 * @param value value
	 */
	public static void putTIDString(Context context, String value){
		try{
			SharedPreferences.Editor tEditor = context.getSharedPreferences(TIDSP_IMNAME, Context.MODE_PRIVATE).edit();
			tEditor.putString(TIDSP_IMKEY_ID, value);
			tEditor.commit();
		}catch(Throwable e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取TID
	 * @param context Context
	 * @return tid
	 */
	public static String getTIDString(Context context){
		// Same default rule as getPKIDString: an unset key and a read failure both give "".
		String value = "";
		try{
			SharedPreferences tPrefs = context.getSharedPreferences(TIDSP_IMNAME, Context.MODE_PRIVATE);
			value = tPrefs.getString(TIDSP_IMKEY_ID,"");
		}
		catch(Throwable e){
			e.printStackTrace();
		}
		return value;
	}

	public static void putCTIDString(Context context, String value){
		try {
			// Shares no file with the other IDs, so this write leaves the TID and PKID entries
			// untouched.
			SharedPreferences.Editor tEditor = context.getSharedPreferences(CTIDSP_IMNAME, Context.MODE_PRIVATE).edit();
			tEditor.putString(CTIDSP_IMKEY_ID, value);
			tEditor.commit();
		} catch (Throwable e){
			e.printStackTrace();
		}
	}

	/**
	 * 保存联盟id
	 * @param context Context
	 * @param value value
	 */
	public static void putString( Context context, String value )
	{
		try {
			// The ID_SP file written here is the one that getString reads.
			SharedPreferences.Editor tEditor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
			tEditor.putString(SP_KEY_ID, value);
			tEditor.commit();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public static void putCidString( Context context, String value )
	{
		try {

			// CID has its own file, so writing it leaves the ID stored by putString unchanged.
			SharedPreferences.Editor tEditor = context.getSharedPreferences( CIDSP_NAME, Context.MODE_PRIVATE ).edit();
			tEditor.putString( CIDSP_KEY_ID, value );
			tEditor.commit();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public static String getCidString( Context context )
	{
		String tCid = "";
		try {
			SharedPreferences tCidPrefs = context.getSharedPreferences( CIDSP_NAME, Context.MODE_PRIVATE );
			// An empty result means no CID has been saved yet or the read failed.
			tCid = tCidPrefs.getString( CIDSP_KEY_ID, "" );
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return tCid;
	}

	/**
	 * 获取联盟id
	 * @param context Context
	 * @return ID string
	 */
	public static String getString( Context context )
	{
		String tId = "";
		try {
			SharedPreferences tIdPrefs = context.getSharedPreferences( SP_NAME, Context.MODE_PRIVATE );
			// Reads the value saved by putString, with "" as the default.
			tId = tIdPrefs.getString( SP_KEY_ID, "" );
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return tId;
    }

	/**
	 * 保存oaid
	 * @param context Context
	 * @param value value
	 */
	public static void putOaidString(Context context, String value)
	{
		try {

			// Only OAIDSP_IMKEY_ID is changed; the two flag keys in the same file keep their
			// values.
			SharedPreferences.Editor tEditor = context.getSharedPreferences(OAIDSP_IMNAME, Context.MODE_PRIVATE).edit();
			tEditor.putString(OAIDSP_IMKEY_ID, value);
			tEditor.commit();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取oaid
	 * @param context Context
	 * @return oaid
	 */
	public static String getOaidString( Context context )
	{
		String tId = "";
		try {
			SharedPreferences tIdPrefs = context.getSharedPreferences( OAIDSP_IMNAME, Context.MODE_PRIVATE );
			tId = tIdPrefs.getString( OAIDSP_IMKEY_ID, "" );
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return tId;
	}

	/**
	 * 保存oaid开关
	 * @param context Context
	 * @param bool oaid开关
	 */
	public static void putOaidSwitch(Context context, boolean bool)
	{
		try {

			SharedPreferences.Editor tEditor = context.getSharedPreferences(OAIDSP_IMNAME, Context.MODE_PRIVATE).edit();
			// An Editor changes only the keys it touches, so this leaves the stored OAID string as
			// it is.
			tEditor.putBoolean(OAIDSP_SEND_KEY, bool);
			tEditor.commit();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取oaid开关
	 * @param context Context
	 * @return oaid开关
	 */
	public static boolean getOaidSwitch( Context context )
	{
		boolean tId = false;
		try {
			SharedPreferences tIdPrefs = context.getSharedPreferences( OAIDSP_IMNAME, Context.MODE_PRIVATE );
			// Reads false until putOaidSwitch has committed true, including on a fresh install.
			tId = tIdPrefs.getBoolean( OAIDSP_SEND_KEY, false );
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return tId;
	}

	/**
	 * 保存imei开关
	 * @param context Context
	 * @param bool imei开关
	 */
	public static void putImeiSwitch(Context context, boolean bool)
	{
		try {

			SharedPreferences.Editor tEditor = context.getSharedPreferences(OAIDSP_IMNAME, Context.MODE_PRIVATE).edit();
			// Uses the OAID file, not the IMEI one, so clearing the IMEI file leaves this flag in
			// place.
			tEditor.putBoolean(IMEISP_SEND_KEY, bool);
			tEditor.commit();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取imei开关
	 * @param context Context
	 * @return imei开关
	 */
	public static boolean getImeiSwitch( Context context )
	{
		boolean tId = false;
		try {
			SharedPreferences tIdPrefs = context.getSharedPreferences( OAIDSP_IMNAME, Context.MODE_PRIVATE );
			// Defaults to false, so the flag stays off until putImeiSwitch has stored true.
			tId = tIdPrefs.getBoolean( IMEISP_SEND_KEY, false );
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return tId;
	}
}
