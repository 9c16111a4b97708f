package com.tencent.qqlite.widget;

/**
 * onEnd receives the Throwable from a failed bitmap setup, or null after the fade.
 */
public interface SteamyView$SteamyViewListener {
  /**
   * 用户开始在图片范围内擦除。
   */
  public void onStrokeStart();
  /**
   * 填充动画开始。
   */
  public void onFillStart();
  /**
   * 动画结束，如果动画中出现错误，那么返回对应的错误，否则返回NULL。
   * @param e 出错时的错误对象， 否则为NULL。
   */
  public void onEnd(Throwable e);
  /**
   * 当前视图已经从窗口中移除。
   */
  public void onDetached();
}
