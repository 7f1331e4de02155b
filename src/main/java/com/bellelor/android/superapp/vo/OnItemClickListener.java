/*
 * Callback with one method that receives the clicked position as an int.
 */
package com.bellelor.android.superapp.vo;

public  interface OnItemClickListener {
    public void onItemClick(int position);
}
