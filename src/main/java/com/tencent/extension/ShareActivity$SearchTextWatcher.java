/*
 * Keeps the share search dialog in step with its input. After each edit it toggles the clear
 * button and passes the trimmed text to the activity's filterSearchResults, which shows or hides
 * the result list. It reads the activity's search views directly, so showSearchDialog must bind
 * them before any text arrives.
 */
package com.tencent.extension;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

public class ShareActivity$SearchTextWatcher implements TextWatcher {
    final ShareActivity      activity;
 
    protected ShareActivity$SearchTextWatcher(ShareActivity a) {
        this.activity = a;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (this.activity.searchEdit == null || this.activity.searchEdit.getText() == null) {
            this.activity.searchResultAdapter.notifyDataSetChanged();
            this.activity.searchListView.setVisibility(View.GONE);
            this.activity.clearSearchButton.setVisibility(View.GONE);
        }
        else {

            //显示关闭搜索框的x
            String text = this.activity.searchEdit.getText().toString();
            if (text != null && !text.equals("")) {
                this.activity.clearSearchButton.setVisibility(View.VISIBLE);
            }
            else {
                this.activity.clearSearchButton.setVisibility(View.INVISIBLE);
            }

            // Visibility above is decided on the untrimmed text, so spaces alone still show the
            // clear button. The filter gets the trimmed text, so those same spaces hide the result
            // list.
            text = this.activity.searchEdit.getText().toString().trim();
            if (this.activity.searchResultAdapter != null) {
                this.activity.searchContainer.getLayoutParams().height = ViewGroup.LayoutParams.FILL_PARENT;
                this.activity.filterSearchResults(text);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
