/*
 * Carries what PhotoListActivity.onBtnClickListener needs to handle a tap in the send-option
 * sheet: the app, the host activity, the photo list, the tapped view, the sheet to dismiss, the
 * selected paths and the result-handling flag.
 */
package com.tencent.qqlite.activity.photo;

import android.app.Activity;
import android.view.View;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.widget.ActionSheet;

import java.util.ArrayList;

public class PhotoListActivity$ClickParameter
{
    public QQAppInterface app;
    public Activity activity;
    public ArrayList photoList;
    public View clickedView;
    public boolean handleDestResult;
    public ActionSheet actionSheet;
    public ArrayList selectedPaths;
    
    public PhotoListActivity$ClickParameter(){}
    /**
     * Stores each argument as given, without copying the lists; the argument order differs from
     * the field order, with actionSheet coming before clickedView.
     */
    public PhotoListActivity$ClickParameter(QQAppInterface app, Activity activity, ArrayList photoList,ActionSheet actionSheet,View clickedView,ArrayList selectedPaths, boolean handleDestResult)
    {
        this.app = app;
        this.activity = activity;
        this.photoList = photoList;
        this.clickedView = clickedView;
        this.actionSheet = actionSheet;
        this.selectedPaths = selectedPaths;
        this.handleDestResult = handleDestResult;
    }
}
