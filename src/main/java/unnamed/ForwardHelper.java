/*
 * Starts the forward flow for favorites content: image, text and composite forwards each fill an
 * intent with forward_* extras and start the recent-contacts picker under request code 103.
 * onForwardResult must be called from the caller's onActivityResult; on an OK result it opens
 * ChatActivity with the returned extras and finishes the caller. addFavoriteGallery instead saves
 * an image URL as a new favorite.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.qqlite.activity.ChatActivity;
import com.tencent.qqlite.activity.ForwardRecentActivity;
import com.tencent.mobileqq.activity.aio.ForwardUtils$Section_Text;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.data.FavoriteData;
import com.tencent.mobileqq.favorites.util.FavoriteFactory;
import com.tencent.mobileqq.favorites.util.Util;
import com.tencent.mobileqq.utils.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ForwardHelper
{
	ForwardHelper()
	{
	}
	
	/**
	 * 转发图片
	 */
    public static void forwardImage(BaseActivity activity, String rawPath, String compressPath) {
            // A null thumbnail path makes forwardImageWithIntent generate one.
            forwardImageWithIntent(activity, rawPath, compressPath, new Intent(activity, ForwardRecentActivity.class));
    }

    /**
     * 转发图片
    * @param rawPath 原图路径
    * @param thumbPath 缩略图路径
     */
    public static void forwardImageWithIntent(BaseActivity activity, String rawPath, String thumbPath, Intent forwardIntent) {
        Bundle data = new Bundle();
        data.putInt("forward_type", 1);
        // A null or missing original returns silently, so no activity starts and the caller gets
        // no feedback.
        if(rawPath == null || !new File(rawPath).exists()){
            return;
        }
        // Without a thumbnail path, compressAIOThumbImg is asked to write one at the path
        // ImageUtil.getThumbPath gives for the original, and that path is then used.
        if(TextUtils.isEmpty(thumbPath)){
            ImageUtil.compressAIOThumbImg(activity.getApplicationContext(), rawPath, ImageUtil.getThumbPath(activity.getApplicationContext(), rawPath), true);
            thumbPath = ImageUtil.getThumbPath(activity, rawPath);
        }
        File thumbFile = new File(thumbPath);
        // Forwarding proceeds only when the thumbnail file exists; otherwise nothing starts. The
        // original path is sent both as forward_filepath and forward_extra.
        if(thumbFile.exists()){
            data.putBoolean("isFromShare", true);
            data.putString("forward_thumb", thumbPath);
            data.putString("forward_filepath", rawPath);
            data.putString("forward_extra", rawPath);
            data.putBoolean("k_favorites", false);
            forwardIntent.putExtras(data);
            activity.startActivityForResult(forwardIntent, 103);
        }

    }
    
    public static void forwardText(BaseActivity activity, String text) {
        // sections gets one text section per piece Util.splitString yields, while info carries the
        // whole unsplit text as its only entry, which forwardComposite sends as forward_text.
        List sections = new ArrayList();
        List<String> info = new ArrayList<String>();
        List<String> textParts = Util.splitString(text);
        info.add(text);
        for (String textPart: textParts) {
            ForwardUtils$Section_Text section = new ForwardUtils$Section_Text(textPart);
            sections.add(section);
        }
        forwardComposite(activity, info, sections);
    }
    
    public static void forwardComposite(BaseActivity activity, List<String> info, List sections) {
    	Intent intent = new Intent(activity, ForwardRecentActivity.class);
    	intent.putExtra("forward_type", 10);
        // info is positional: entry 0 becomes forward_text and entry 1 forward_thumb; further
        // entries are ignored, and an empty list sends neither.
        if (info.size() > 0) {
        	intent.putExtra("forward_text", info.get(0));
        }
        if (info.size() > 1) {
        	intent.putExtra("forward_thumb", info.get(1));
        }
        // The cast needs sections to be an ArrayList at runtime, which forwardText provides; any
        // other List type throws ClassCastException.
        intent.putParcelableArrayListExtra("forward_composite", (ArrayList) sections);
        activity.startActivityForResult(intent, 103);
    }
    
    /**
     * 转发文字到最近联系人
     */
    public static void forwardTextToRecent(BaseActivity activity, String text) {
        forwardTextWithIntent(activity, text, new Intent(activity, ForwardRecentActivity.class));
    }
    
    public static void forwardTextWithIntent(BaseActivity activity, String text, Intent forwadIntent) {
    	forwadIntent.putExtra("forward_type", -1);
    	forwadIntent.putExtra("forward_text", text);
    	activity.startActivityForResult(forwadIntent, 103);
    }

    public static void onForwardResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
        // 103 is the request code every forward here starts with; other codes, a cancel, or a
        // result without extras are ignored and the caller stays open.
        if ((requestCode == 103) && (resultCode == Activity.RESULT_OK)) {
            if ((data != null) && (data.getExtras() != null)) {
                Intent chatIntent = new Intent(activity, ChatActivity.class);
                // The returned extras are copied into a new Bundle and attached to the chat
                // intent, which then replaces the calling activity.
                Bundle extras = new Bundle(data.getExtras());
                chatIntent.putExtras(extras);
                extras.getInt("forward_type");
                chatIntent.putExtras(extras);
                activity.startActivity(chatIntent);
                activity.finish();
            }
        }
    }
    
    /**
     * 保存图片到收藏夹
     */
	public static void addFavoriteGallery(BaseActivity activity, long category, String url)
	{
        // The account string must parse as a long or NumberFormatException is thrown before
        // anything is saved. The favorite is added only when newGallery accepts the URL; otherwise
        // a network-error toast shows.
        FavoriteData data = FavoriteFactory.createFavoriteData(activity.app, 2, Long.parseLong(activity.app.getAccount()));
        if (FavoriteFactory.newGallery(data, null, url, url, true, 0, 1))
        {
            activity.app.getFavoriteManager().addFavorite(data);
            Util.showToastMsg(activity, R.string.favorite_toast_ok, 2);
        }
        else
        {
        	Util.showToastMsg(activity, R.string.favorite_toast_network_error, 1);
        }
	}
}
