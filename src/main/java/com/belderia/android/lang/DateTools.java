/*
 * Static helpers that read the current clock in the default time zone: today's date as yyyy-MM-dd,
 * whether a millisecond timestamp falls on today, the current epoch millis as text, whether such
 * text is more than 30 minutes old, and the week of the year. Each catches its own exceptions and
 * returns a fallback value.
 */
package com.belderia.android.lang;

import com.pelverix.android.log.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTools
{
	/**
	 * 
	 * @return yyyy-MM-dd 格式
	 */
	public static String getDataYMD()
	{
		try
		{
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Date curDate = new Date(System.currentTimeMillis());
			return formatter.format(curDate);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 是否是今天
	 * @param oldDateLong
	 * @return 今天true
	 */
	public static boolean isToday(long oldDateLong)
	{
		try
		{
			long nowDate = System.currentTimeMillis();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			String nowStr = sdf.format(new Date(nowDate));
			// Comparing yyyyMMdd strings means two instants a minute apart across local midnight
			// count as different days.
			String oldStr = sdf.format(new Date(oldDateLong));
			if(nowStr.equals(oldStr))
			{
				return true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	public static String getTimeStr()
	{
		String timeStr = "";
		try
		{
			timeStr = new Date().getTime() + "";
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return timeStr;
	}

	public static boolean isOverTime(String timeStr)
	{
		boolean isOverTime = true;
		try
		{
			// Null or non-numeric text throws here, leaving the initial true, so unreadable input
			// counts as expired.
			long oldTime = Long.valueOf(timeStr);
			long newTime = new Date().getTime();
			long longTime = newTime - oldTime;
			// Integer division truncates, so 30 minutes 59 seconds gives 30 and is not over time.
			// Future timestamps give negative values and also return false.
			long minTime = longTime / (1000 * 60);
			if (minTime > 30)
			{
				isOverTime = true;
			}
			else
			{
				isOverTime = false;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return isOverTime;
	}
	
	public static int getWeekofyearByDatestr()
	{
		try
		{
			Calendar calendar = Calendar.getInstance();
			calendar.setFirstDayOfWeek(Calendar.MONDAY);// 设定周一为周首日
			calendar.setTime(new Date());				// 给定日期
			int weekofyear = calendar.get(Calendar.WEEK_OF_YEAR);//今天所在的周
			LogUtils.i("applog", "------red_packet_rain,getWeekofyearByDatestr()=" + weekofyear);
			return weekofyear;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return 0;
	}

	
}
