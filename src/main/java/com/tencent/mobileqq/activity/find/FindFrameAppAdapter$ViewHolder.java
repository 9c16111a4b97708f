/*
 * Caches the child views of one find-page row, together with the app name it currently shows, so
 * visible rows can be matched by name and patched without another findViewById pass.
 */
package com.tencent.mobileqq.activity.find;

import android.widget.TextView;

import com.tencent.image.URLImageView;

class FindFrameAppAdapter$ViewHolder{
    String appName;

    TextView title;

    TextView subtitle;

    TextView badge;

    URLImageView icon;

    final FindFrameAppAdapter adapter;

    FindFrameAppAdapter$ViewHolder(FindFrameAppAdapter adapter) {
        this.adapter = adapter;
    }
}
