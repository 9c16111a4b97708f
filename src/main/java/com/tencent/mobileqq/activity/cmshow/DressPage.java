/*
 * RelativeLayout that inflates the dress_page layout into itself when built. create is a static
 * shortcut for the constructor. Because inflate is called with attachToRoot true, contentView
 * holds this view itself.
 */
package com.tencent.mobileqq.activity.cmshow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.qqlite.modules.cmshow.R;

public class DressPage extends RelativeLayout {

    View contentView;
    
    public static DressPage create(Context context, int[] ids) {
        
        return new DressPage(context, ids);
    }

    public DressPage(Context context, int[] ids) {
        super(context);
        
        inflateView(context);
    }

    private void inflateView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dress_page, this, true);
    }
}
