package com.bellelor.android.superapp.ui;

import com.bellelor.android.superapp.vo.UserMsg;

import java.util.Comparator;

class MsgActivityNewestFirst2
  implements Comparator<UserMsg>
{
  /**
   * Newest first, same as MsgActivityNewestFirst, equal times give 0.
   */
  public int compare(UserMsg paramUserMsg1, UserMsg paramUserMsg2)
  {
    return Long.compare(paramUserMsg2.getTime(), paramUserMsg1.getTime());
  }
}
