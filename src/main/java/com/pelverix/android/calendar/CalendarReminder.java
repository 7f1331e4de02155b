/*
 * Static entry point for calendar reminders. Each public method fetches the shared implementation
 * through mCalendarReminder and forwards its arguments unchanged. Every call is wrapped in a catch
 * of Throwable that only prints the stack trace, so callers never receive an exception; results
 * come back through the listener or, for queries, the returned list.
 */
package com.pelverix.android.calendar;

import android.app.Activity;

import com.pelverix.android.calendar.interfaces.ICalenderReminderResultListenter;
import com.pelverix.android.calendar.vo.Calendar;

import java.util.List;

/**
 * sdk接口类
 */

public class CalendarReminder {

    /**
     * Looked up on every call. getInstance hands back the same instance after the first creation.
     */
    private static ICalendarReminder mCalendarReminder(){
        return  CalendarReminderImpl.getInstance();
    }

    /**
     * 添加日历事件提醒
     * @param activity
     * @param yumcCalendar
     * @param iCalenderReminderListenter
     */
    public static void addCalendarEvent(Activity activity, Calendar yumcCalendar, ICalenderReminderResultListenter iCalenderReminderListenter) {
        try {
            mCalendarReminder().addCalendarEvent(activity,yumcCalendar,iCalenderReminderListenter);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }


    /**
     * 取消Natification显示
     * @param activity
     */
    public static void removeNatificationWindow(Activity activity){
        try {
            mCalendarReminder().removeNatificationWindow(activity);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 删除事件
     * @param activity
     * @param eventId
     * @param iCalenderReminderListenter
     */
    public static void deleteCalendarEvent(Activity activity, String eventId,ICalenderReminderResultListenter iCalenderReminderListenter){
        try {
            mCalendarReminder().deleteCalendarEvent(activity,eventId,iCalenderReminderListenter);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 根据输入条件,查询当前系统中事件是否存在
     *
     * @param activity
     * @param yumcCalendar
     * @return
     */
    public static List<Calendar> queryEventsCalendar(Activity activity, Calendar yumcCalendar) {
        try {
            return   mCalendarReminder().queryEventsCalendar(activity, yumcCalendar);
        }catch (Throwable e){
            e.printStackTrace();
        }
        // Reached only when the implementation throws. The implementation also returns null
        // without READ_CALENDAR permission, so null can mean either case.
        return null;
    }


}
