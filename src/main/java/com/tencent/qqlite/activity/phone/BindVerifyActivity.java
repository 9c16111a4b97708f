/*
 * Lets the user type the verification code sent to a phone number and submit it. The number comes
 * from the starting intent under KEY_NUMBER and is shown in the hint. The confirm button is
 * enabled once at least four characters are typed. A click checks the network, registers a result
 * observer with the app once, passes the code to phoneContactManager and shows a progress dialog.
 * onDestroy unregisters the observer.
 */
package com.tencent.qqlite.activity.phone;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.phonecontact.ContactBindObserver;
import com.tencent.qqlite.utils.NetworkUtil;

import unnamed.BindVerifyObserver;

public class BindVerifyActivity extends DialogBaseActivity
        implements TextWatcher, View.OnClickListener {

    /**
     * Intent extra holding the phone number that is shown in the hint text.
     */
    public static final String KEY_NUMBER = "k_number";

    private TextView hintText;
    private EditText codeInput;
    private Button confirmButton;
    /**
     * Created on the first confirm click and reused after that, so it is added to the app only
     * once; onDestroy removes it and clears the field.
     */
    private ContactBindObserver bindObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bind_verify);
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        if (bindObserver != null) {
            app.removeObserver(bindObserver);
            bindObserver = null;
        }
        super.onDestroy();
    }

    private void initViews() {
        setTitle("填写验证码");

        hintText = (TextView) findViewById(R.id.hint_text);
        String number = getIntent().getStringExtra(KEY_NUMBER);
        hintText.setText(getResources().getString(R.string.bind_verify_hint, number));

        codeInput = (EditText) findViewById(R.id.code_input);
        codeInput.addTextChangedListener(this);

        confirmButton = (Button) findViewById(R.id.confirm_bind);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_bind:
                requestVerifyCode();
                break;
        }
    }

    private void requestVerifyCode() {
        if (!NetworkUtil.isNetSupport(this)) {
            showToast(R.string.error_net);
        }
        else {
            // Repeated confirm clicks reuse the same observer rather than registering another one.
            if (bindObserver == null) {
                bindObserver = new BindVerifyObserver(this);
                app.addObserver(bindObserver);
            }
            phoneContactManager.verifyBindCode(codeInput.getText().toString());
            // The progress dialog is shown after the request is sent.
            showProgressDialog(R.string.verify_progress, 1000);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String code = codeInput.getText().toString();
        // The check reruns after every edit. For example, "123" leaves the button disabled, and
        // "1234" or anything longer enables it.
        confirmButton.setEnabled(code.length() >= 4);
    }
}
