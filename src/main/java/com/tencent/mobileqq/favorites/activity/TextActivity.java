package com.tencent.mobileqq.favorites.activity;

import android.widget.TextView;

import com.tencent.mobileqq.favorites.util.TextUtils;
import com.tencent.qqlite.R;

import unnamed.TextActivityClickListener;
import unnamed.TextShareAction;

/** The screen of a text favorite: its whole text, and the action button that forwards it. */
public class TextActivity extends BaseDetailActivity {
	private TextView textView;

	@Override
	protected void initViews() {
		setContentView(R.layout.qfav_detail_text);
		setTitle(R.string.favorite_category_text);
		textView = (TextView) findViewById(R.id.qfav_detail_text);
		textView.setOnClickListener(new TextActivityClickListener(this));
		actionButton.setImageResource(2130838667);
		actionButton.setOnClickListener(new FavoriteActionSheet(this, new TextShareAction(this), FavoriteActionSheet.FORWARD));
	}

	@Override
	protected void loadContent() {
		super.loadContent();
		String text = favoriteData.mCollectionContent != null && favoriteData.mCollectionContent.hasText ? favoriteData.mCollectionContent.textContent.text
				: favoriteData.mCollectionSummary != null && favoriteData.mCollectionSummary.hasText ? favoriteData.mCollectionSummary.textSummary.text : "";
		textView.setText(TextUtils.FavoriteSymbol2Symbol(text));
	}
}
