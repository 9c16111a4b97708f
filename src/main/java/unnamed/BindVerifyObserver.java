package unnamed;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.phone.BindVerifyActivity;
import com.tencent.qqlite.phonecontact.ContactBindObserver;

/** The code was checked: a right one binds the number and the screen closes with RESULT_OK; a wrong one is told. */
public class BindVerifyObserver extends ContactBindObserver {
    private final BindVerifyActivity a;

    public BindVerifyObserver(BindVerifyActivity a) {
        this.a = a;
    }

    @Override
    protected void onVerifyBindCode(boolean isSuccess) {
        a.dismissProgressDialog();
        if (isSuccess) {
            a.setResult(BindVerifyActivity.RESULT_OK);
            a.finish();
        } else {
            a.showToast(R.string.bind_verify_wrong_code);
        }
    }
}
