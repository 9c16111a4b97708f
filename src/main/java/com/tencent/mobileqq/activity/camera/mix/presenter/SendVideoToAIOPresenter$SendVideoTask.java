/*
 * Runs the presenter's video preparation off the main thread and acts on the code it returns.
 * onPreExecute shows the progress dialog, and doInBackground calls processThumb. onPostExecute
 * dismisses the dialog and either shows the matching error message or, on success, opens the
 * target activity with the model's details as extras. It then builds a ShortVideoReq from that
 * same intent and launches it through ShortVideoBusiManager. The task reads and fills
 * presenter.model, so the model must stay set while it runs.
 */
package com.tencent.mobileqq.activity.camera.mix.presenter;

import android.content.Intent;
import android.os.AsyncTask;

import com.tencent.mobileqq.shortvideo.ShortVideoBusiManager;
import com.tencent.mobileqq.shortvideo.ShortVideoReq;
import com.tencent.qqlite.R;

class SendVideoToAIOPresenter$SendVideoTask extends AsyncTask
{

    final SendVideoToAIOPresenter presenter;

    @Override
    protected Object doInBackground(Object params[])
    {
        // The cast holds because sendVideo executes the task with a Void[] array.
        return doProcess((Void[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        // processThumb's int result comes back boxed as an Integer.
        handleResult((Integer)result);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        presenter.showProgressDialog(R.string.video_processing);
    }

    protected Integer doProcess(Void params[])
    {
        return Integer.valueOf(presenter.processThumb());
    }

    protected void handleResult(Integer resultCode)
    {
        super.onPostExecute(resultCode);
        presenter.dismissProgressDialog();
        // Codes 2 to 5 each map to one error message and code 1 sends; any other value leaves the
        // screen with only the progress dialog dismissed.
        switch (resultCode.intValue())
        {
        case 2: // '\002'
            SendVideoToAIOPresenter.showErrorDialogFor(presenter, R.string.thumb_create_failed);
            return;

        case 3: // '\003'
            SendVideoToAIOPresenter.showErrorDialogFor(presenter, R.string.video_process_io_failed);
            return;

        case 4: // '\004'
            SendVideoToAIOPresenter.showErrorDialogFor(presenter, R.string.video_process_out_of_memory);
            return;

        case 5: // '\005'
            SendVideoToAIOPresenter.showErrorDialogFor(presenter, R.string.video_process_failed);
            return;

        case 1: // '\001'
            String className = presenter.model.getClassName();
            String packageName = presenter.model.getPackageName();
            Intent intent = new Intent();
            intent.setClassName(packageName, className);
            // 0x24000000 combines Android's FLAG_ACTIVITY_SINGLE_TOP (0x20000000) and
            // FLAG_ACTIVITY_CLEAR_TOP (0x04000000).
            intent.addFlags(0x24000000);
            intent.putExtra("uin", presenter.model.getUin());
            intent.putExtra("uintype", presenter.model.getUinType());
            intent.putExtra("file_send_business_type", 0);
            intent.putExtra("file_send_path", presenter.model.getVideoPath());
            intent.putExtra("file_send_size", presenter.model.getVideoSize());
            // The duration is divided by 1000 and truncated to int, so 15999 becomes 15.
            intent.putExtra("file_send_duration", (int)(presenter.model.getVideoDuration() / 1000L));
            intent.putExtra("file_source", presenter.model.getFileSource());
            intent.putExtra("thumbfile_send_path", presenter.model.getThumbPath());
            intent.putExtra("file_shortvideo_md5", presenter.model.getVideoMd5());
            intent.putExtra("thumbfile_send_width", presenter.model.getThumbWidth());
            intent.putExtra("thumbfile_send_height", presenter.model.getThumbHeight());
            intent.putExtra("thumbfile_md5", presenter.model.getThumbMd5());
            // The activity is started before the upload request is launched; both use the same
            // intent.
            presenter.view.getActivity().startActivity(intent);
            ShortVideoReq req = ShortVideoBusiManager.createShortVideoReq(0, 0);
            // The same intent is handed to createUploadInfo, so all the extras above must already
            // be set at this point.
            req.setUploadInfo(ShortVideoBusiManager.createUploadInfo(0, intent, req));
            ShortVideoBusiManager.launch(req, presenter.view.getApp());
            return;
        }
    }

    SendVideoToAIOPresenter$SendVideoTask(SendVideoToAIOPresenter presenter)
    {
        this.presenter = presenter;
    }
}
