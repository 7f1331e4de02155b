/*
 * Singleton implementation that adds, deletes and queries system calendar events and reports each
 * outcome as a CalendarRemindResult. addCalendarEvent either goes straight to a check-then-insert,
 * or first shows a native bottom prompt whose confirm button requests read and write calendar
 * permissions. Result codes are 0 success, 1 cancel, 2 fail, 3 repeat and -1 no permission. The
 * prompt is dismissed by posting a what = 0 message carrying the activity to the shared handler.
 * Delete always requests permissions, while query only checks READ_CALENDAR and returns null
 * without it.
 */
package com.pelverix.android.calendar;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;

import com.pelverix.android.calendar.interfaces.ICalenderReminderResultListenter;
import com.pelverix.android.calendar.services.NativePromptManager;
import com.pelverix.android.calendar.util.CalendarReminderUtils;
import com.pelverix.android.calendar.vo.Calendar;
import com.pelverix.android.calendar.vo.CalendarRemindResult;
import com.pelverix.permission.PermissionListener;
import com.pelverix.permission.PermissionsUtil;

import java.util.List;

/**
 * 日历实现类
 */

class CalendarReminderImpl implements ICalendarReminder {

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private CalendarReminderImpl() {
    }

    /**
     * volatile so a thread that sees a non-null value also sees a fully constructed object under
     * double-checked locking.
     */
    private static volatile ICalendarReminder calendarReminderImpl;

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both passed the outer check from creating two instances.
     */
    public static ICalendarReminder getInstance() {
        if (calendarReminderImpl == null) {
            synchronized (CalendarReminderImpl.class) {
                if (calendarReminderImpl == null) {
                    calendarReminderImpl = new CalendarReminderImpl();
                }
            }
        }
        return calendarReminderImpl;
    }

    /**
     * 添加日历提醒
     *
     * @param activity
     * @param yumcCalendar
     * @param iCalanderReminderListenter
     */
    @Override
    public void addCalendarEvent(final Activity activity, final Calendar yumcCalendar, final ICalenderReminderResultListenter iCalanderReminderListenter) {
        try {
            // Without the prompt, no permission is requested here. If calendar access then fails,
            // existEventInCalendar returns false, addCalendar returns false, and the listener gets
            // code 2 "fail".
            if (yumcCalendar.isNativePrompt()) {//需要友好提示
                // The first listener is the cancel path reporting code 1; the second starts the
                // permission request.
                NativePromptManager.getInstance().showNatificationBottom(activity,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Cancel reports to the listener first and then posts the window
                                // removal.
                                CalendarRemindResult resultDto = new CalendarRemindResult();
                                resultDto.setResultCode(1);
                                resultDto.setMsg("cancel");
                                iCalanderReminderListenter.result(resultDto);
                                try {
                                    // Removal goes through the handler, so it runs on the looper
                                    // of the thread that first called getInstance, not inside this
                                    // click.
                                    Message message = new Message();
                                    message.what = 0;
                                    message.obj = activity;
                                    handler.sendMessage(message);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PermissionsUtil.requestPermission(activity, 172800000L, new PermissionListener() {
                                    @Override
                                    public void permissionGranted(@NonNull String[] permissions) {
                                        try {
                                            // On grant, the prompt removal is posted before the
                                            // insert, whereas cancel and denial report to the
                                            // listener first.
                                            Message message = new Message();
                                            message.what = 0;
                                            message.obj = activity;
                                            handler.sendMessage(message);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                        CalendarRemindResult resultDto = new CalendarRemindResult();
                                        // Checks for an existing match before inserting to avoid
                                        // duplicates. A match gives code 3 "repeat" with no
                                        // insert; otherwise a successful insert gives 0 and a
                                        // failed one gives 2.
                                        if (!existEventInCalendar(activity, yumcCalendar)) {
                                            if (addCalendar(activity, yumcCalendar)) {
                                                resultDto.setResultCode(0);
                                                resultDto.setMsg("success");
                                            } else {
                                                resultDto.setResultCode(2);
                                                resultDto.setMsg("fail");
                                            }
                                        } else {
                                            resultDto.setResultCode(3);
                                            resultDto.setMsg("repeat");
                                        }
                                        iCalanderReminderListenter.result(resultDto);

                                    }

                                    @Override
                                    public void permissionDenied(@NonNull String[] permissions) {
                                        // Denial reports -1 and inserts nothing.
                                        CalendarRemindResult resultDto = new CalendarRemindResult();
                                        resultDto.setResultCode(-1);
                                        resultDto.setMsg("no permission");
                                        iCalanderReminderListenter.result(resultDto);
                                        try {
                                            Message message = new Message();
                                            message.what = 0;
                                            message.obj = activity;
                                            handler.sendMessage(message);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR);
                            }
                        });

            } else {
                // Same check-then-insert as the granted branch, but run synchronously on the
                // caller's thread.
                CalendarRemindResult resultDto = new CalendarRemindResult();
                if (!existEventInCalendar(activity, yumcCalendar)) {
                    if (addCalendar(activity, yumcCalendar)) {
                        resultDto.setResultCode(0);
                        resultDto.setMsg("success");
                    } else {
                        resultDto.setResultCode(2);
                        resultDto.setMsg("fail");
                    }
                } else {
                    resultDto.setResultCode(3);
                    resultDto.setMsg("repeat");
                }
                // Here the listener is called before addCalendarEvent returns. In the prompt
                // branch it is called later, from a click or a permission callback.
                iCalanderReminderListenter.result(resultDto);
            }
        } catch (Throwable e) {
            // Anything thrown before a result is built, such as a null yumcCalendar failing at
            // isNativePrompt, means the listener is never called.
            e.printStackTrace();
        }
    }

    /**
     * 添加日历内容
     *
     * @param activity
     * @param yumcCalendar
     * @return
     */
    private boolean addCalendar(Activity activity, Calendar yumcCalendar) {
        try {
            // Each text field falls back to an empty string when CalendarReminderUtils.isNotEmpty
            // rejects it. Start, end and reminders are passed through unchanged.
            String calendarName = CalendarReminderUtils.isNotEmpty(yumcCalendar.getCalendarName()) ? yumcCalendar.getCalendarName() : "";
            String calendarDf = CalendarReminderUtils.isNotEmpty(yumcCalendar.getTitle()) ? yumcCalendar.getTitle() : "";
            String location = CalendarReminderUtils.isNotEmpty(yumcCalendar.getLocation()) ? yumcCalendar.getLocation() : "";
            return CalendarReminderUtils.addCalendarEvent(activity, calendarName, calendarDf,
                    CalendarReminderUtils.isNotEmpty(yumcCalendar.getDescription()) ? yumcCalendar.getDescription() : "",
                    location, yumcCalendar.getStartTime(), yumcCalendar.getEndTime(), yumcCalendar.getReminders());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Any throwable ends up here as false, which callers report as code 2.
        return false;
    }

    /**
     * 判断对应的事件是否存在
     *
     * @param activity
     * @param yumcCalendar
     * @return
     */
    private boolean existEventInCalendar(Activity activity, Calendar yumcCalendar) {
        try {
            // A null or empty list counts as no match. A thrown query also returns false, which
            // lets the insert go ahead.
            List<Calendar> listResult = CalendarReminderUtils.queryEventInNamedCalendar(activity, yumcCalendar);
            if (listResult != null && listResult.size() > 0) {
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 移除natification 窗口内容
     *
     * @param activity
     */
    @Override
    public void removeNatificationWindow(Activity activity) {
        try {
            // Removes the window directly on the caller's thread, unlike the handler path used
            // inside addCalendarEvent.
            NativePromptManager.getInstance().removeWindow(activity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除事件
     * 1.删除成功
     * 2.当前无权限
     * 3.删除失败
     *
     * @param activity
     * @param eventId
     * @param iCalanderReminderListenter
     */
    @Override
    public void deleteCalendarEvent(final Activity activity, final String eventId, final ICalenderReminderResultListenter iCalanderReminderListenter) {
        try {
            // Unlike add, delete requests both permissions every time, with no native prompt.
            PermissionsUtil.requestPermission(activity, 172800000L, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    try {
                        CalendarRemindResult calendarRemindResult = new CalendarRemindResult();
                        // A non-numeric eventId throws NumberFormatException here. The inner catch
                        // only prints it, so the listener gets no result.
                        if (CalendarReminderUtils.deleteCalendarEvent(activity, Integer.valueOf(eventId))) {
                            calendarRemindResult.setResultCode(0);
                            calendarRemindResult.setMsg("success");
                        } else {
                            calendarRemindResult.setResultCode(2);
                            calendarRemindResult.setMsg("fail");
                        }
                        iCalanderReminderListenter.result(calendarRemindResult);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    try {
                        CalendarRemindResult calendarRemindResult = new CalendarRemindResult();
                        calendarRemindResult.setResultCode(-1);
                        calendarRemindResult.setMsg("no permission");
                        iCalanderReminderListenter.result(calendarRemindResult);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }, android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR);
        } catch (Throwable e) {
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
    @Override
    public List<Calendar> queryEventsCalendar(Activity activity, Calendar yumcCalendar) {
        try {
            // Only checks READ_CALENDAR and never requests it, so without the permission the
            // caller gets null and sees no system prompt.
            if (PermissionsUtil.hasPermission(activity, android.Manifest.permission.READ_CALENDAR)) {//当前是否有系统权限
                List<Calendar> listEvent = CalendarReminderUtils.queryEventInNamedCalendar(activity, yumcCalendar);
                return listEvent;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Instance field shared by every prompt in this singleton. Only what == 0 with an Activity in
     * obj is acted on; other messages are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                try {
                    Activity activity = (Activity) msg.obj;
                    NativePromptManager.getInstance().removeWindow(activity);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    };

}
