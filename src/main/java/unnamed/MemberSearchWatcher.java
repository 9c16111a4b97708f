package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.tencent.qqlite.activity.TroopMemberListActivity;

/** Searches the members again on each edit of the search box. */
public class MemberSearchWatcher implements TextWatcher {
    private final TroopMemberListActivity a;

    public MemberSearchWatcher(TroopMemberListActivity a, Object unused) {
        this.a = a;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        a.lastSearchText = s.toString();
        a.filterMembers(a.lastSearchText);
    }
}
