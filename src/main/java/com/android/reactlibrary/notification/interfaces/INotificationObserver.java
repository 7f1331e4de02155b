/*
 * Declares an empty public interface that asks nothing of implementers.
 */
package com.android.reactlibrary.notification.interfaces;

public interface INotificationObserver {
}
