/*
 * Contract that CalendarReminder forwards to and CalendarReminderImpl fulfils. Add and delete
 * report through a result listener, query returns matching events, and removeNatificationWindow
 * dismisses the prompt.
 */
package com.pelverix.android.calendar;

import android.app.Activity;

import com.pelverix.android.calendar.interfaces.ICalenderReminderResultListenter;
import com.pelverix.android.calendar.vo.Calendar;

import java.util.List;

public interface ICalendarReminder {
    void addCalendarEvent(Activity activity,Calendar yumcCalendar,ICalenderReminderResultListenter iCalanderReminderListenter);
    void deleteCalendarEvent(final Activity activity, final String eventId, final ICalenderReminderResultListenter iCalanderReminderListenter);
    List<Calendar> queryEventsCalendar(Activity activity, Calendar yumcCalendar);
    void removeNatificationWindow(Activity activity);
}
