/*
 * Renders a throwable's stack frames as text, one tab-indented "at" line per frame, leaving out
 * the message and any cause.
 */
package com.belderia.android.lang;

public class ExceptionTools 
{

	public static String getStackTrace(Throwable throwable) 
	{
		try
		{
			StringBuffer sb = new StringBuffer();
			for (StackTraceElement element : throwable.getStackTrace())
			{
				sb.append("\tat " + element);
				sb.append("\n");
			}
			return sb.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "";
	} 
}
