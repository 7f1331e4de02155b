package com.pelverix.android.calendar.vo;

/**
 * A calendar reminder: the event (title, description, location, start and end in ms), the reminder lead time in minutes, the calendar it goes into, and whether a prompt is shown before asking for the calendar permission. eventId is set on events read back from the device.
 */
public class Calendar {

    /**
     * The provider's _ID read as text. It is set only on events read back by
     * queryEventInNamedCalendar.
     */
    private String eventId;
    /**
     * Events are stored under the calendar with this NAME, which is created when missing.
     */
    private String calendarName;
    private String title;
    private String description;
    private String location;
    /**
     * Epoch milliseconds, written to DTSTART.
     */
    private long startTime;
    /**
     * Epoch milliseconds, written to DTEND.
     */
    private long endTime;
    /**
     * Minutes before the start; becomes the alert's MINUTES.
     */
    private long reminders;
    /**
     * When true, the bottom prompt of NativePromptManager comes before the permission request.
     */
    private boolean isNativePrompt;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getCalendarName() {
        return calendarName;
    }

    public void setCalendarName(String calendarName) {
        this.calendarName = calendarName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getReminders() {
        return reminders;
    }

    public void setReminders(long reminders) {
        this.reminders = reminders;
    }

    public boolean isNativePrompt() {
        return isNativePrompt;
    }

    public void setNativePrompt(boolean isNativePrompt) {
        this.isNativePrompt = isNativePrompt;
    }
}
