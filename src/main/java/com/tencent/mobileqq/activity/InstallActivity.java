package com.tencent.mobileqq.activity;

import com.tencent.mobileqq.startup.step.permission.PermissionHelper;

import mqq.app.AppActivity;

/** A screen the start-up steps may run on: the answers to its permission requests go to the steps' helper. */
public class InstallActivity extends AppActivity {
    private PermissionHelper permissionHelper;

    public void setPermissionHelper(PermissionHelper helper) {
        permissionHelper = helper;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
