/*
 * Renders find-page entries, each a FindFrameAppInfo, as rows with an icon, title, optional
 * subtitle, numeric badge and background image. The adapter keeps its own copy of the item list.
 * Each update method finds an entry by app name, ignoring case, and changes only the first match.
 * updateSubtitle and updateBadgeCount also patch the rows currently on screen through their
 * ViewHolder tags, while updateArkInfo and updateAppInfo call notifyDataSetChanged to rebind
 * instead. Icons and backgrounds load from URLs when one is given, with built-in per-app drawables
 * as loading and failure images.
 */
package com.tencent.mobileqq.activity.find;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.image.URLDrawable;
import com.tencent.image.URLDrawable.URLDrawableOptions;
import com.tencent.image.URLImageView;
import com.tencent.mobileqq.activity.photo.chat.view.RoundedDrawable;
import com.tencent.mobileqq.fpsreport.FPSSwipListView;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FindFrameAppAdapter extends BaseAdapter {
    private Context context;
    private View.OnClickListener itemClickListener;
    /**
     * Used only to reach the rows currently on screen for in-place updates; items are not stored
     * here.
     */
    private FPSSwipListView listView;
    /**
     * Filled by copying in setItems; every cast in this class assumes the elements are
     * FindFrameAppInfo.
     */
    private ArrayList items;

    public FindFrameAppAdapter(Context context, View.OnClickListener itemClickListener, FPSSwipListView listView){
        this.items = new ArrayList();
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.listView = listView;

    }

    /**
     * Copies the elements, so later changes to the caller's list have no effect here. The
     * FindFrameAppInfo objects themselves are shared, though, and the update methods edit them in
     * place.
     */
    public void setItems(ArrayList items){
        this.items.clear();
        this.items.addAll(items);

        notifyDataSetChanged();
    }


    public void updateSubtitle(String appName, String subtitle){
        // A null or empty subtitle is ignored, so this method can never clear a subtitle; getView
        // hides the subtitle line only when the stored value is empty.
        if(TextUtils.isEmpty(subtitle)){
            return;
        }

        for(FindFrameAppInfo info : (ArrayList<FindFrameAppInfo>) items){
            // Only the first case-insensitive match is changed; any later duplicates keep their
            // old subtitle.
            if(info.appName.equalsIgnoreCase(appName)){
                info.subtitle = subtitle;
                break;
            }
        }

        // Patches the visible rows directly instead of calling notifyDataSetChanged; off-screen
        // rows take the new value from the item the next time getView binds them. Every visible
        // row whose holder name matches is updated, and each row's plain tag must be a ViewHolder.
        int count = listView.getChildCount();
        for(int i = 0; i < count; i ++){
            View child = listView.getChildAt(i);
            if(child != null){
                FindFrameAppAdapter$ViewHolder tag = (FindFrameAppAdapter$ViewHolder) child.getTag();
                String tagAppName = tag.appName;
                if(tagAppName.equalsIgnoreCase(appName)){
                    tag.subtitle.setText(subtitle);
                }
            }
        }


    }


    /**
     * Packs viewName, metaData and appVersion into a new JSONObject and stores it on the first
     * matching entry. The list is redrawn and the change logged only when a match was found. A
     * JSONException is caught and logged, and the items stay as they were.
     */
    public void updateArkInfo(String appName, String viewName, String metaData, String appVersion){
        try {
            JSONObject arkInfo = new JSONObject();
            arkInfo.put("viewName", viewName);
            arkInfo.put("metaData", metaData);
            arkInfo.put("appVersion", appVersion);

            boolean updated = false;
            for(FindFrameAppInfo info : (ArrayList<FindFrameAppInfo>) items){
                if(info.appName.equalsIgnoreCase(appName)){
                    info.arkInfo = arkInfo;
                    updated = true;
                    break;
                }
            }
            if(updated){
                notifyDataSetChanged();
                QLog.d("FindFrameAppAdapter", 1, "updateArkInfo | appName is " + appName);
            }
        } catch (JSONException e) {
            QLog.d("FindFrameAppAdapter", 1, "updateArkInfo failed : " + e);
        }
    }

    /**
     * Overwrites the icon, background, title and subtitle of the first match even with null or
     * empty values, so unlike updateSubtitle this can clear a subtitle. It then hands the ark
     * fields to updateArkInfo, which searches again and notifies on its own. The
     * notifyDataSetChanged below runs even when no entry matched.
     */
    public void updateAppInfo(String appName, String iconUrl, String backgroundUrl, String title,
                              String subtitle, String viewName, String metaData, String appVersion) {
        for(FindFrameAppInfo info : (ArrayList<FindFrameAppInfo>) items){
            if(info.appName.equalsIgnoreCase(appName)){
                info.iconUrl = iconUrl;
                info.backgroundUrl = backgroundUrl;
                info.title = title;
                info.subtitle = subtitle;
                updateArkInfo(appName, viewName, metaData, appVersion);
                break;
            }
        }
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        // Positions past the end return null instead of throwing; negative positions still reach
        // ArrayList.get.
        if(position >= items.size()){
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        FindFrameAppAdapter$ViewHolder holder;
        // New rows get a holder that caches the four child views, and recycled rows reuse theirs.
        // Binding below must therefore reset every field, which is why subtitle visibility is set
        // in both branches.
        if(convertView == null){
            convertView = View.inflate(parent.getContext(), R.layout.find_frame_app_item, null);
            holder = new FindFrameAppAdapter$ViewHolder(this);
            holder.icon = (URLImageView) convertView.findViewById(R.id.app_icon);
            holder.title = (TextView) convertView.findViewById(R.id.app_title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.app_subtitle);
            holder.badge = (TextView) convertView.findViewById(R.id.app_badge);
            convertView.setTag(holder);
        }else{
            holder = (FindFrameAppAdapter$ViewHolder) convertView.getTag();
        }

        FindFrameAppInfo info = (FindFrameAppInfo) items.get(position);
        // Recording the name lets updateSubtitle and updateBadgeCount recognise this row later,
        // even after it has been recycled for another item.
        holder.appName = info.appName;
        holder.title.setText(info.title);
        setIconImage(holder.icon, info);
        setBackgroundImage(convertView, info);

        setBadgeText(holder.badge, info.badgeCount);
        if(TextUtils.isEmpty(info.subtitle)){
            holder.subtitle.setVisibility(View.GONE);
        }else{
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(info.subtitle);
        }
        convertView.setOnClickListener(itemClickListener);
        // Stored under its own key, so the holder kept in the plain tag stays intact while the
        // item is still reachable from the view.
        convertView.setTag(R.id.find_app_info, info);

        return convertView;
    }

    /**
     * With no URL, the built-in icon is shown directly. Otherwise a URLDrawable is requested at
     * the square find_app_icon_size and uses that icon while loading and on failure. If building
     * the drawable throws, getUrlDrawable returns null and the view gets no image.
     */
    private void setIconImage(URLImageView iconView, FindFrameAppInfo info){
        Drawable defaultImg = getDefaultIcon(info);
        String iconUrl = info.iconUrl;
        if(TextUtils.isEmpty(iconUrl)){
            iconView.setImageDrawable(defaultImg);
        }else{
            int iconWidth = (int) context.getResources().getDimension(R.dimen.find_app_icon_size);
            int iconHeight = iconWidth;
            iconView.setImageDrawable(getUrlDrawable(iconUrl, iconWidth, iconHeight, defaultImg, defaultImg));

        }
    }

    /**
     * Backgrounds are requested at the full screen width with the icon dimension as their height,
     * then wrapped by RoundedDrawable.fromDrawable. The corner radius and FIT_XY scaling are
     * applied only when the wrapper really is a RoundedDrawable; otherwise the drawable is set
     * exactly as returned.
     */
    private void setBackgroundImage(View view, FindFrameAppInfo info){
        Drawable defaultImg = getDefaultBackground(info);
        String iconUrl = info.backgroundUrl;
        if(TextUtils.isEmpty(iconUrl)){
            view.setBackground(defaultImg);
        }else{
            int imgHeight = (int) context.getResources().getDimension(R.dimen.find_app_icon_size);
            int imgWidth = context.getResources().getDisplayMetrics().widthPixels;
            int imgRadius = (int) context.getResources().getDimension(R.dimen.find_app_corner_radius);
            URLDrawable background = getUrlDrawable(iconUrl, imgWidth, imgHeight, defaultImg, defaultImg);
            Drawable realBackground = RoundedDrawable.fromDrawable(background);
            if(realBackground instanceof RoundedDrawable){
                RoundedDrawable roundedDrawable = (RoundedDrawable) realBackground;
                roundedDrawable.setCornerRadius(imgRadius);
                roundedDrawable.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            view.setBackground(realBackground);
        }
    }

    /**
     * Picks a bundled icon by case-insensitive app name, using find_default_icon for any unknown
     * name; appName must not be null.
     */
    private Drawable getDefaultIcon(FindFrameAppInfo info){
        if(info.appName.equalsIgnoreCase("Qzone")){
            return context.getResources().getDrawable(R.drawable.find_qzone_icon);
        }else if(info.appName.equalsIgnoreCase("cmshow")){
            return context.getResources().getDrawable(R.drawable.find_cmshow_icon);
        }else if(info.appName.equalsIgnoreCase("ocr")){
            return context.getResources().getDrawable(R.drawable.find_ocr_icon);
        }else if(info.appName.equalsIgnoreCase("qqsport")){
            return context.getResources().getDrawable(R.drawable.find_qqsport_icon);
        }else if(info.appName.equalsIgnoreCase("addFriend")){
            return context.getResources().getDrawable(R.drawable.find_add_friend_icon);
        }else if(info.appName.equalsIgnoreCase("com.tencent.watch.qqacademy")){
            return context.getResources().getDrawable(R.drawable.find_academy_icon);
        } else if(info.appName.equalsIgnoreCase("box")){
        	return context.getResources().getDrawable(R.drawable.find_box_icon);
        } else{
            return context.getResources().getDrawable(R.drawable.find_default_icon);
        }
    }

    /**
     * Same name lookup as getDefaultIcon but for backgrounds. The box entry reuses the add-friend
     * background, and unknown names get find_default_bg.
     */
    private Drawable getDefaultBackground(FindFrameAppInfo info){
        if(info.appName.equalsIgnoreCase("Qzone")){
            return context.getResources().getDrawable(R.drawable.find_qzone_bg);
        }else if(info.appName.equalsIgnoreCase("cmshow")){
            return context.getResources().getDrawable(R.drawable.find_cmshow_bg);
        }else if(info.appName.equalsIgnoreCase("ocr")){
            return context.getResources().getDrawable(R.drawable.find_ocr_bg);
        }else if(info.appName.equalsIgnoreCase("qqsport")){
            return context.getResources().getDrawable(R.drawable.find_qqsport_bg);
        }else if(info.appName.equalsIgnoreCase("addFriend")){
            return context.getResources().getDrawable(R.drawable.find_add_friend_bg);
        }else if(info.appName.equalsIgnoreCase("com.tencent.watch.qqacademy")){
            return context.getResources().getDrawable(R.drawable.find_academy_bg);
        }  else if(info.appName.equalsIgnoreCase("box")){
        	return context.getResources().getDrawable(R.drawable.find_add_friend_bg);
        }else{
            return context.getResources().getDrawable(R.drawable.find_default_bg);
        }
    }

    /**
     * A count of zero or less hides the badge: 3 shows "3", while 0 or -1 hides it and leaves its
     * old text in place.
     */
    private void setBadgeText(TextView badgeView, int badgeCount){
        if(badgeCount > 0){
            badgeView.setText(String.valueOf(badgeCount));
            badgeView.setVisibility(View.VISIBLE);
        }else{
            badgeView.setVisibility(View.GONE);
        }

    }

    /**
     * Same pattern as updateSubtitle: the first matching item stores the count for future binds,
     * and every visible row showing that app is updated at once through setBadgeText.
     */
    public void updateBadgeCount(String appName, int count){
        for(FindFrameAppInfo info : (ArrayList<FindFrameAppInfo>) items){
            if(info.appName.equalsIgnoreCase(appName)){
                info.badgeCount = count;
                break;
            }
        }

        int size = listView.getChildCount();
        for(int i = 0; i < size; i ++){
            View child = listView.getChildAt(i);
            if(child != null){
                FindFrameAppAdapter$ViewHolder tag = (FindFrameAppAdapter$ViewHolder) child.getTag();
                String tagAppName = tag.appName;
                if(tagAppName.equalsIgnoreCase(appName)){
                    setBadgeText(tag.badge, count);
                }
            }
        }
    }


    /**
     * Errors from URL parsing, and any other exception while building the drawable, are logged and
     * produce null. On success, mUseAutoScaleParams is off and auto-download is switched on.
     */
    private URLDrawable getUrlDrawable(String urlStr, int imgWidth, int imgHeight, Drawable defaultImg, Drawable failedImg) {
        URLDrawable drawable = null;

        try {
            URL url = new URL(urlStr);
            final URLDrawable.URLDrawableOptions options = URLDrawable.URLDrawableOptions.obtain();
            options.mRequestWidth = imgWidth;
            options.mRequestHeight = imgHeight;
            options.mFailedDrawable = failedImg;
            options.mLoadingDrawable = defaultImg;
            options.mUseAutoScaleParams = false;
            drawable = URLDrawable.getDrawable(url, options);
            drawable.setAutoDownload(true);
        } catch (Exception e) {
            QLog.d("FindFrameAppAdapter", 1, "getURLDrawable failed: " + e);
        }
        return drawable;
    }



}
