/*
 * Shows a registered account's number and password as two labelled text lines inside the shared
 * notification fragment frame. newInstance sets the values as plain fields, and createContentView
 * reads them when the view is built; they are not put into the fragment's arguments bundle.
 */
package com.tencent.mobileqq.activity.contact.minenotification.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqlite.R;

public class RegisterInfoFragment extends MineNofiticationBaseFragment {
    public String uin;
    public String pwd;

    public static RegisterInfoFragment newInstance(String uin, String pwd){
        RegisterInfoFragment fragment = new RegisterInfoFragment();
        fragment.uin =uin;
        fragment.pwd = pwd;
        return fragment;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without a parent because the base class attaches it with addView; String.format
        // prints a null uin or pwd as the text "null".
        View v = inflater.inflate(R.layout.register_info_fragment, null, false);
        TextView uinView = (TextView) v.findViewById(R.id.register_uin);
        uinView.setText(String.format("账号 %s", uin));

        TextView pwdView = (TextView) v.findViewById(R.id.register_pwd);
        pwdView.setText(String.format("密码 %s", pwd));
        return v;
    }
}
