package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.tencent.mobileqq.activity.SearchLocalFriendActivity;

/** Each edit of SearchLocalFriendActivity's search box filters the friends by the new text. */
public class FriendSearchTextWatcher implements TextWatcher {
	final SearchLocalFriendActivity activity;

	public FriendSearchTextWatcher(SearchLocalFriendActivity activity, Object unused) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		activity.filterFriends(s.toString());
	}
}
