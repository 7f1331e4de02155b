/*
 * Removes the VIP adapter's first feed entry and notifies the RecyclerView that position zero is
 * gone; the list must not be empty.
 */
package com.pelverix.android.phhome.adaptor;

class PhHomeVipRecyclerAdaptorRemoveFirst implements Runnable {
    final PhHomeVipRecyclerAdaptor adaptor;

    PhHomeVipRecyclerAdaptorRemoveFirst(PhHomeVipRecyclerAdaptor adaptor) {
        this.adaptor = adaptor;
    }

    public void run() {
        this.adaptor.mList.remove(0);
        this.adaptor.notifyItemRemoved(0);
    }
}
