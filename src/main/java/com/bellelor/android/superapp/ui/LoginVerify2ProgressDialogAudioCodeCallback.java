/*
 * Network callback for a voice verification-code request that turns the reply into codes for the
 * dialog's smscode_audioHandler. onComplete parses the reply with getSmscodeAudioJson. With code
 * "0": sent with a captcha posts 1, sent without one posts 0, and not sent posts 2 carrying the
 * Smscode. A non-zero code posts 100000. onError logs response[1] and posts 100000.
 */
package com.bellelor.android.superapp.ui;

import android.os.Message;

import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.Smscode;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

/**
 *
 * 语音验证码
 */
class LoginVerify2ProgressDialogAudioCodeCallback
  implements IHttpRep
{
  LoginVerify2ProgressDialog outer;

  LoginVerify2ProgressDialogAudioCodeCallback(LoginVerify2ProgressDialog dialog)
  {
    this.outer = dialog;
  }

  public void onComplete(String response)
  {
    LogUtils.i("applog", "------------onComplete,smscode_audio," + response);
    // Any exception here, such as a non-numeric code or a null Smscode, is printed and nothing is
    // posted, so the dialog and its button stay as they were.
    try
    {
      String[] json = LoginManager.getInstance().getSmscodeAudioJson(this.outer.mcontext, response, 2);
      if (Integer.valueOf(json[0]).intValue() == 0)
      {
        Smscode smscode = LoginManager.getInstance().getSmscode(json[1]);
        if (smscode.getSent())
        {
          boolean hasCaptcha = Utils.isStringNotBlank(smscode.getCaptcha());
          if (hasCaptcha)
          {
            Message captchaMessage = new Message();
            captchaMessage.what = 1;
            captchaMessage.obj = smscode;
            this.outer.smscode_audioHandler.sendMessage(captchaMessage);
            return;
          }
          Message sentMessage = new Message();
          sentMessage.what = 0;
          this.outer.smscode_audioHandler.sendMessage(sentMessage);
          return;
        }
        Message failMessage = new Message();
        failMessage.what = 2;
        failMessage.obj = smscode;
        this.outer.smscode_audioHandler.sendMessage(failMessage);
        return;
      }
      Message errorMessage = new Message();
      errorMessage.what = 100000;
      this.outer.smscode_audioHandler.sendMessage(errorMessage);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void onError(String[] response)
  {
    LogUtils.i("applog", "------onError,smscode_audio," + response[1]);
    Message message = new Message();
    message.what = 100000;
    this.outer.smscode_audioHandler.sendMessage(message);
  }
}
