package com.bellelor.android.superapp.ui;

import com.bellelor.android.superapp.vo.UserMsg;

import java.util.Comparator;

class MsgActivityClosure6
  implements Comparator<UserMsg>
{
  /**
   * Newest first. Equal times return -1 and not 0, so the contract for equal items is not kept.
   */
  public int compare(UserMsg paramUserMsg1, UserMsg paramUserMsg2)
  {
    if (paramUserMsg1.getTime() - paramUserMsg2.getTime() >= 0L)
      return -1;
    return 1;
  }
}
