/*
 * Lets the user pick a dress for their avatar role. On create it reads the user's card and the
 * dress list for the role, fills the list through the adapter and scrolls to the worn dress.
 * Tapping an unowned, priced dress opens a purchase dialog, while tapping an owned or free dress
 * that is not worn applies it. Applying a dress hides the list and plays a looping frame animation
 * from the assets. It also takes coins when the dress is paid for, prepares the dress resources
 * and saves the dress to the card, either at once or after a download, after which FinishTask
 * closes the screen.
 */
package com.tencent.mobileqq.activity.cmshow;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.image.URLDrawable;
import com.tencent.image.URLImageView;
import com.tencent.mobileqq.activity.aio.item.FrameAnimationActor;
import com.tencent.mobileqq.apollo.ApolloDressConfig;
import com.tencent.mobileqq.apollo.ApolloDressConfig$DressInfo;
import com.tencent.mobileqq.apollo.integral.ApolloTaskManager;
import com.tencent.mobileqq.apollo.task.ApolloActionHelper;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.CardHandler;
import com.tencent.mobileqq.app.FriendsManager;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.Card;
import com.tencent.mobileqq.fpsreport.FPSSwipListView;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.qqlite.transfile.URLDrawableHelper;
import com.tencent.mobileqq.utils.ArrayUtils;
import com.tencent.mobileqq.utils.QQwatchDialogUtils;
import com.tencent.qqlite.R;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CmShowChangeDressActivity
  extends BaseActivity
  implements View.OnClickListener
{
  /**
   * Holds the current user's card; saveDress replaces it with a fresh copy from FriendsManager.
   */
  Card card;
  FrameAnimationActor frameActor;
  private CmShowChangeDressActivity$Dressadapter adapter;
  private ImageView animView;
  private ApolloDressConfig dressConfig;
  private FPSSwipListView listView;
  /**
   * Holds the ids of dresses the card already owns, read once in doOnCreate; the adapter and
   * onClick check ownership against it.
   */
  ArrayList suitIds;
  List<ApolloDressConfig$DressInfo> dressList;
  int imageWidth;
  int imageHeight;

/**
 * These package-level bridges let the listener classes call this activity's private methods.
 */
static Drawable accessLoadFrameDrawable(CmShowChangeDressActivity activity, int frameIndex)
{
  return activity.loadFrameDrawable(frameIndex);
}

static void accessApplyDress(CmShowChangeDressActivity activity, ApolloDressConfig$DressInfo dressInfo, boolean free)
{
  activity.applyDress(dressInfo, free);
}

static boolean accessIsDressWorn(CmShowChangeDressActivity activity, Card card, int[] dressIds)
{
  return activity.isDressWorn(card, dressIds);
}

@Override
protected boolean doOnCreate(Bundle savedInstanceState)
{
  super.doOnCreate(savedInstanceState);
  this.mFlingHandler.onStart();
  // The card has to be loaded before loadDressConfig and initViews, which read its role id, suit
  // ids and worn dress ids.
  this.card = ((FriendsManager)this.app.getManager(43)).getCard(this.app.getCurrentUin());
  this.suitIds = this.card.getSuitIds();
  loadDressConfig();
  initViews();
  return true;
}

private void loadDressConfig()
{
  this.dressConfig = ApolloDressConfig.getInstance();
  this.dressList = this.dressConfig.getDressList(this.card.roleID);
}

private void initViews()
{
  setContentView(com.tencent.qqlite.modules.cmshow.R.layout.activity_change_dress);
  this.listView = ((FPSSwipListView)findViewById(com.tencent.qqlite.modules.cmshow.R.id.dress_list));
  // This preview size is used by loadDressImage for every remote preview, so it is set before the
  // adapter is attached.
  this.imageWidth = ((int)getResources().getDimension(R.dimen.dress_image_width));
  this.imageHeight = ((int)getResources().getDimension(R.dimen.dress_image_height));
  this.adapter = new CmShowChangeDressActivity$Dressadapter(this, this);
  this.listView.setAdapter(this.adapter);
  // Scrolls to the first dress whose ids match the worn set, or to row 0 when none matches.
  int selectedIndex = findSelectedIndex();
  this.listView.setSelection(selectedIndex);
  initFrameAnimation();
  DataReportUtils.submitReport(this.app, DataReportUtils.buildStoreHomeReport().setAction("exp_store_home").build(this.app));
}

/**
 * Frame n is read from the asset cmshow_change_dress/change_dress followed by n and .webp, e.g.
 * frame 3 loads change_dress3.webp. Any failure while opening or decoding stops the actor and
 * returns null.
 */
private Drawable loadFrameDrawable(int frameIndex)
{
  try
  {
    String path = "cmshow_change_dress/change_dress" + frameIndex + ".webp";
    InputStream in = getAssets().open(path);
    Bitmap bitmap;
    try
    {
      bitmap = BitmapFactory.decodeStream(in);
    }
    finally
    {
      // The stream is closed whether decoding succeeds or throws.
      in.close();
    }
    return new BitmapDrawable(bitmap);
  }
  catch (Exception e) {}
  this.frameActor.stop();
  return null;
}

private void initFrameAnimation()
{
  this.animView = ((ImageView)findViewById(com.tencent.qqlite.modules.cmshow.R.id.change_dress_anim));
  // The animation view starts hidden until applyDress shows it, and frame 0 is set ahead of time
  // so the view has an image before the first frame request.
  this.animView.setVisibility(View.GONE);
  this.frameActor = new FrameAnimationActor(this.animView, null, 25, 15);
  this.frameActor.setFrameDrawable(loadFrameDrawable(0));
  this.frameActor.setRepeat(true);
  this.frameActor.setListener(new CmShowChangeDressActivity$FrameLoader(this));
}

@Override
protected void doOnActivityResult(int requestCode, int resultCode, Intent data) {}

@Override
protected void doOnResume()
{
  super.doOnResume();
}

@Override
protected void doOnDestroy()
{
  this.frameActor.stop();
  super.doOnDestroy();
}

@Override
protected void requestWindowFeature(Intent intent)
{
  super.requestWindowFeature(intent);
  // Android accepts window features only before content is set, so this request has to come before
  // initViews calls setContentView.
  getWindow().requestFeature(1);
}

@Override
public void onClick(View view)
{
  // The tag is the row's view holder set by the adapter, so its position indexes dressList.
  CmShowChangeDressActivity$ViewHolder viewHolder = (CmShowChangeDressActivity$ViewHolder)view.getTag();
  ApolloDressConfig$DressInfo dressInfo = (ApolloDressConfig$DressInfo)this.dressList.get(viewHolder.position);
  // a dress that is not owned and has a price has to be bought first
  if ((!ArrayUtils.contains(this.suitIds, dressInfo.id)) && (dressInfo.corns != 0))
  {
    showPurchaseDialog(dressInfo);
  }
  else
  {
    // Tapping the dress that is already worn does nothing, whether it is owned or free.
    if (isDressWorn(this.card, dressInfo.dressIds)) {
      return;
    }
    // Owned dresses and free dresses both go through as free, so no coins are taken for them.
    applyDress(dressInfo, true);
  }
}

private void applyDress(ApolloDressConfig$DressInfo dressInfo, boolean free)
{
  // The list is swapped for the animation while the dress is being prepared, and FinishTask later
  // closes the screen.
  this.animView.setVisibility(View.VISIBLE);
  this.listView.setVisibility(View.GONE);
  try
  {
    // A failure to start the animation is ignored, so the dress is still applied.
    this.frameActor.start(0L);
  }
  catch (Exception e) {}
  ApolloTaskManager taskManager = (ApolloTaskManager)this.app.getManager(ApolloTaskManager.APOLLO_TASK_MANAGER);
  // Coins are deducted only for a purchase, and this happens before the resources are prepared or
  // the dress is saved.
  if (!free) {
    taskManager.consumeCoins(dressInfo.corns);
  }
  CmShowChangeDressActivity$FinishTask finishTask = new CmShowChangeDressActivity$FinishTask(this, free);
  // The finish task runs 500 ms after saving when the resources are ready, or right after saving
  // once a download completes.
  requestDressAction(this.card.roleID, dressInfo, finishTask, 500);
}

private void showPurchaseDialog(ApolloDressConfig$DressInfo dressInfo)
{
  // Both buttons share one listener, which tells them apart by view id.
  Dialog dialog = QQwatchDialogUtils.createDialog(this, com.tencent.qqlite.modules.cmshow.R.layout.dialog_buy_dress);
  ApolloTaskManager taskManager = (ApolloTaskManager)this.app.getManager(ApolloTaskManager.APOLLO_TASK_MANAGER);
  Button confirmButton = (Button)dialog.getWindow().findViewById(com.tencent.qqlite.modules.cmshow.R.id.dialog_confirm);
  Button cancelButton = (Button)dialog.getWindow().findViewById(com.tencent.qqlite.R.id.dialog_cancel);
  TextView priceText = (TextView)dialog.getWindow().findViewById(com.tencent.qqlite.modules.cmshow.R.id.dialog_price);
  TextView balanceText = (TextView)dialog.getWindow().findViewById(com.tencent.qqlite.modules.cmshow.R.id.dialog_balance);
  balanceText.setText(String.valueOf(taskManager.getCoins()));
  priceText.setText(String.valueOf(dressInfo.corns));
  CmShowChangeDressActivity$BuyDialogClickListener clickListener = new CmShowChangeDressActivity$BuyDialogClickListener(this, dressInfo, taskManager, dialog);
  cancelButton.setOnClickListener(clickListener);
  confirmButton.setOnClickListener(clickListener);
  confirmButton.setBackgroundResource(R.drawable.dialog_confirm_bg);
  ((TextView)dialog.getWindow().findViewById(com.tencent.qqlite.modules.cmshow.R.id.dialog_balance)).setText("" + taskManager.getCoins());
  dialog.show();
}

@Override
public void doOnBackPressed()
{
  super.doOnBackPressed();
}

final void loadDressImage(URLImageView imageView, ApolloDressConfig$DressInfo dressInfo, ProgressBar progressBar)
{
  // Dresses with id 0 or 1 use bundled preview drawables and never show the progress bar; any
  // other id loads its preview from its URL.
  if (dressInfo.id == 0)
  {
    Drawable previewDrawable = getResources().getDrawable(com.tencent.qqlite.modules.cmshow.R.drawable.dress_preview_id0);
    progressBar.setVisibility(View.GONE);
    imageView.setImageDrawable(previewDrawable);
  }
  else if (dressInfo.id == 1)
  {
    Drawable previewDrawable = getResources().getDrawable(com.tencent.qqlite.modules.cmshow.R.drawable.dress_preview_id1);
    progressBar.setVisibility(View.GONE);
    imageView.setImageDrawable(previewDrawable);
  }
  else
  {
    String previewUrl = dressInfo.getPreviewUrl();
    URL url = null;
    try
    {
      url = new URL(previewUrl);
    }
    catch (MalformedURLException e) {}
    // A fully transparent placeholder is shown while the remote preview loads.
    ColorDrawable loadingDrawable = new ColorDrawable(0);
    URLDrawable urlDrawable = URLDrawable.getDrawable(url, this.imageWidth, this.imageHeight, loadingDrawable, URLDrawableHelper.FAILED_DRAWABLE, true, 12.0F);
    // When the drawable's status is 1, the bar is hidden without a download; otherwise
    // auto-download is switched on and the bar is shown.
    if (urlDrawable.getStatus() == 1) {
      progressBar.setVisibility(View.GONE);
    } else {
      urlDrawable.setAutoDownload(true);
      progressBar.setVisibility(View.VISIBLE);
    }
    imageView.setImageDrawable(urlDrawable);
    // If the drawable already shows something other than the placeholder or the failure image, the
    // bar is hidden whatever the status.
    if ((urlDrawable.getCurrDrawable() != URLDrawableHelper.FAILED_DRAWABLE) && (urlDrawable.getCurrDrawable() != loadingDrawable)) {
      progressBar.setVisibility(View.GONE);
    }
    urlDrawable.setURLDrawableListener(new CmShowChangeDressActivity$DressImageLoadListener(this, progressBar));
  }
  // The two bundled previews are shifted down by the offset dimension, since scrolling by a
  // negative y moves the content down. All other previews are reset to 0 so that a recycled image
  // view does not keep the shift.
  if ((dressInfo.id == 0) || (dressInfo.id == 1)) {
    imageView.scrollTo(0, (int)-getResources().getDimension(R.dimen.dress_image_offset));
  } else {
    imageView.scrollTo(0, 0);
  }
}

/**
 * The worn set is compared as text. The ids are turned into a JSON array, e.g. {3, 7} becomes
 * "[3,7]", which must equal card.strDressIds exactly, in the same order. Any exception, such as
 * null ids, counts as not worn.
 */
private boolean isDressWorn(Card card, int[] dressIds) {
  try
  {
    JSONArray dressIdArray = new JSONArray();
    for (int i = 0; i < dressIds.length; i++) {
      dressIdArray.put(dressIds[i]);
    }
    return dressIdArray.toString().equals(card.strDressIds); } catch (Exception e) {
    return false;
  }
}

/**
 * When prepareDressRes reports the resources as ready, this saves the dress and posts onDressed on
 * the main looper after delayMillis. Otherwise nothing more happens here, and the download
 * listener does both after the download, without the delay.
 */
private void requestDressAction(int roleId, ApolloDressConfig$DressInfo dressInfo, Runnable onDressed, int delayMillis)
{
  // when the resources are not ready yet, the download listener saves the dress later
  boolean ready = ApolloActionHelper.prepareDressRes(this.app.getCurrentUin(), roleId, dressInfo.dressIds, this.app, new CmShowChangeDressActivity$DressResDownloadListener(this, dressInfo, onDressed));
  if (ready)
  {
    saveDress(dressInfo);
    if (onDressed != null) {
      new Handler(getMainLooper()).postDelayed(onDressed, delayMillis);
    }
  }
}

final void saveDress(ApolloDressConfig$DressInfo dressInfo)
{
  FriendsManager friendsManager = (FriendsManager)this.app.getManager(43);
  // The card is fetched again so the change is made on the manager's current copy. The dress is
  // recorded as owned and worn, the card is stored, and the new watch config is sent.
  this.card = friendsManager.getCard(this.app.getCurrentUin());
  this.card.addSuitIds(dressInfo.id);
  this.card.setRoleDressIds(dressInfo.dressIds);
  friendsManager.saveCard(this.card);
  ((CardHandler)this.app.getBusinessHandler(QQAppInterface.CARD_HANLDER)).sendWatchConfig(this.card.buildWatchConfig());
}

private int findSelectedIndex()
{
  // A linear scan returns the first match, and 0 when nothing is worn or the list is empty.
  for (int i = 0; i < this.dressList.size(); i++) {
    if (isDressWorn(this.card, ((ApolloDressConfig$DressInfo)this.dressList.get(i)).dressIds)) {
      return i;
    }
  }
  return 0;
}
}
