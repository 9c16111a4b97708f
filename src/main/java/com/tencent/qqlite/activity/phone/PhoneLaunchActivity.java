package com.tencent.qqlite.activity.phone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tencent.qqlite.R;
import com.tencent.qqlite.phonecontact.ContactBindObserver;

/**
 * The phone contacts: with the account's number bound, its contact list (ContactListView);
 * otherwise, or with "k_start_number", the number to bind first. The code sent to the number is
 * typed on BindVerifyActivity; once bound, the list shows.
 */
public class PhoneLaunchActivity extends DialogBaseActivity {
    public static final String KEY_START_NUMBER = "k_start_number";
    static final int REQUEST_VERIFY = 100;
    public PhoneInnerFrame frame;
    private View bindForm;
    private EditText numberInput;
    private final ContactBindObserver bindObserver = new ContactBindObserver() {
        protected void onBindMobile(boolean isSuccess) {
            dismissProgressDialog();
            if (isSuccess) {
                startActivityForResult(new Intent(PhoneLaunchActivity.this, BindVerifyActivity.class)
                        .putExtra(BindVerifyActivity.KEY_NUMBER, numberInput.getText().toString().trim()), REQUEST_VERIFY);
            } else {
                showToast(R.string.bind_number_failed);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_launch);
        setTitle(R.string.phone_contacts_title);
        frame = new PhoneInnerFrame(this);
        ((ViewGroup) findViewById(R.id.phone_pages)).addView(frame);
        bindForm = findViewById(R.id.phone_bind_form);
        numberInput = (EditText) findViewById(R.id.phone_number_input);
        findViewById(R.id.phone_bind_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String number = numberInput.getText().toString().trim();
                if (number.length() < 5) {
                    showToast(R.string.bind_number_failed);
                    return;
                }
                phoneContactManager.bindMobile(number);
                showProgressDialog(R.string.verify_progress, 1000);
            }
        });
        addObserver(bindObserver);
        if (phoneContactManager.getSelfBindState() == 1 && !getIntent().getBooleanExtra(KEY_START_NUMBER, false)) {
            showContacts();
        }
    }

    private void showContacts() {
        bindForm.setVisibility(View.GONE);
        frame.show(new ContactListView(this), getIntent());
    }

    @Override
    protected void onStart() {
        super.onStart();
        frame.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        frame.onResume();
    }

    @Override
    protected void onPause() {
        frame.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        frame.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        removeObserver(bindObserver);
        frame.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VERIFY) {
            if (resultCode == RESULT_OK) {
                showContacts();
            }
        } else {
            frame.onActivityResult(requestCode, resultCode, data);
        }
    }
}
