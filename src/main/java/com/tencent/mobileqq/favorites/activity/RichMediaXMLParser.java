package com.tencent.mobileqq.favorites.activity;

import android.text.TextUtils;

import com.tencent.mobileqq.data.FavoriteData;
import com.tencent.protofile.favorites.WeiyunCommonMessage$Item;
import com.tencent.protofile.favorites.WeiyunCommonMessage$Section;
import com.tencent.qqlite.app.QQAppInterface;

import java.io.File;

/**
 * The page of an article favorite (type 8) for RichMediaActivity's web view: its title, then its
 * sections in order, text (type 1) and line breaks (type 2) as text, pictures (type 3) as images
 * whose tap opens the picture (imagelistner.openImage) and whose file, until it is on the device, is
 * filled in by setImgSrc(url, file, ok); a link in the text opens through imagelistner.onLinkClick.
 */
public class RichMediaXMLParser {
	private static final String SCRIPT = "<script>"
			+ "function setImgSrc(u,p,ok){var a=document.getElementsByTagName('img');"
			+ "for(var i=0;i<a.length;i++){if(a[i].getAttribute('data-url')==u&&ok){a[i].src=p;}}}"
			+ "</script>";

	public static String toHtmlString(QQAppInterface app, FavoriteData data) {
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\">").append(SCRIPT).append("</head><body>");
		if (data.mCollectionSummary != null && data.mCollectionSummary.hasRichMedia) {
			b.append("<h3>").append(escape(data.mCollectionSummary.richMediaSummary.title)).append("</h3>");
		}
		if (data.mCollectionContent != null && data.mCollectionContent.hasRichMedia) {
			int pic = 0;
			for (WeiyunCommonMessage$Section section : data.mCollectionContent.richMediaContent.richMedia.sections) {
				b.append("<p>");
				for (WeiyunCommonMessage$Item item : section.items) {
					if (item.type == 1) {
						b.append(links(escape(item.textItem.text).replace("\n", "<br>")));
					} else if (item.type == 2) {
						b.append("<br>");
					} else if (item.type == 3) {
						String path = app.getFavoriteService().getPicFilePath(data, pic++, item.picInfo, 0L);
						String src = !TextUtils.isEmpty(path) && new File(path).isFile() ? "file://" + path : "";
						b.append("<img data-url=\"").append(escape(item.picInfo.uri)).append("\" src=\"").append(escape(src))
								.append("\" onclick=\"imagelistner.openImage(this.src)\">");
					}
				}
				b.append("</p>");
			}
		}
		return b.append("</body></html>").toString();
	}

	private static String links(String text) {
		return text.replaceAll("(https?://[^\\s<]+)", "<a href=\"#\" data-link=\"$1\" onclick=\"imagelistner.onLinkClick(this.getAttribute('data-link'));return false;\">$1</a>");
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}
}
