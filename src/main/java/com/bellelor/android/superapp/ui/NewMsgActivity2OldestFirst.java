package com.bellelor.android.superapp.ui;

import com.bellelor.android.superapp.vo.UserMsg;

import java.util.Comparator;

class NewMsgActivity2OldestFirst
  implements Comparator<UserMsg>
{
  /**
   * Oldest first, the reverse of the message list comparators; equal times give 0.
   */
  public int compare(UserMsg paramUserMsg1, UserMsg paramUserMsg2)
  {
    if (paramUserMsg1.getTime() - paramUserMsg2.getTime() > 0L)
      return 1;
    if (paramUserMsg1.getTime() - paramUserMsg2.getTime() == 0L)
      return 0;
    return -1;
  }
}
