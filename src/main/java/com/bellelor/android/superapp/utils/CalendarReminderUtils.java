/*
 * Writes reminder events into the device calendar through the Android calendar content provider.
 * addCalendarEvent looks up a calendar by its NAME column with queryCalendarByName, creates a
 * local one with addCalendarAccount when none matches, then inserts the event row and a reminder
 * row tied to the new event id. queryEventInNamedCalendar is a separate check for whether a
 * matching event already exists. Every method catches its own exceptions and reports failure
 * through -1 or false instead of throwing.
 */
package com.bellelor.android.superapp.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;

import com.pelverix.android.common2.lang.StringUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarReminderUtils {
    /**
     * Content URIs of the provider's calendars, events and reminders tables; each query and insert
     * below parses one of them on every call.
     */
    private static String CALENDER_URL = "content://com.android.calendar/calendars";    
    private static String CALENDER_EVENT_URL = "content://com.android.calendar/events";    
    private static String CALENDER_REMINDER_URL = "content://com.android.calendar/reminders";    

    //查询日历账户
    public static int queryCalendarByName(Context context , String calendarName){
        // Scans the calendar rows and returns the _ID of the first whose NAME equals calendarName
        // exactly; an empty name, a null or empty cursor, no match or any exception all give -1.
        try {
            if (StringUtils.isNotEmpty(calendarName)){
                Cursor userCursor = context.getContentResolver().query(Uri.parse(CALENDER_URL), null, null, null, null);
                try {
                    if (userCursor != null && userCursor.getCount() > 0) {
                        userCursor.moveToFirst();
                        while (!userCursor.isAfterLast()) {
                            String ca_name = userCursor.getString(userCursor.getColumnIndex(CalendarContract.Calendars.NAME));
                            Log.i("applog","-------calendarName," + ca_name);
                            if (StringUtils.isNotEmpty(ca_name) && calendarName.equals(ca_name)) {
                                int id = userCursor.getInt(userCursor.getColumnIndex(CalendarContract.Calendars._ID));
                                Log.i("applog","-------id," + id);
                                return id;
                            } else {
                                // The cursor moves only on a mismatch; a match returns from inside
                                // the loop, and the finally block still closes the cursor.
                                userCursor.moveToNext();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (userCursor != null)
                        userCursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 新增指定日历
     * @param title 事件标题
     * @param description 事件内容
     * @param start 开始时间毫秒数
     * @param end 结束时间毫秒数
     * @param reminder_time 提前提醒的分钟数
     * */
    public static boolean addCalendarEvent(Context context, String calendarName, String title, String description, long start, long end, long reminder_time) {
        // Returns true only when both the event row and its reminder row were inserted; a null
        // context, a calendar that can be neither found nor created, or any exception gives false.
        if (context == null){
            return false;
        }
        try {
            int calId = queryCalendarByName(context, calendarName);
            // A missing calendar is created here, so the first call with a new name also adds that
            // calendar, and the second check catches a failed creation.
            if (calId < 0) {
                calId = addCalendarAccount(context , calendarName);
            }

            if (calId < 0) {
                return false;
            }

            // Passing the millis through Calendar yields the same values, so DTSTART and DTEND
            // hold start and end unchanged.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(start);
            long startTime = calendar.getTime().getTime();
            calendar.setTimeInMillis(end);
            long endTime = calendar.getTime().getTime();

            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.CALENDAR_ID, calId);
            event.put(CalendarContract.Events.DTSTART, startTime);
            event.put(CalendarContract.Events.DTEND, endTime);
            event.put(CalendarContract.Events.HAS_ALARM, 1);//设置有闹钟提醒
            // The event zone is fixed whatever the device zone is, while addCalendarAccount stores
            // the device default zone on the calendar.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");//这个是时区，必须有，
            //添加事件
            Uri newEvent = context.getContentResolver().insert(Uri.parse(CALENDER_EVENT_URL), event);
            // A null URI means the provider refused the event, so no reminder is attempted.
            if (newEvent == null) {
                return false;
            } else {
                // 事件提醒的设定
                ContentValues values = new ContentValues();
                // The new event's row id is the last path segment of the returned URI, which links
                // the reminder to it.
                values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
                //设置提前多少分钟提醒
                values.put(CalendarContract.Reminders.MINUTES, reminder_time);
                // MINUTES counts back from the event start, e.g. reminder_time 15 on an event at
                // 10:00 gives an alert at 09:45.
                values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                Uri reminderUri = context.getContentResolver().insert(Uri.parse(CALENDER_REMINDER_URL), values);
                // If this insert fails, the event inserted above stays in the calendar while the
                // method returns false.
                return reminderUri != null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 新建新的日历
     * @param calendarName 日历名
     * */
    public static int addCalendarAccount(Context context , String calendarName) {
        // Creates a visible, owner-access local calendar whose NAME and display name are both
        // calendarName, and returns its new row id, or -1 when the insert returns null or throws.
        long id = -1;
        try {
            TimeZone timeZone = TimeZone.getDefault();
            ContentValues value = new ContentValues();
            value.put(CalendarContract.Calendars.NAME, calendarName);
            value.put(CalendarContract.Calendars.ACCOUNT_NAME, "AccountName");
            value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
            value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarName);
            value.put(CalendarContract.Calendars.VISIBLE, 1);
            value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
            value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
            value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
            value.put(CalendarContract.Calendars.OWNER_ACCOUNT, "AccountName");
            value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);
            Uri calendarUri = Uri.parse(CALENDER_URL);
            // The provider accepts inserts into the calendars table only from a sync adapter, so
            // the URI marks the caller as one for this local account.
            calendarUri = calendarUri.buildUpon()
                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "AccountName")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                    .build();
            Uri result = context.getContentResolver().insert(calendarUri, value);
            id = result == null ? -1 : ContentUris.parseId(result);
            Log.i("applog","-------id," + id);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return (int) id;
    }

    //判断日历中是否已经存在该事件
    public static int queryEventInNamedCalendar(Context context , String calendarName , String title , String description , long start , long end , long reminder_time){
        // Returns 1 when any event row in the provider, across all calendars, has an equal title
        // and exactly the same start and end millis, 0 when none does, and -1 on any exception.
        try {
            Cursor userCursor = context.getContentResolver().query(Uri.parse(CALENDER_EVENT_URL), null, null, null, null);
            try {
                // A null cursor throws here; the catch below handles it and the method falls
                // through to -1.
                while (userCursor.moveToNext()){
                        String eventId = userCursor.getString(userCursor.getColumnIndex(CalendarContract.Events._ID));
                        String eventTitle = userCursor.getString(userCursor.getColumnIndex(CalendarContract.Events.TITLE));
                        long dtstart = userCursor.getLong(userCursor.getColumnIndex(CalendarContract.Events.DTSTART));
                        long dtend = userCursor.getLong(userCursor.getColumnIndex(CalendarContract.Events.DTEND));
                        String eventDescription = userCursor.getString(userCursor.getColumnIndex(CalendarContract.Events.DESCRIPTION));// 事件描述
                        // Only title, start and end decide a match; a null title makes equals
                        // throw, so the result is -1.
                        if (title.equals(eventTitle) && start == dtstart && end == dtend){
                            return 1;
                        }
                }
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (userCursor != null)
                    userCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

}
