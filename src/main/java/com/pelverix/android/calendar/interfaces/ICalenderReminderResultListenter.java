package com.pelverix.android.calendar.interfaces;

import com.pelverix.android.calendar.vo.CalendarRemindResult;

/**
 * Receives the result of a calendar reminder call.
 */
public interface ICalenderReminderResultListenter {
    /**
     * The result code follows the table in CalendarRemindResult.
     */
    void result(CalendarRemindResult calendarRemindResult);
}
