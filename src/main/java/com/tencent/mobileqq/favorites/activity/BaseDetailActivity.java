package com.tencent.mobileqq.favorites.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tencent.mobileqq.data.FavoriteData;
import com.tencent.mobileqq.favorites.FavoriteService$EventListener;
import com.tencent.protofile.favorites.WeiyunCommonMessage$CollectionContent;
import com.tencent.qqlite.app.IphoneTitleBarActivity;

import java.util.List;

/**
 * The screen of one favorite (extra "_id", as BaseItemViewHolder.putCommonExtras puts it): its data
 * (favoriteData), the action button on the right of the title, and its content, which is asked of
 * the server when it isn't held yet (the title loads meanwhile). A favorite deleted elsewhere closes
 * its screen.
 */
public abstract class BaseDetailActivity extends IphoneTitleBarActivity implements FavoriteService$EventListener {
	public long recordId;
	public FavoriteData favoriteData;
	public ImageView actionButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		recordId = getIntent().getLongExtra("_id", -1L);
		favoriteData = app.getFavoriteService().getFavorite(recordId, false);
		if (favoriteData == null) {
			finish();
			return;
		}
		app.getFavoriteService().addListener(this);
		initViews();
		if (app.getFavoriteService().getContent(recordId, true) != null) {
			loadContent();
		} else {
			setContentVisible(false);
			showTitleLoading();
		}
	}

	/** Sets the screen's layout and its views. */
	protected abstract void initViews();

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		if (rightViewImg != null) {
			actionButton = rightViewImg;
			actionButton.setVisibility(View.VISIBLE);
		}
	}

	/** The content shows, or waits for the server. */
	public void setContentVisible(boolean visible) {
	}

	/** Takes the favorite's data as held now, content included. */
	protected void loadContent() {
		FavoriteData data = app.getFavoriteService().getFavorite(recordId, false);
		if (data != null) {
			favoriteData = data;
		}
	}

	protected void finishLoading() {
		hideTitleLoading();
	}

	@Override
	protected void onDestroy() {
		app.getFavoriteService().removeListener(this);
		super.onDestroy();
	}

	public void onContentDownloaded(boolean success, long id, WeiyunCommonMessage$CollectionContent content) {
		if (id != recordId) {
			return;
		}
		if (success && content != null) {
			favoriteData.mCollectionContent = content;
		}
		setContentVisible(true);
		finishLoading();
		loadContent();
	}

	public void onEvent(int event, Object... args) {
	}

	public void onFileDownloaded(boolean success, long id, long total, String url, String localPath) {
	}

	public void onItemChanged(boolean success, FavoriteData data, boolean isRefresh) {
	}

	public void onItemDeleted(boolean success, long id) {
		if (success && id == recordId) {
			finish();
		}
	}

	public void onListEvent(List list, Object param, boolean flag) {
	}

	public void onListRefreshed(boolean success, boolean hasUpdate, int count) {
	}
}
