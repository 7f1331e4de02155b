/*
 * Handler callback that turns message codes 0, 1 and 2 into calls on the keyboard's show, hide and
 * editor-changed listeners, reading them from the shared keyboard on the Handler's thread.
 */
package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Message;

// Dispatches show, hide and editor-change messages to the keyboard's listeners.
final class UPSaftyKeyboardListenerDispatcher implements Handler.Callback {
   final UPSaftyKeyboard keyboard;

   UPSaftyKeyboardListenerDispatcher(UPSaftyKeyboard keyboard) {
      this.keyboard = keyboard;
   }

   @Override
   public final boolean handleMessage(Message message) {
      boolean handled = true;
      switch(message.what) {
      case 0:
         if(this.keyboard.onShowListener != null) {
            this.keyboard.onShowListener.onShow();
         }
         break;
      case 1:
         if(this.keyboard.onHideListener != null) {
            this.keyboard.onHideListener.onHide();
         }

         // Runs after the hide listener, even when none is set.
         UPSaftyKeyboard.access$9700(this.keyboard);
         break;
      case 2:
         if(this.keyboard.onEditorChangedListener != null) {
            // arg1 is stored only when a listener exists; otherwise currentEditorId keeps its old
            // value.
            this.keyboard.currentEditorId = message.arg1;
            this.keyboard.onEditorChangedListener.onEditorChanged(this.keyboard.currentEditorId);
         }
         break;
      default:
         // Returning false lets the Handler fall back to its own handleMessage.
         handled = false;
      }

      return handled;
   }
}
