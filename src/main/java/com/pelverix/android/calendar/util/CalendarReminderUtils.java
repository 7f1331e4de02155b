package com.pelverix.android.calendar.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.pelverix.android.calendar.vo.Calendar;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Device calendar access through CalendarContract: finds or creates the named local calendar,
 * writes an event with its alert, looks events up, deletes one.
 */
public class CalendarReminderUtils {

    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }

    /**
     * Id of the calendar with this name, or -1.
     */
    private static long queryCalendarByName(Activity activity, String calendarName) {
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                    new String[]{CalendarContract.Calendars._ID},
                    CalendarContract.Calendars.NAME + " = ?", new String[]{calendarName}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return -1;
    }

    /**
     * Creates a local calendar of this name; its id, or -1.
     */
    private static long addCalendarAccount(Activity activity, String calendarName) {
        try {
            ContentValues value = new ContentValues();
            value.put(CalendarContract.Calendars.NAME, calendarName);
            value.put(CalendarContract.Calendars.ACCOUNT_NAME, calendarName);
            value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
            value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarName);
            value.put(CalendarContract.Calendars.VISIBLE, 1);
            value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
            value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
            value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
            value.put(CalendarContract.Calendars.OWNER_ACCOUNT, calendarName);
            Uri calendarUri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, calendarName)
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                    .build();
            Uri result = activity.getContentResolver().insert(calendarUri, value);
            // parseId reads the new calendar's id from the end of the returned URI.
            return result == null ? -1 : ContentUris.parseId(result);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Adds the event to the named calendar (created when missing) with an alert the given minutes
     * before the start.
     */
    public static boolean addCalendarEvent(Activity activity, String calendarName, String title, String description,
                                           String location, long startTime, long endTime, long reminders) {
        // A null activity gives false. Every other failure is caught and also gives false.
        if (activity == null) {
            return false;
        }
        try {
            // Looks up by name first, so repeated calls reuse one calendar and don't create
            // duplicates.
            long calId = queryCalendarByName(activity, calendarName);
            if (calId < 0) {
                calId = addCalendarAccount(activity, calendarName);
            }
            if (calId < 0) {
                return false;
            }
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.EVENT_LOCATION, location);
            event.put(CalendarContract.Events.CALENDAR_ID, calId);
            // DTSTART and DTEND are epoch milliseconds. The provider also requires EVENT_TIMEZONE
            // for an event like this one.
            event.put(CalendarContract.Events.DTSTART, startTime);
            event.put(CalendarContract.Events.DTEND, endTime);
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri newEvent = activity.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            if (newEvent == null) {
                return false;
            }
            ContentValues values = new ContentValues();
            // The reminder is tied to the new event by the id at the end of its URI.
            values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
            // Minutes before DTSTART that the alert fires.
            values.put(CalendarContract.Reminders.MINUTES, reminders);
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // If this insert fails, false is returned but the event stays in the calendar.
            Uri reminderUri = activity.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, values);
            return reminderUri != null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Events of the named calendar with the same title, start and end as the given one; null when
     * the calendar cannot be read.
     */
    public static List<Calendar> queryEventInNamedCalendar(Activity activity, Calendar yumcCalendar) {
        Cursor cursor = null;
        try {
            // Null or empty names and titles are searched as "", so they match only rows stored
            // with "".
            String calendarName = isNotEmpty(yumcCalendar.getCalendarName()) ? yumcCalendar.getCalendarName() : "";
            long calId = queryCalendarByName(activity, calendarName);
            List<Calendar> list = new ArrayList<>();
            // An empty list means the calendar doesn't exist. null (below) means an exception,
            // including a null argument or a missing permission.
            if (calId < 0) {
                return list;
            }
            String title = isNotEmpty(yumcCalendar.getTitle()) ? yumcCalendar.getTitle() : "";
            // Start and end must match to the millisecond. Title must match exactly.
            cursor = activity.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                    new String[]{CalendarContract.Events._ID, CalendarContract.Events.TITLE, CalendarContract.Events.DESCRIPTION,
                            CalendarContract.Events.EVENT_LOCATION, CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND},
                    CalendarContract.Events.CALENDAR_ID + " = ? AND " + CalendarContract.Events.TITLE + " = ? AND "
                            + CalendarContract.Events.DTSTART + " = ? AND " + CalendarContract.Events.DTEND + " = ?",
                    new String[]{String.valueOf(calId), title, String.valueOf(yumcCalendar.getStartTime()), String.valueOf(yumcCalendar.getEndTime())},
                    null);
            while (cursor != null && cursor.moveToNext()) {
                Calendar found = new Calendar();
                found.setEventId(cursor.getString(0));
                found.setCalendarName(calendarName);
                found.setTitle(cursor.getString(1));
                found.setDescription(cursor.getString(2));
                found.setLocation(cursor.getString(3));
                found.setStartTime(cursor.getLong(4));
                found.setEndTime(cursor.getLong(5));
                list.add(found);
            }
            return list;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    public static boolean deleteCalendarEvent(Activity activity, int eventId) {
        try {
            // The int id widens to long. It is appended to the events URI.
            Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
            // True only when a row was actually deleted.
            return activity.getContentResolver().delete(deleteUri, null, null) > 0;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
