/*
 * Handler callback that turns save-result messages into toasts on the view's context. The two
 * success codes share one text, and unknown codes show nothing. Returning false in every branch
 * leaves each message to the handler's own handleMessage as well.
 */
package com.tencent.mobileqq.utils.file;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqlite.R;

class PicSaveView$SaveResultToaster
  implements Handler.Callback
{
  final PicSaveView view;

  PicSaveView$SaveResultToaster(PicSaveView view) {
    this.view = view;
  }
  
  @Override
  public boolean handleMessage(Message msg)
  {
  Context context = view.getContext();
  // Without a context no toast can be shown, so the message is left unhandled.
  if (context == null) {
    return false;
  }
  // 1: save failed, 2: saved, 3: already saved before
  switch (msg.what)
  {
    case 1: {
      QQToast.show(context, R.string.save_pic_failure, 0);
      break;
    }
    case 2: {
      QQToast.show(context, R.string.save_pic_success, 0);
      break;
    }
    // A save skipped because the file already existed is reported with the same text as a fresh
    // save.
    case 3: {
      QQToast.show(context, R.string.save_pic_success, 0);
      break;
    }
    default:
      break;
  }
  return false;
  }
}
