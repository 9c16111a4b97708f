/*
 * Shows the recent album so the user can pick up to four items and publish them, or open the
 * camera instead. initViews wires the views and the adapter. initData then fills the adapter from
 * AlbumUtil, using this class as the media filter. The adapter reports each selection change
 * through onSelected and onUnselected, which replace selectedMedia. sendPost reads that shared
 * list and takes either an upload-and-publish path or a plain publish, depending on whether the
 * adapter reports its selection as locked. openCamera goes through a permission check, and
 * onAllGranted is the route back into it once the camera permission is given.
 */
package com.syteria.common.activities.base.post;

import android.content.ComponentName;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.syteria.common.business.service.QZoneWriteOperationService;
import com.syteria.publish.ui.model.QzoneShuoShuoParams;
import com.tencent.mobileqq.activity.QZoneTakePictureOrVideoActivity;
import com.tencent.mobileqq.activity.photo.IMediaFilter;
import com.tencent.mobileqq.activity.photo.LocalMediaInfo;
import com.tencent.mobileqq.activity.photo.chat.model.DoSomethingAfterSendTakenPicture;
import com.tencent.mobileqq.apollo.integral.ApolloTaskManager;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.fpsreport.FPSSwipListView;
import com.tencent.mobileqq.startup.step.permission.IPermisstionContract$IPermissionRequestCallback;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.qqlite.utils.AlbumUtil;
import com.tencent.mobileqq.utils.WatchSpecificSettings;
import com.tencent.mobileqq.voice.translate.view.BaseFragment;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqlite.R;

import java.util.ArrayList;
import java.util.List;

public class QZonePostImageFragment extends BaseFragment implements View.OnClickListener, PhotoAdapter$onSelectListener, IMediaFilter, IPermisstionContract$IPermissionRequestCallback
{
    public QQAppInterface appInterface;
    private BaseActivity baseActivity;
    private PhotoAdapter photoAdapter;
    private FPSSwipListView photoListView;
    private Button submitButton;
    private RelativeLayout emptyView;
    /**
     * Holds whatever list the adapter last passed to onSelected or onUnselected; sendPost hands
     * this same list object to the publish params as mediaInfos.
     */
    private ArrayList selectedMedia = new ArrayList();

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container)
    {
        return View.inflate(getActivity(), com.tencent.qqlite.modules.qzone.R.layout.g, null);
    }

    @Override
    public void initViews(View contentView)
    {
        this.submitButton = ((Button)contentView.findViewById(com.tencent.qqlite.modules.qzone.R.id.aj));
        this.submitButton.setOnClickListener(this);
        this.photoListView = ((FPSSwipListView)contentView.findViewById(com.tencent.qqlite.modules.qzone.R.id.ai));
        this.emptyView = ((RelativeLayout)contentView.findViewById(com.tencent.qqlite.R.id.dj));
        this.photoAdapter = new PhotoAdapter(getActivity(), this.photoListView);
        this.photoAdapter.setSelectListener(this);
        // On devices flagged as small-memory the aV view is hidden and gets no click listener.
        if (WatchSpecificSettings.getInstance().isSmallMemory)
        {
            contentView.findViewById(com.tencent.qqlite.R.id.aV).setVisibility(View.GONE);
            return;
        }
        contentView.findViewById(com.tencent.qqlite.R.id.aV).setOnClickListener(this);
    }

    @Override
    public void initData()
    {
        if ((getActivity() instanceof BaseActivity))
        {
            this.baseActivity = ((BaseActivity)getActivity());
            this.appInterface = ((QQAppInterface)this.baseActivity.getAppRuntime());
        }
        this.submitButton.setText(R.string.ow);
        // AlbumUtil is initialised before the query, and the query is given this fragment so it
        // can ask the filter methods below which media to include.
        AlbumUtil.init(getActivity());
        List mediaList = AlbumUtil.queryAlbumMedia(getActivity(), "$RecentAlbumId", null, this);
        // An empty album shows only the empty view. Otherwise the list and the send button are
        // shown and the adapter caps the selection at four items. The else-if covers every
        // remaining case, because a size is never negative.
        if (mediaList.size() == 0)
        {
            this.emptyView.setVisibility(View.VISIBLE);
            this.photoListView.setVisibility(View.GONE);
            this.submitButton.setVisibility(View.GONE);
        }
        else if (mediaList.size() > 0)
        {
            this.photoListView.setVisibility(View.VISIBLE);
            this.submitButton.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
            this.photoAdapter.addMedia(mediaList);
            this.photoAdapter.setMaxCount(4);
            this.photoListView.setAdapter(this.photoAdapter);
        }
    }

    @Override
    public void onClick(View view)
    {
        int i = view.getId();
        if (i == com.tencent.qqlite.modules.qzone.R.id.aj)
            sendPost();
        else if (i == com.tencent.qqlite.modules.qzone.R.id.e)
            openCamera();
    }

    private void sendPost()
    {
        if (this.selectedMedia.size() == 0)
        {
            QQToast.makeText(getActivity(), getResources().getString(R.string.oy), 0).show();
            return;
        }
        QzoneShuoShuoParams params = new QzoneShuoShuoParams();
        List mediaPaths = new ArrayList();
        for (int i = 0; i < this.selectedMedia.size(); i++)
            mediaPaths.add(((LocalMediaInfo)this.selectedMedia.get(i)).path);
        params.mediaInfos = this.selectedMedia;
        params.mediaPaths = mediaPaths;
        // When the adapter reports its selection as locked, the first selected item must have a
        // duration of at most 20000: 20000 passes, while 20001 shows a toast and nothing is sent.
        // Passing items go through uploadMediaAndPublish and are reported as type 6. An unlocked
        // selection goes through publishShuoshuo and is reported as type 5.
        if (this.photoAdapter.isSelectionLocked())
        {
            if (((LocalMediaInfo)this.selectedMedia.get(0)).duration > 20000L)
            {
                QQToast.makeText(getActivity(), getResources().getString(R.string.oB), 0).show();
                return;
            }
            QZoneWriteOperationService.getInstance().uploadMediaAndPublish(getActivity(), params);
            DataReportUtils.submitReport(this.appInterface, DataReportUtils.buildTreReleaseReport().setAction("clk_send").setType("6").build(this.appInterface));
        }
        else
        {
            QZoneWriteOperationService.getInstance().publishShuoshuo(params);
            DataReportUtils.submitReport(this.appInterface, DataReportUtils.buildTreReleaseReport().setAction("clk_send").setType("5").build(this.appInterface));
        }
        // Both publish paths end with the same task report; the empty-selection and over-long
        // cases have already returned and skip it.
        ApolloTaskManager.reportTask(this.appInterface, 3);
    }

    /**
     * filter, isImageEnabled and isVideoEnabled are the IMediaFilter answers used by the album
     * query in initData: filter returns false for every MIME type, and both images and videos are
     * enabled.
     */
    @Override
    public boolean filter(String mimeType)
    {
        return false;
    }

    @Override
    public boolean isImageEnabled()
    {
        return true;
    }

    @Override
    public boolean isVideoEnabled()
    {
        return true;
    }

    /**
     * Called once the permission check started in openCamera is granted, so openCamera runs again
     * from the start.
     */
    @Override
    public void onAllGranted()
    {
        openCamera();
    }

    @Override
    public void onCameraClicked()
    {
        openCamera();
    }

    /**
     * Single-permission results are ignored; only onAllGranted acts.
     */
    @Override
    public void onDenied(String permission)
    {
    }

    @Override
    public void onGranted(String permission)
    {
    }

    /**
     * count is the new selection count: 0 gives the idle colour ac, above 0 gives aa. The list
     * passed in becomes selectedMedia as given.
     */
    @Override
    public void onSelected(int count, ArrayList selectedItems)
    {
        if (count == 0)
            this.submitButton.setTextColor(getResources().getColor(R.color.ac));
        else if (count > 0)
            this.submitButton.setTextColor(getResources().getColor(R.color.aa));
        this.selectedMedia = selectedItems;
    }

    /**
     * Mirrors onSelected: the colour follows the new count and selectedMedia takes the list given,
     * so deselecting the last item turns the button back to colour ac.
     */
    @Override
    public void onUnselected(int count, ArrayList selectedItems)
    {
        if (count == 0)
            this.submitButton.setTextColor(getResources().getColor(R.color.ac));
        else if (count > 0)
            this.submitButton.setTextColor(getResources().getColor(R.color.aa));
        this.selectedMedia = selectedItems;
    }

    private void openCamera()
    {
        // checkPermission is given this fragment as its callback. When it returns false nothing
        // opens here, and onAllGranted is the path that calls openCamera again.
        if (!BaseActivity.checkPermission(new String[] { "android.permission.CAMERA" }, this))
            return;
        // Devices with the isSw772Device flag get a fixed toast instead of the camera.
        if (WatchSpecificSettings.getInstance().isSw772Device)
        {
            QQToast.makeText(getActivity(), "\u8be5\u529f\u80fd\u6682\u672a\u5f00\u653e\uff0c\u656c\u8bf7\u671f\u5f85\u3002", 0).show();
            return;
        }
        // The host activity's own intent object is changed to point at the camera activity, so any
        // extras it carries go with it.
        Intent intent = getActivity().getIntent();
        intent.setComponent(new ComponentName(getActivity(), QZoneTakePictureOrVideoActivity.class));
        startActivity(intent);
        // Close this screen once the taken picture has been sent
        DoSomethingAfterSendTakenPicture.setAction(new Runnable()
        {
            @Override
            public void run()
            {
                QZonePostImageFragment.this.getActivity().finish();
            }
        });
    }
}
