/*
 * Declares an empty public class that has no fields or methods.
 */
package com.android.reactlibrary.notification.content;

public class NotificationServiceConfig {
}
