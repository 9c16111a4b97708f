package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.qqlite.chat.BubbleInfo;
import com.tencent.qqlite.customviews.MessageProgressTextView;
import com.tencent.qqlite.emoticonview.PicEmoticonInfo;
import com.tencent.qqlite.utils.MsgUtils;
import com.welveno.util.widget.AsyncImageView;

/** The views of one chat message row and the message they show (ChatAdapter fills both). */
public class ChatViewHolder {
    public TextView contentView, nickView, timeView, statusView, fileStateView, fileSizeView, fileNameView;
    public ViewGroup bubbleLayout;
    public View bubbleBg;
    public ImageView avatarView, failIcon, leftIcon, thumbIcon;
    public ProgressBar sendingBar, progressBar, fileProgressBar, thumbLoading;
    public MessageProgressTextView progressText;
    public AsyncImageView fileIcon;
    public BubbleInfo bubbleInfo;
    public Drawable bubbleDrawable, bubbleDrawable2;
    public PicEmoticonInfo emoticonInfo;

    public long msgId, uniseq, time, msgSeq, fileSize, shareAppId, extraLong;
    public String selfUin, friendUin, senderUin, msgContent, filePath, serverPath, fileName, fileExt, fileSizeText;
    public String cacheKey, picMd5, url, actionUrl, action, latitude, longitude, placeName, extraStr1, extraStr2;
    public int troopType, sendFlag, extraFlag, status, state, msgType, vipBubbleId, layoutType, viewType;
    public int shareAppType, secretStatus, cacheFlags, thumbState, paType, extraInt;
    public boolean pttRead;

    /** The message was sent by the account, from this device or another. */
    public boolean isSelf() {
        return sendFlag != 0 || (selfUin != null && selfUin.equals(senderUin));
    }

    /** The message was sent from this device. */
    public boolean isOutgoing() {
        return MsgUtils.isSendFromLocal(sendFlag);
    }

    /** The message was sent by the account from another device. */
    public boolean hasOtherTerminal() {
        return MsgUtils.isSendFromOtherTerminal(sendFlag);
    }
}
