/*
 * Lets the user pick a character gender from two choices, then confirm the choice in a dialog. A
 * tap stores gender 1 or 2, passes it to the host activity as the role id and opens a confirmation
 * dialog. Before the dialog shows, the host previews that gender's default dresses. The fragment
 * also listens to the dialog's buttons. Confirm switches the host to mode 3 and closes the dialog,
 * and cancel closes it. Exposure, cancel and confirm are each reported. The host must be a
 * CmShowActivity, since it is cast without a check.
 */
package com.tencent.mobileqq.activity.cmshow;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.activity.AlphaHelper;
import com.tencent.mobileqq.apollo.task.ApolloActionHelper;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.utils.QQwatchDialogUtils;
import com.tencent.qqlite.modules.cmshow.R;

import mqq.app.AppRuntime;

public class CmShowGenderFragment extends Fragment implements View.OnClickListener {
    RelativeLayout maleLayout;
    RelativeLayout femaleLayout;
    Dialog dialog;
    private QQAppInterface app;

    /**
     * Returns null when there is no runtime or it is not the expected app interface type.
     */
    private QQAppInterface getAppInterface() {
        AppRuntime appRuntime = BaseApplicationImpl.getApplication().getRuntime();
        if (appRuntime == null || (!(appRuntime instanceof QQAppInterface))) {
            return null;
        }

        return (QQAppInterface) appRuntime;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cmshow_gender, container, false);
        maleLayout = (RelativeLayout) view.findViewById(R.id.male_layout);
        femaleLayout = (RelativeLayout) view.findViewById(R.id.female_layout);
        maleLayout.setOnClickListener(this);
        femaleLayout.setOnClickListener(this);
        AlphaHelper.setPressDimming(maleLayout);
        AlphaHelper.setPressDimming(femaleLayout);
        app = getAppInterface();
        DataReportUtils.submitReport(app, DataReportUtils.buildGenderReport().setOpName("exp_gender").build(app));
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Stays -1 until a choice is made. It is shared by onClick, showGenderDialog and the confirm
     * report.
     */
    int gender = -1;

    @Override
    public void onClick(View view) {
        CmShowActivity act = (CmShowActivity) getActivity();
        int id = view.getId();
        if (id == R.id.male_layout) {
            gender = 1;
            act.setRoleId(gender);
            showGenderDialog(getActivity(), R.layout.dialog_gender_confirm);
        } else if (id == R.id.female_layout) {
            gender = 2;
            act.setRoleId(gender);
            showGenderDialog(getActivity(), R.layout.dialog_gender_confirm);
        } else if (id == R.id.gender_cancel || id == com.tencent.qqlite.R.id.dialog_cancel) {
            dialog.cancel();
            DataReportUtils.submitReport(app, DataReportUtils.buildSeleGenderReport().setOpName("clk_gender_cancel").build(app));
        } else if (id == R.id.gender_confirm) {
            act.setMode(3);
            // The dialog is closed in a posted task on the main looper, so it runs after the
            // current click has been handled.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dialog.cancel();
                }
            });
            // The chosen gender goes into the report as "1" or "2".
            DataReportUtils.submitReport(app, DataReportUtils.buildSeleGenderReport().setOpName("clk_gender_sure").setExtra(String.valueOf(gender)).build(app));
        }
    }

    private void showGenderDialog(Context context, int layoutResourceId) {
        CmShowActivity act = (CmShowActivity) getActivity();
        dialog = QQwatchDialogUtils.createDialog(context, layoutResourceId);
        Button cancelButton = (Button) dialog.getWindow().findViewById(com.tencent.qqlite.R.id.dialog_cancel);
        Button okButton = (Button) dialog.getWindow().findViewById(R.id.gender_confirm);
        TextView gendertext = (TextView) dialog.getWindow().findViewById(R.id.gender_text);
        ImageView genderimage = (ImageView) dialog.getWindow().findViewById(R.id.gender_image);
        // Called after gender has been set by onClick, so it is 1 or 2 here.
        int[] dressIds = ApolloActionHelper.getDefaultDressIds(gender);
        if (gender == 1) {
            gendertext.setText("男");
            genderimage.setImageResource(R.drawable.gender_male);
        } else if (gender == 2) {
            gendertext.setText("女");
            genderimage.setImageResource(R.drawable.gender_female);
        }
        act.applyDressIds(dressIds);
        // Both buttons route back to this fragment's onClick, which tells them apart by view id.
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        AlphaHelper.setPressDimming(cancelButton);
        AlphaHelper.setPressDimming(okButton);
        dialog.show();
    }
}
