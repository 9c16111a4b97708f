package com.tencent.mobileqq.activity.cmshow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.image.URLDrawable;
import com.tencent.image.URLImageView;
import com.tencent.mobileqq.activity.AlphaHelper;
import com.tencent.mobileqq.apollo.ApolloActionData;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.modules.cmshow.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Each list position is a row holding two actions, at indices position*2 and position*2+1.
 */
public class CmShowActionListViewAdapter extends BaseAdapter
{
    public QQAppInterface app;
    private List actions = new ArrayList();
    private Context context;
    private View.OnClickListener itemClickListener;

    public CmShowActionListViewAdapter(QQAppInterface app, Context context)
    {
        this.app = app;
        this.context = context;
    }

    public void setItemClickListener(View.OnClickListener onClickListener)
    {
        this.itemClickListener = onClickListener;
    }

    /**
     * Returns the live list, not a copy; the activity indexes it with the tags set in getView.
     */
    public List getActions()
    {
        return actions;
    }

    /**
     * A null list is ignored and the old actions stay. Otherwise the contents are replaced in
     * place, so lists already returned by getActions see the change. The caller must notify the
     * list afterwards.
     */
    public void setActions(List paramList)
    {
        if (paramList == null)
        {
            return;
        }
        this.actions.clear();
        this.actions.addAll(paramList);
    }

    // Two actions are shown per row
    @Override
    public int getCount()
    {
        // For example, 5 actions give 5/2 + 5%2 = 3 rows, the last holding only a left action.
        if (this.actions != null)
            return this.actions.size() / 2 + this.actions.size() % 2;
        return 0;
    }

    @Override
    public Object getItem(int paramInt)
    {
        if (this.actions != null)
            return (ApolloActionData)this.actions.get(paramInt);
        return null;
    }

    @Override
    public long getItemId(int paramInt)
    {
        return paramInt;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        PicListViewHolder localViewHolder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.cmshow_action_item, parent, false);
            localViewHolder = new PicListViewHolder(this);
            localViewHolder.leftImage = ((URLImageView)convertView.findViewById(R.id.left_image));
            localViewHolder.rightImage = ((URLImageView)convertView.findViewById(R.id.right_image));
            localViewHolder.leftText = ((TextView)convertView.findViewById(R.id.left_text));
            localViewHolder.rightText = ((TextView)convertView.findViewById(R.id.right_text));
            localViewHolder.leftBadge = ((ImageView)convertView.findViewById(R.id.left_badge));
            localViewHolder.rightBadge = ((ImageView)convertView.findViewById(R.id.right_badge));
            localViewHolder.leftImage.setOnClickListener(this.itemClickListener);
            localViewHolder.rightImage.setOnClickListener(this.itemClickListener);
            AlphaHelper.setPairPressDimming(localViewHolder.leftImage, localViewHolder.leftText);
            AlphaHelper.setPairPressDimming(localViewHolder.rightImage, localViewHolder.rightText);
            convertView.setTag(localViewHolder);
        }
        else
        {
            localViewHolder = (PicListViewHolder)convertView.getTag();
        }
        // Recycled rows keep old text, and text is set below only when a preview drawable is
        // built.
        localViewHolder.leftText.setText("");
        localViewHolder.rightText.setText("");
        // Row 2 shows actions 4 and 5.
        int i = position * 2;
        int j = i + 1;
        if (i < this.actions.size())
        {
            localViewHolder.leftImage.setTag(Integer.valueOf(i));
            ApolloActionData localApolloActionData2 = (ApolloActionData)this.actions.get(i);
            URLDrawable localURLDrawable2 = getPreviewDrawable(localApolloActionData2);
            if (localURLDrawable2 != null)
            {
                localViewHolder.leftImage.setImageDrawable(localURLDrawable2);
                localViewHolder.leftImage.setBackgroundResource(com.tencent.qqlite.R.drawable.action_preview_bg);
                localViewHolder.leftText.setText(localApolloActionData2.actionName);
            }
            // Set in both directions because the badge view may come from a recycled row.
            if (localApolloActionData2.showBadge)
                localViewHolder.leftBadge.setVisibility(View.VISIBLE);
            else
                localViewHolder.leftBadge.setVisibility(View.GONE);
        }
        if (j < this.actions.size())
        {
            // Re-shown because a recycled row may have been a short last row with its right half
            // hidden.
            localViewHolder.rightImage.setVisibility(View.VISIBLE);
            localViewHolder.rightText.setVisibility(View.VISIBLE);
            localViewHolder.rightImage.setTag(Integer.valueOf(j));
            ApolloActionData localApolloActionData1 = (ApolloActionData)this.actions.get(j);
            URLDrawable localURLDrawable1 = getPreviewDrawable(localApolloActionData1);
            if (localURLDrawable1 != null)
            {
                localViewHolder.rightImage.setImageDrawable(localURLDrawable1);
                localViewHolder.rightImage.setBackgroundResource(com.tencent.qqlite.R.drawable.action_preview_bg);
                localViewHolder.rightText.setText(localApolloActionData1.actionName);
            }
            if (localApolloActionData1.showBadge)
                localViewHolder.rightBadge.setVisibility(View.VISIBLE);
            else
                localViewHolder.rightBadge.setVisibility(View.GONE);
        }
        else
        {
            localViewHolder.rightImage.setVisibility(View.GONE);
            localViewHolder.rightText.setVisibility(View.GONE);
            localViewHolder.rightBadge.setVisibility(View.GONE);
        }
        return convertView;
    }

    public URLDrawable getPreviewDrawable(ApolloActionData actionData)
    {
        URL url;
        try
        {
            // The preview URL depends only on actionId; null is returned only if it cannot be
            // built.
            url = new URL(String.format("http://assets.example/admindata/comdata/action_%s/preview.png", Integer.valueOf(actionData.actionId)));
        }
        catch (MalformedURLException localMalformedURLException)
        {
            localMalformedURLException.printStackTrace();
            url = null;
        }
        if (url == null)
            return null;
        // Square size read from the top activity's resources, not from this adapter's context.
        int i = (int)BaseActivity.sTopActivity.getResources().getDimension(com.tencent.qqlite.R.dimen.action_preview_size);
        ColorDrawable localColorDrawable1 = new ColorDrawable(-855310);
        ColorDrawable localColorDrawable2 = new ColorDrawable(-855310);
        return URLDrawable.getDrawable(url, i, i, localColorDrawable1, localColorDrawable2, true, 12.0F);
    }
}
