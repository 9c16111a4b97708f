/*
 * Opens a favourited picture in the shared image preview screen. prepareIntent fills the extras
 * that preview expects, and onCreate reads back the favourite id and URL and attaches a long-press
 * listener to the gallery. Forward results are passed to ForwardHelper after the superclass has
 * handled them.
 */
package com.tencent.mobileqq.favorites.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;

import com.tencent.qqlite.activity.ImagePreviewActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.transfile.TranDbRecord$PicDbRecord;
import com.tencent.widget.Gallery;

import unnamed.ForwardHelper;
import unnamed.PreviewerDefaultActions;
import unnamed.PreviewerLongClickListener;

public class ImagePreviewer extends ImagePreviewActivity
{
  long favId = 0L;
  public String url = null;
  public FavoriteActionSheet actionSheet = null;
  public FavoriteActionSheet$Actions actions = new PreviewerDefaultActions(this);

  /**
   * The same URL is passed as both the local and server URL. The MD5 is empty, and the favourite
   * id travels under "_id" for onCreate to read.
   */
  public static Intent prepareIntent(QQAppInterface app, Activity activity, String url, long favId, Rect thumbBounds)
  {
    return new Intent(activity, ImagePreviewer.class).putExtra("curType", 8000).putExtra("url", url).putExtra("urlAtServer", url).putExtra("_id", favId).putExtra("friendUin", app.getAccount()).putExtra("isSend", 1).putExtra("IS_FROMOTHER_TERMINAL_KEY", false).putExtra("KEY_THUMBNAL_BOUND", thumbBounds).putExtra("KEY_MSG_TYPE", 0).putExtra("picMD5", "").putExtra("KEY_PIC_EXTRA_FLAG", TranDbRecord$PicDbRecord.EXTRA_FLAG_SEND_RAW_PHOTO).putExtra("KEY_MSG_VERSION_CODE", 0);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Bundle extras = getIntent().getExtras();
    // These fields keep the favourite id and URL for the long-press and default actions built with
    // this activity.
    this.favId = extras.getLong("_id");
    this.url = extras.getString("url");
    ((Gallery)findViewById(2131296883)).setOnItemLongClickListener(new PreviewerLongClickListener(this));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Runs after the superclass, so forward results are handled once the preview's own result
    // handling is done.
    ForwardHelper.onForwardResult(this, requestCode, resultCode, data);
  }
}
