package com.hp.belderia.service;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import org.json.JSONArray;

/**
 * 统一管理界面绘制的各种弹出框等基本UI元素。
 * 不保存当前的界面引用context，在使用时传入前台context。
 *
 */
public interface IUIManager {

	/**
	 * Shared result callback for UI elements such as the filter list that report a selection back
	 * to the caller.
	 */
	public interface UIManagerCallBack {
		/**
		 * Called on success with an object whose type depends on the UI element.
		 */
		void ecSuccess(final Object object);

		/**
		 * Called on failure with an object whose type depends on the UI element.
		 */
		void ecFail(final Object object);
	}

    /**
     * 弹出即时消息提示框。
     * @param context 前台容器Activity
     * @param message 想要显示的字符串信息
     * @param duration 消息框的显示时间
     */
    public void showInstantMessage(Context context, String message, long duration);

    /**
     * 弹出带筛选框列表；
     * @param title 标题
     * @param items 列表数据，JSONArray 类型的列表信息
     */
    public void searchlist(final Context context, final String title, final JSONArray items,final UIManagerCallBack callBack);



    /**
     * 显示BusyDialog
     *
     * @param message  提醒文字内容
     * @param listener 取消监听
     */
    public void showBusyDialog(final Context context, final String message,
                               DialogInterface.OnCancelListener listener);

    /**
     * 停止BusyDialog
     *  @param context */
    public void stopBusyDialog(Context context);

    /**
     * 弹出PopupMenu
     *  @param activity
     * @param itemDatatag 数据字典标签
     * @param itemClickListener*/
    public void showPopupMenu(final Activity activity, final String itemDatatag,
                              final JSONArray items,
                              android.content.DialogInterface.OnClickListener itemClickListener);

    /**
     * 弹出ComboBox
     *  @param activity
     * @param itemDatatag 数据字典标签
     * @param selectedItem
     * @param itemClickListener    */
    public void showComboBox(final Activity activity, final String itemDatatag,
                             final JSONArray items,
                             int selectedItem, android.content.DialogInterface.OnClickListener itemClickListener, final boolean cancelable,
                             DialogInterface.OnCancelListener cancelListener);

}
