/*
 * Screen listing recent local images and videos two per row, with a camera entry first. onCreate
 * runs initViews, which fills the list from an album query, shows an empty view with its own
 * camera button when nothing is found, and reads the chat session from the launching intent.
 * Tapping an image opens a send screen with that one path and finishes this screen. Tapping a
 * video sends it through the presenter, using the model built from the session. Opening the camera
 * reuses the launching intent and registers a task that finishes this screen; doOnDestroy calls
 * clear.
 */
package com.tencent.mobileqq.activity.photo.chat;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.mobileqq.activity.AlphaHelper;
import com.tencent.mobileqq.activity.aio.SessionInfo;
import com.tencent.mobileqq.activity.camera.mix.TakePictureOrVideoActivity;
import com.tencent.mobileqq.activity.camera.mix.model.SendVideoModel;
import com.tencent.mobileqq.activity.camera.mix.presenter.SendVideoToAIOPresenter;
import com.tencent.mobileqq.activity.photo.LocalMediaInfo;
import com.tencent.mobileqq.activity.photo.SendPhotoActivity;
import com.tencent.mobileqq.activity.photo.chat.model.ChatPictListViewItem;
import com.tencent.mobileqq.activity.photo.chat.model.DoSomethingAfterSendTakenPicture;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.fpsreport.FPSSwipListView;
import com.tencent.mobileqq.startup.step.permission.IPermisstionContract$IPermissionRequestCallback;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.qqlite.utils.AlbumUtil;
import com.tencent.mobileqq.utils.WatchSpecificSettings;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @class PicActivity
 * @brief 照片列表页面
 */
public class PicActivity extends BaseActivity implements View.OnClickListener, IPermisstionContract$IPermissionRequestCallback {
    private View emptyView;

    /**
     * These three fields are package-visible so the click listener can reach them; videoModel
     * stays null unless the intent carried both extras and a session.
     */
    ChatPicListViewAdapter adapter;
    SendVideoModel videoModel;
    SendVideoToAIOPresenter presenter;

    private FPSSwipListView listView;
    private SessionInfo sessionInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.j);

        initViews();

        // chat图片列表页面pv
        DataReportUtils.submitReport(this.app, DataReportUtils.buildAioMorePictureReport()
                .setAction("exp_choosepic")
                .build(this.app));
        DataReportUtils.submitReport(this.app, DataReportUtils.buildAlbumReport()
                .setAction("exp_aio_album")
                .build(this.app));
    }

    @Override
    protected void doOnPause() {
        super.doOnPause();
    }

    @Override
    protected void doOnResume() {
        super.doOnResume();
    }

    @Override
    protected void doOnDestroy() {
        super.doOnDestroy();

        // Pairs with registerPictureCallback, which sets the task that openCamera registers.
        DoSomethingAfterSendTakenPicture.clear();
    }

    private void initViews() {
        listView = (FPSSwipListView)findViewById(R.id.fQ);
        adapter = new ChatPicListViewAdapter(PicActivity.this);
        listView.setAdapter(adapter);

        this.emptyView = findViewById(R.id.dj);
        View camera = findViewById(R.id.aV);
        camera.setOnClickListener(this);
        AlphaHelper.setPressDimming(camera);

        presenter = new SendVideoToAIOPresenter(new PicActivity$VideoSendView(this));

        // 读取图片列表
        ArrayList items = loadPictureItems();
        // loadPictureItems returns null rather than an empty list when the query finds nothing;
        // setItems ignores null, so the adapter then stays empty.
        if (items != null && items.size() != 0) {
            this.emptyView.setVisibility(View.GONE);
            this.listView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
        }

        // Set before setItems and notifyDataSetChanged, so every row built afterwards gets the
        // listener; the adapter attaches it only when it inflates a row.
        this.adapter.setItemClickListener(new PicActivity$ItemClickListener(this));

        adapter.setItems(items);
        adapter.notifyDataSetChanged();

        if (getIntent() != null)
        {
            // Without a SessionInfo under KEY_SESSION or without extras, videoModel stays null and
            // sendPicture adds no uin extras.
            sessionInfo = getIntent().getParcelableExtra("KEY_SESSION");
            Bundle b = getIntent().getExtras();
            if(b!=null && sessionInfo != null)
            {
                videoModel = new SendVideoModel();
                videoModel.setUin(sessionInfo.uin);
                videoModel.setUinType(sessionInfo.uinType);
                videoModel.setAlbum(b.getString("file_source"));
                videoModel.setPackageName(b.getString("PhotoConst.INIT_ACTIVITY_PACKAGE_NAME"));
                videoModel.setClassName(b.getString("PhotoConst.INIT_ACTIVITY_CLASS_NAME"));
            }else
            {
                QLog.w("PicActivity",1,"something is null,can't send video;bundle:"+b+";session:"+sessionInfo);
            }
        }
    }

    private void registerPictureCallback() {
        DoSomethingAfterSendTakenPicture.setTask(new PicActivity$FinishTask(this));
    }

    // ChatPicListViewAdapter数组数据的生成逻辑
    private ArrayList loadPictureItems()
    {
        // Queries the recent album with a filter that excludes nothing, so both images and videos
        // come back.
        List mediaInfoList = AlbumUtil.queryMediaInfoList(this, "$RecentAlbumId", null, new PicActivity$AllMediaFilter(this));

        QLog.d(PicActivity.class.getSimpleName(), 1,"loadListViewData(),current list data:" + mediaInfoList);

        ArrayList picItems = new ArrayList();
        if (mediaInfoList != null && mediaInfoList.size() != 0) {
            // This first entry carries no media; the adapter draws flat index 0 as the camera
            // button, so this entry must stay first.
            ChatPictListViewItem viewItem = new ChatPictListViewItem(296);
            //插入拍照功能
            picItems.add(viewItem);

            // Each view item takes its media info, time and media type from the query result; the
            // time feeds the adapter's video time label.
            for (LocalMediaInfo mdItem : (List<LocalMediaInfo>)mediaInfoList) {
                ChatPictListViewItem chatPictListViewItem = new ChatPictListViewItem(297);
                chatPictListViewItem.setMediaInfo(mdItem);
                chatPictListViewItem.setTime(mdItem.time);
                chatPictListViewItem.setMediaType(mdItem.mediaType);
                picItems.add(chatPictListViewItem);
            }
            return picItems;
        }

        return null;
    }

    // 选择图片，跳转发送页面
    final void sendPicture(View view) {
        Object pos = view.getTag();

        if (pos != null) {
            int position = (Integer)pos;
            List items = adapter.getItems();

            // An out-of-range index yields a null path, and that null is still put into the list
            // that is passed on.
            String imagePath = (position < items.size()) ? ((ChatPictListViewItem)items.get(position)).getPath() : null;

            // 选择Item后，跳转到发送页面
            Intent intent = new Intent(PicActivity.this, SendPhotoActivity.class);
            if (sessionInfo != null) {
                intent.putExtra("uin", sessionInfo.uin);
                intent.putExtra("uintype", sessionInfo.uinType);
                intent.putExtra("troop_uin", sessionInfo.troopUin);
            }
            ArrayList<String> paths = new ArrayList<String>();
            paths.add(imagePath);
            intent.putStringArrayListExtra("PhotoConst.PHOTO_PATHS", paths);
            intent.putExtra("PhotoConst.SEND_BUSINESS_TYPE", 1007);
            intent.putExtra("PicContants.NEED_COMPRESS", false);
            intent.putExtra("PhotoConst.HANDLE_DEST_RESULT", true);
            startActivity(intent);
            // This screen finishes right after it starts the send screen.
            closeActivity();
        }
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Within this class only the empty view's camera button is registered with this listener;
        // it follows the same permission-then-camera flow as a tap on list index 0.
        if (view.getId() == R.id.aV) {
            QLog.d(PicActivity.class.getSimpleName(), 1,"click empty camera");
            if (!checkPermission(new String[]{"android.permission.CAMERA"}, this)) {
                return;
            }
            openCamera();
        }
    }

    protected void openCamera() {
        // On devices where this settings flag is set, only a toast is shown and no finish task is
        // registered.
        if (WatchSpecificSettings.getInstance().isSw772Device) {
            QQToast.makeText(this, "该功能暂未开放，敬请期待。", 0).show();
            return;
        }

        // The launching intent, with KEY_SESSION and its other extras, is reused with only its
        // target component changed, so the capture screen receives the same extras.
        Intent intent = getIntent();
        intent.setComponent(new ComponentName(this, TakePictureOrVideoActivity.class));
        startActivity(intent);
        // Registered after the capture screen is started, so that the FinishTask can later close
        // this list.
        registerPictureCallback();
    }

    @Override
    public void onAllGranted() {
        // Runs when all requested permissions are granted and opens the camera, completing the tap
        // that the permission check stopped.
        QLog.d(PicActivity.class.getSimpleName(), 1,"onAllGrantSuccess");
        openCamera();
    }

    @Override
    public void onGranted(String permission) {

    }

    @Override
    public void onDenied(String permission) {

    }
}
