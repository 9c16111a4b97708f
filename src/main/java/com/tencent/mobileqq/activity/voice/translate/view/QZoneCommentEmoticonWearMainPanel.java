/*
 * Panel that turns a click on an emoticon cell into a selection callback.
 */
package com.tencent.mobileqq.activity.voice.translate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.tencent.mobileqq.emoticonview.EmoticonCallback;
import com.tencent.mobileqq.emoticonview.EmoticonInfo;
import com.tencent.mobileqq.emoticonview.EmoticonListViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class QZoneCommentEmoticonWearMainPanel extends RelativeLayout implements OnClickListener{
    EmoticonListViewAdapter adapter;
    EmoticonCallback callback;

    List items = new ArrayList();
    
    public QZoneCommentEmoticonWearMainPanel(Context context,
            AttributeSet attrs) {
        super(context, attrs);
    }
    
    
    public void setCallBack(EmoticonCallback call){
        this.callback = call;
    }

    @Override
    public void onClick(View v) {
        // A view's tag must be an Integer adapter position; untagged views are ignored.
        Object tag = v.getTag();
        if (tag != null) {
            int currI = ((Integer) tag).intValue();
            // The item at that position is cast to EmoticonInfo and passed to the callback given
            // to setCallBack; without a callback the lookup happens but nothing is reported.
            EmoticonInfo info = (EmoticonInfo) adapter.getItem(currI);
            if (callback != null) {
                callback.onEmoticonSelected(info);
            }
        }    
    }

}
