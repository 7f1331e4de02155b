/*
 * Orders messages by getTime with larger times first.
 */
package com.bellelor.android.superapp.ui;

import com.bellelor.android.superapp.vo.UserMsg;

import java.util.Comparator;

class MsgActivityNewestFirst
  implements Comparator<UserMsg>
{
  /**
   * Newest first. Equal times return 0.
   */
  public int compare(UserMsg paramUserMsg1, UserMsg paramUserMsg2)
  {
    // Example: times 200 and 100 give diff 100, so the result is -1 and the message with time 200
    // sorts first.
    long diff = paramUserMsg1.getTime() - paramUserMsg2.getTime();
    if (diff > 0L)
      return -1;
    if (diff == 0L)
      return 0;
    return 1;
  }
}
