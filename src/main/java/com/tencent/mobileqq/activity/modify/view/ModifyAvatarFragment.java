/*
 * A fragment for choosing a new profile avatar and uploading it. initData fills the list with
 * default items: a type 304 entry when a camera is available, then six built-in drawables of type
 * 297. Tapping the 304 entry opens the recent album after a storage permission check and swaps in
 * type 305 media items. Back swaps the defaults in again. Tapping a 297 or 305 item selects it and
 * enables the confirm button. Confirm turns the selection into a file path, uploads it through
 * ProfileCardUtil.uploadAvatar and finishes the host activity. initData uses listView and
 * confirmButton, which initViews looks up.
 */
package com.tencent.mobileqq.activity.modify.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.mobileqq.activity.camera.CameraUtil;
import com.tencent.mobileqq.activity.modify.IModifyAvatarContracts;
import com.tencent.mobileqq.activity.modify.model.ModifyAvatarListViewItem;
import com.tencent.mobileqq.activity.photo.IMediaFilter;
import com.tencent.mobileqq.activity.photo.LocalMediaInfo;
import com.tencent.mobileqq.activity.photo.chat.view.RoundedDrawable;
import com.tencent.mobileqq.activity.photo.chat.view.SquareURLImageView;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.fpsreport.FPSSwipListView;
import com.tencent.mobileqq.startup.step.permission.IPermisstionContract;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.util.ProfileCardUtil;
import com.tencent.qqlite.utils.AlbumUtil;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.utils.StringUtil;
import com.tencent.mobileqq.voice.translate.view.BaseFragment;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.widget.AbsListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import com.tencent.mobileqq.startup.step.permission.IPermisstionContract$IPermissionRequestCallback;

public class ModifyAvatarFragment
  extends BaseFragment
  implements View.OnClickListener, IModifyAvatarContracts.IView
{
  private final String TAG = "ModifyAvatarFragment";
  ModifyAvatarListViewAdapter adapter;
  private BaseActivity activity;
  private ArrayList<ModifyAvatarListViewItem> albumItems;
  public QQAppInterface appInterface;
  Button confirmButton;
  private ArrayList<ModifyAvatarListViewItem> defaultItems;
  private RelativeLayout emptyView;
  private FPSSwipListView listView;
  /**
   * True while defaultItems are shown. showAlbum clears it even when the album is empty, so a
   * later back press hides the empty view and restores the defaults.
   */
  private boolean showingDefault = true;
  /**
   * The row view from the last selecting click. Confirm reads the image currently displayed in it
   * for album items.
   */
  View selectedView;
  
  @Override
  public View createContentView(LayoutInflater inflater, ViewGroup container)
  {
    return inflater.inflate(R.layout.modify_avatar_fragment, container, false);
  }
  
  @Override
  public void initViews(View view)
  {
    this.confirmButton = ((Button)view.findViewById(R.id.confirm_button));
    this.confirmButton.setOnClickListener(this);
    this.listView = ((FPSSwipListView)view.findViewById(R.id.avatar_list));
    // Orientation 0 is horizontal and width -1 is MATCH_PARENT. The footer adds blank space of the
    // footer-height dimension after the last row.
    LinearLayout footer = new LinearLayout(getActivity());
    footer.setOrientation(0);
    footer.setLayoutParams(new AbsListView.LayoutParams(-1, (int)getActivity().getResources().getDimension(R.dimen.avatar_list_footer_height)));
    this.listView.addFooter(footer);
    this.emptyView = ((RelativeLayout)view.findViewById(R.id.album_empty_view));
  }
  
  /**
   * If checkPermission returns false, the album opens only later, through onAllGranted. If it
   * returns true, the album opens at once. A grant or denial of a single permission does nothing.
   */
  protected void checkStoragePermission()
  {
    IPermisstionContract$IPermissionRequestCallback callback = new IPermisstionContract$IPermissionRequestCallback()
    {
      @Override
      public void onAllGranted()
      {
        ModifyAvatarFragment.this.showAlbum();
      }
      
      @Override
      public void onDenied(String permission) {}
      
      @Override
      public void onGranted(String permission) {}
    };
    if (!BaseActivity.checkPermission(new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, callback)) {
      return;
    }
    showAlbum();
  }
  
  /**
   * loadAlbumItems returns null when there is no media. In that case the adapter keeps its default
   * items, and only the empty view is made visible.
   */
  protected void showAlbum()
  {
    QLog.d("ModifyAvatarFragment", 1, "click album");
    this.albumItems = loadAlbumItems();
    if ((this.albumItems != null) && (this.albumItems.size() != 0))
    {
      this.showingDefault = false;
      this.adapter.setItems(this.albumItems);
      this.adapter.notifyDataSetChanged();
      // Positions now refer to the album list, so any selection from the default list is cleared
      // and the list scrolls back to the top.
      resetSelection();
      return;
    }
    this.showingDefault = false;
    this.emptyView.setVisibility(View.VISIBLE);
  }
  
  @Override
  public void initData()
  {
    // If the host is not a BaseActivity, activity and appInterface stay null, yet confirm later
    // uses both.
    if ((getActivity() instanceof BaseActivity))
    {
      this.activity = ((BaseActivity)getActivity());
      this.appInterface = ((QQAppInterface)this.activity.getAppRuntime());
    }
    this.adapter = new ModifyAvatarListViewAdapter(getActivity());
    this.adapter.setItemClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // The row's position is expected as an Integer tag, and clicks on views without one are
        // ignored.
        Integer position = (Integer)view.getTag();
        if (position == null) {
          return;
        }
        ModifyAvatarListViewItem item = ModifyAvatarFragment.this.adapter.getItemAt(position);
        // the first entry opens the album
        if ((position.intValue() == 0) && (item.getType() == 304))
        {
          ModifyAvatarFragment.this.checkStoragePermission();
          return;
        }
        // Only built-in drawable items (297) and album items (305) can be selected. Selecting one
        // records the position and switches the confirm button to its enabled look.
        if ((item.getType() == 297) || (item.getType() == 305))
        {
          ModifyAvatarFragment.this.selectedView = view;
          ModifyAvatarFragment.this.adapter.setSelectedPosition(position.intValue());
          ModifyAvatarFragment.this.confirmButton.setEnabled(true);
          ModifyAvatarFragment.this.confirmButton.setTextColor(ModifyAvatarFragment.this.getResources().getColor(R.color.avatar_confirm_enabled_text));
          ModifyAvatarFragment.this.confirmButton.setBackground(ModifyAvatarFragment.this.getResources().getDrawable(R.drawable.avatar_confirm_enabled_bg));
          return;
        }
        QLog.i("ModifyAvatarFragment", 1, "onClick other type:" + item.getType());
      }
    });
    this.listView.setAdapter(this.adapter);
    // The defaults are built once and reused each time back returns from the album.
    this.defaultItems = buildDefaultItems();
    this.adapter.setItems(this.defaultItems);
    this.adapter.setListView(this.listView);
    this.adapter.notifyDataSetChanged();
  }
  
  private void resetSelection()
  {
    // -1 means nothing is selected, and confirm returns early on any negative position.
    this.adapter.setSelectedPosition(-1);
    this.confirmButton.setEnabled(false);
    this.confirmButton.setTextColor(getResources().getColor(R.color.avatar_confirm_disabled_text));
    this.confirmButton.setBackground(getResources().getDrawable(R.drawable.avatar_confirm_disabled_bg));
    this.listView.setSelection(0);
  }
  
  @Override
  public void onClick(View view)
  {
    if (view.getId() == R.id.confirm_button)
    {
      // Confirm does nothing without a selection. Without a network it only shows a toast and
      // leaves the fragment open.
      int position = this.adapter.getSelectedPosition();
      if (position < 0) {
        return;
      }
      if (!NetworkUtil.isNetworkAvailable(getActivity()))
      {
        QQToast.makeText(getActivity(), 1, R.string.network_unavailable, 0).show();
        return;
      }
      ModifyAvatarListViewItem item = this.adapter.getItemAt(position);
      String path = null;
      // A built-in item's resource bitmap is written as a PNG at quality 100 to avatar_temp.tmp in
      // the app's files directory. The path is assigned before the write starts.
      if (item.getType() == 297)
      {
        Bitmap bitmap = ((BitmapDrawable)getResources().getDrawable(item.getDrawableId())).getBitmap();
        path = this.activity.getFilesDir() + File.separator + "avatar_temp.tmp";
        try
        {
          OutputStream stream = new FileOutputStream(path);
          bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
          stream.close();
        }
        catch (Exception e)
        {
          QLog.e("ModifyAvatarFragment", 1, "drawable to file error:" + e.toString());
        }
      }
      else if (item.getType() == 305)
      {
        // When the selected view is a SquareURLImageView holding a RoundedDrawable, the rounded
        // bitmap is saved to the same temp file. If it holds no drawable, path stays null. Any
        // other view falls back to the media file's own path.
        if ((this.selectedView instanceof SquareURLImageView) && ((((SquareURLImageView)this.selectedView).getDrawable() == null) || (((SquareURLImageView)this.selectedView).getDrawable() instanceof RoundedDrawable)))
        {
          RoundedDrawable drawable = (RoundedDrawable)((SquareURLImageView)this.selectedView).getDrawable();
          if (drawable != null)
          {
            Bitmap bitmap = drawable.toBitmap();
            path = this.activity.getFilesDir() + File.separator + "avatar_temp.tmp";
            try
            {
              OutputStream stream = new FileOutputStream(path);
              bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
              stream.close();
            }
            catch (Exception e)
            {
              QLog.e("ModifyAvatarFragment", 1, "drawable to file error:" + e.toString());
            }
          }
        }
        else
        {
          path = item.getPath();
        }
        QLog.i("ModifyAvatarFragment", 1, "use this photo as avatar;;file:" + path);
      }
      // The upload is attempted only with a non-empty path. Success and failure each get a toast
      // positioned using the title bar height, and the activity finishes in both cases.
      if ((!StringUtil.isEmpty(path)) && (ProfileCardUtil.uploadAvatar(this.appInterface, path, new Intent(), true)))
      {
        if ((this.activity instanceof ModifyInformationActivity)) {
          ((ModifyInformationActivity)this.activity).scrollToTop();
        }
        QQToast.makeText(this.activity, 2, R.string.avatar_modify_success, 1).show(this.activity.getTitleBarHeight());
      }
      else
      {
        QQToast.makeText(this.activity, 1, R.string.avatar_modify_failed, 1).show(this.activity.getTitleBarHeight());
      }
      // finish() only requests closing, so the report after it still runs.
      getActivity().finish();
      DataReportUtils.submitReport(this.appInterface, DataReportUtils.buildEditHeadReport().setAction("clk_sure").build(this.appInterface));
      return;
    }
  }
  
  /**
   * Queries the recent album with a filter whose three methods all return false. Returns null
   * rather than an empty list when no media come back, and wraps each result as a type 305 item.
   */
  private ArrayList<ModifyAvatarListViewItem> loadAlbumItems()
  {
    List mediaList = AlbumUtil.queryAlbumMedia(getActivity(), "$RecentAlbumId", null, new IMediaFilter()
    {
      @Override
      public boolean isFiltered(String mimeType)
      {
        return false;
      }
      
      @Override
      public boolean filterImage()
      {
        return false;
      }
      
      @Override
      public boolean filterVideo()
      {
        return false;
      }
    });
    QLog.d("ModifyAvatarFragment", 1, "loadListViewData(),current list data:" + mediaList);
    ArrayList<ModifyAvatarListViewItem> items = new ArrayList<ModifyAvatarListViewItem>();
    if ((mediaList == null) || (mediaList.size() == 0)) {
      return null;
    }
    for (Object media : mediaList)
    {
      LocalMediaInfo info = (LocalMediaInfo)media;
      ModifyAvatarListViewItem item = new ModifyAvatarListViewItem(305);
      item.setMediaInfo(info);
      items.add(item);
    }
    return items;
  }
  
  /**
   * Order matters: the click listener opens the album only for a 304 entry at position 0. Without
   * a camera, the six built-in drawables start at position 0.
   */
  private ArrayList<ModifyAvatarListViewItem> buildDefaultItems()
  {
    ArrayList<ModifyAvatarListViewItem> items = new ArrayList<ModifyAvatarListViewItem>();
    if (CameraUtil.isCameraAvailable(getActivity()))
    {
      items.add(new ModifyAvatarListViewItem(304));
    }
    ModifyAvatarListViewItem item = new ModifyAvatarListViewItem(297);
    item.setDrawableId(R.drawable.default_avatar_1);
    items.add(item);
    item = new ModifyAvatarListViewItem(297);
    item.setDrawableId(R.drawable.default_avatar_2);
    items.add(item);
    item = new ModifyAvatarListViewItem(297);
    item.setDrawableId(R.drawable.default_avatar_3);
    items.add(item);
    item = new ModifyAvatarListViewItem(297);
    item.setDrawableId(R.drawable.default_avatar_4);
    items.add(item);
    item = new ModifyAvatarListViewItem(297);
    item.setDrawableId(R.drawable.default_avatar_5);
    items.add(item);
    item = new ModifyAvatarListViewItem(297);
    item.setDrawableId(R.drawable.default_avatar_6);
    items.add(item);
    return items;
  }
  
  /**
   * Returns false so back proceeds normally while the defaults are shown. Otherwise it consumes
   * the press, restores the defaults, hides the empty view and clears the selection.
   */
  @Override
  public boolean isInterceptingBack()
  {
    if (this.showingDefault) {
      return false;
    }
    this.showingDefault = true;
    this.emptyView.setVisibility(View.GONE);
    this.adapter.setItems(this.defaultItems);
    this.adapter.notifyDataSetChanged();
    resetSelection();
    return true;
  }
}
