/*
 * Lays out the action list two per row: row n shows actions 2n and 2n+1. Each shows a preview
 * image fetched from a URL built from the action id, plus its name and an optional badge. All
 * image views share one click listener, which finds the action through the absolute index stored
 * as the image's tag. The activity fills the adapter with setActions and then calls
 * notifyDataSetChanged. getActions returns the live backing list.
 */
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

public class CmShowActionListViewAdapter extends BaseAdapter
{
    public QQAppInterface app;
    /**
     * Owned by the adapter and refilled in place, so a list obtained from getActions keeps seeing
     * later contents.
     */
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

    public List getActions()
    {
        return actions;
    }

    /**
     * Null keeps the previous contents; otherwise the elements are copied in, so later changes to
     * newActions do not show here.
     */
    public void setActions(List newActions)
    {
        if (newActions == null)
        {
            return;
        }
        this.actions.clear();
        this.actions.addAll(newActions);
    }

    // Two actions are shown per row
    @Override
    public int getCount()
    {
        // Rounds up: 5 actions give 2 + 1 = 3 rows, 4 give 2, 0 gives 0.
        if (this.actions != null)
            return this.actions.size() / 2 + this.actions.size() % 2;
        return 0;
    }

    @Override
    public Object getItem(int position)
    {
        if (this.actions != null)
            return (ApolloActionData)this.actions.get(position);
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        PicListViewHolder holder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.cmshow_action_item, parent, false);
            holder = new PicListViewHolder(this);
            holder.leftImage = ((URLImageView)convertView.findViewById(R.id.left_image));
            holder.rightImage = ((URLImageView)convertView.findViewById(R.id.right_image));
            holder.leftText = ((TextView)convertView.findViewById(R.id.left_text));
            holder.rightText = ((TextView)convertView.findViewById(R.id.right_text));
            holder.leftBadge = ((ImageView)convertView.findViewById(R.id.left_badge));
            holder.rightBadge = ((ImageView)convertView.findViewById(R.id.right_badge));
            // Bound only when a row is first inflated, so recycled rows keep whatever listener was
            // set at that time.
            holder.leftImage.setOnClickListener(this.itemClickListener);
            holder.rightImage.setOnClickListener(this.itemClickListener);
            AlphaHelper.setPairPressDimming(holder.leftImage, holder.leftText);
            AlphaHelper.setPairPressDimming(holder.rightImage, holder.rightText);
            convertView.setTag(holder);
        }
        else
        {
            holder = (PicListViewHolder)convertView.getTag();
        }
        // A recycled row may still show earlier names; a name is set again only when a preview
        // drawable is produced.
        holder.leftText.setText("");
        holder.rightText.setText("");
        // Row 2 covers actions 4 and 5.
        int i = position * 2;
        int j = i + 1;
        if (i < this.actions.size())
        {
            // handleActionClick reads this tag to find the clicked action.
            holder.leftImage.setTag(Integer.valueOf(i));
            ApolloActionData leftAction = (ApolloActionData)this.actions.get(i);
            URLDrawable leftPreview = getPreviewDrawable(leftAction);
            if (leftPreview != null)
            {
                holder.leftImage.setImageDrawable(leftPreview);
                holder.leftImage.setBackgroundResource(com.tencent.qqlite.R.drawable.action_preview_bg);
                holder.leftText.setText(leftAction.actionName);
            }
            if (leftAction.showBadge)
                holder.leftBadge.setVisibility(View.VISIBLE);
            else
                holder.leftBadge.setVisibility(View.GONE);
        }
        // The right column is shown again here because a recycled row may have hidden it for an
        // odd last row.
        if (j < this.actions.size())
        {
            holder.rightImage.setVisibility(View.VISIBLE);
            holder.rightText.setVisibility(View.VISIBLE);
            holder.rightImage.setTag(Integer.valueOf(j));
            ApolloActionData rightAction = (ApolloActionData)this.actions.get(j);
            URLDrawable rightPreview = getPreviewDrawable(rightAction);
            if (rightPreview != null)
            {
                holder.rightImage.setImageDrawable(rightPreview);
                holder.rightImage.setBackgroundResource(com.tencent.qqlite.R.drawable.action_preview_bg);
                holder.rightText.setText(rightAction.actionName);
            }
            if (rightAction.showBadge)
                holder.rightBadge.setVisibility(View.VISIBLE);
            else
                holder.rightBadge.setVisibility(View.GONE);
        }
        else
        {
            // The last row of an odd-sized list has no right action, so the whole right column is
            // hidden.
            holder.rightImage.setVisibility(View.GONE);
            holder.rightText.setVisibility(View.GONE);
            holder.rightBadge.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Builds the preview URL from the action id. On a MalformedURLException it returns null, and
     * the caller then leaves the image and name unset. The square size comes from a dimension
     * resolved through BaseActivity.sTopActivity. The same solid colour is used as the loading and
     * the failed placeholder.
     */
    public URLDrawable getPreviewDrawable(ApolloActionData actionData)
    {
        URL url;
        try
        {
            url = new URL(String.format("http://assets.example/admindata/comdata/action_%s/preview.png", Integer.valueOf(actionData.actionId)));
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            url = null;
        }
        if (url == null)
            return null;
        int i = (int)BaseActivity.sTopActivity.getResources().getDimension(com.tencent.qqlite.R.dimen.action_preview_size);
        ColorDrawable loadingDrawable = new ColorDrawable(-855310);
        ColorDrawable failedDrawable = new ColorDrawable(-855310);
        return URLDrawable.getDrawable(url, i, i, loadingDrawable, failedDrawable, true, 12.0F);
    }
}
