package unnamed;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.phone.BindVerifyActivity;
import com.tencent.qqlite.phonecontact.ContactBindObserver;

/** The code was checked: a right one binds the number and the screen closes with RESULT_OK; a wrong one is told. */
public class BindVerifyObserver extends ContactBindObserver {
    private final BindVerifyActivity activity;

    public BindVerifyObserver(BindVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onVerifyBindCode(boolean isSuccess) {
        activity.dismissProgressDialog();
        if (isSuccess) {
            activity.setResult(BindVerifyActivity.RESULT_OK);
            activity.finish();
        } else {
            activity.showToast(R.string.bind_verify_wrong_code);
        }
    }
}
