/*
 * Decodes the next GifImage frame off the main thread, then has the image schedule the following
 * frame; failures and cancellation are reported back to the image.
 */
package com.tencent.image;

import android.os.AsyncTask;

class GifImage$DecodeNextFrameAsyncTask extends AsyncTask<Void, Void, Object>
{
  final GifImage image;
  long nextFrameDrawingTime;

  public GifImage$DecodeNextFrameAsyncTask(GifImage image, long nextFrameDrawingTime)
  {
    this.image = image;
    this.nextFrameDrawingTime = nextFrameDrawingTime;
  }

  @Override
  protected Object doInBackground(Void... params)
  {
    Throwable error;
    try
    {
      boolean hasFrame = this.image.decodeNextFrame();
      // Called even when no frame was decoded, so the image receives false and decides what
      // happens next.
      this.image.scheduleNext(hasFrame, this.nextFrameDrawingTime);
      error = null;
    }
    catch (Throwable t)
    {
      error = t;
    }
    return error;
  }

  @Override
  protected void onCancelled()
  {
    this.image.onDecodeCancelled();
  }

  @Override
  protected void onPostExecute(Object result)
  {
    // A null result means decoding and scheduling both finished without throwing, so nothing is
    // reported.
    if (!(result instanceof Throwable))
      return;
    this.image.onDecodeError((Throwable)result);
  }
}
