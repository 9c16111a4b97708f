/*
 * Base list adapter that does each row's heavier binding in a task rather than inside getView.
 * getView keys a row's tag view with a token plus the item and attaches a ViewTag holding a
 * DeferredLoadTask to the row. The task runs at once when the list is not scrolling; otherwise it
 * waits until scrolling goes idle, when onScrollStateChanged runs the unfinished tasks of every
 * visible row. Subclasses supply the row view, the tag-view id, data lookup and how tasks are run
 * or deferred.
 */
package com.tencent.qqlite.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import unnamed.DeferredBindTask;
import unnamed.DeferredLoadTask;
import unnamed.ViewTag;

public abstract class BaseWhatASmoothAdapter extends BaseAdapter
  implements AbsListView.OnScrollListener
{
  public static final String TAG = "WhatASmoothAdapter";
  protected Context context;
  protected LayoutInflater inflater;
  /**
   * Identity strings of fresh Objects, prefixed to item keys to mark how rows were bound;
   * resetTokens replaces both.
   */
  private String prefixToken = new Object().toString();
  public String currentToken = new Object().toString();
  protected Handler mainHandler;
  private boolean isScrolling = false;

  public BaseWhatASmoothAdapter(Context ctx) {
    this.context = ctx;
    this.inflater = LayoutInflater.from(this.context);
    this.mainHandler = new Handler(ctx.getMainLooper());
  }

  /**
   * Marks the tag active, stores a DeferredBindTask for the data at position in it and posts the
   * task to the main handler; null data posts nothing.
   */
  public final void scheduleBind(View view, Object key, int position, ViewTag tag)
  {
    Object data = getDataAt(position);
    if (data != null) {
      DeferredBindTask bindTask = new DeferredBindTask(this, view, data, key, position, tag);

      ViewTag.setActive(tag, true);
      ViewTag.setTask(tag, bindTask);
      this.mainHandler.post(bindTask);
    }
  }
  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    View itemView = obtainItemView(position, convertView, parent);

    View tagView = itemView.findViewById(getTagViewId());
    if (tagView != null) {
      String prefixedKey = this.prefixToken + getItem(position);
      String currentKey = this.currentToken + getItem(position);

      // A tag view not tagged with the current key gets a new ViewTag. When the two keys differ,
      // the tag view is also re-keyed with prefixedKey and passed to bindItemTag.
      if (!currentKey.equals(tagView.getTag())) {
        if (!currentKey.equals(prefixedKey)) {
          tagView.setTag(prefixedKey);

          bindItemTag(tagView, position);
        }

        ViewTag newViewTag = new ViewTag(this, null);
        ViewTag.setTask(newViewTag, new DeferredLoadTask(this, tagView, prefixedKey, position, newViewTag));

        // drop the task still pending from the view's previous item
        Object previousTag = itemView.getTag();
        if ((previousTag != null) && ((previousTag instanceof ViewTag))) {
          if (!ViewTag.isDone((ViewTag)previousTag)) {
            if (ViewTag.getTask((ViewTag)previousTag) != null) {
              this.mainHandler.removeCallbacks(ViewTag.getTask((ViewTag)previousTag));
            }
          }
        }

        itemView.setTag(newViewTag);
      }

      Object currentTag = itemView.getTag();

      if ((currentTag != null) && ((currentTag instanceof ViewTag))) {
        ViewTag viewTag = (ViewTag)currentTag;

        // Outside scrolling the task runs through runTask right away and is marked done, so the
        // idle sweep in onScrollStateChanged skips it.
        if ((!this.isScrolling) && (!ViewTag.isDone(viewTag))) {
          runTask(ViewTag.getTask(viewTag));
          ViewTag.setDone(viewTag, true);
        }
      }
    }
    return itemView;
  }

  @Override
  public void onScrollStateChanged(AbsListView listView, int scrollState)
  {
    switch (scrollState)
    {
    default:
      break;
    // State 0 is SCROLL_STATE_IDLE, and each visible row whose task has not run gets it run now.
    // States 1 and 2, touch scroll and fling, only set the flag, so getView defers.
    case 0:
      this.isScrolling = false;
      int childCount = listView.getChildCount();
      for (int j = 0; j < childCount; j++) {
        View child = listView.getChildAt(j);
        Object tag = child.getTag();
        if ((tag == null) || (!(tag instanceof ViewTag))) {
          continue;
        }
        ViewTag viewTag = (ViewTag)tag;

        if (!ViewTag.isDone(viewTag)) {
          runTask(ViewTag.getTask(viewTag));
          ViewTag.setDone(viewTag, true);
        }

      }

      break;
    case 1:
      this.isScrolling = true;
      break;
    case 2:
      this.isScrolling = true;
    }
  }

  @Override
  public final void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }

  /**
   * Fresh tokens make every current key differ from the tags already stored, so each row gets a
   * new ViewTag and task on its next getView.
   */
  protected void resetTokens()
  {
    this.prefixToken = new Object().toString();
    this.currentToken = new Object().toString();
  }

  protected abstract int getTagViewId();

  protected abstract View obtainItemView(int position, View convertView, ViewGroup parent);

  protected abstract void bindItemTag(View view, int position);

  public abstract void bindView(View view, Object data);

  protected abstract Object getDataAt(int position);

  protected abstract void deferTask(Runnable task);

  protected abstract void runTask(Runnable task);
}
