package com.tencent.qqlite.widget;

import android.content.Context;

import com.tencent.qqlite.app.CardHandler;
import com.tencent.qqlite.utils.HexUtil;
import com.tencent.qqlite.utils.ImageUtil;

import java.io.File;

/** A page of the album viewer: the picture of one file key, its large copy when there is one, else its thumbnail. */
public class AlbumImageProxy extends ImageViewTouche {
	public final String fileKey;

	public AlbumImageProxy(Context context, String fileKey) {
		super(context);
		this.fileKey = fileKey;
		setShadow(true);
	}

	/** Shows the picture as it is on disk now. */
	public void load() {
		int edge = getResources().getDisplayMetrics().widthPixels;
		String name = HexUtil.hexString2String(fileKey);
		File big = new File(CardHandler.getPortrailPath(name, CardHandler.getAlbumBigImgScale(getContext())));
		File thumb = new File(CardHandler.getPortrailPath(name, CardHandler.getAlbumThumbScale(getContext())));
		File shown = big.exists() && big.length() > 0 ? big : thumb;
		setImageBitmap(shown.exists() ? ImageUtil.decodeScaledBitmap(shown.getPath(), edge, edge) : null);
	}
}
