package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import com.tencent.qqlite.emoticonview.EmoticonPagerRadioGroup;

/** A dot of the page indicator: a touch turns the pager to its page. */
public class PagerRadioButton extends RadioButton implements View.OnClickListener {
	private final EmoticonPagerRadioGroup group;

	public PagerRadioButton(EmoticonPagerRadioGroup group, Context context) {
		super(context);
		this.group = group;
		setOnClickListener(this);
	}

	public void onClick(View v) {
		if (group.getViewPager() != null) {
			group.getViewPager().setCurrentItem(group.indexOfChild(this));
		}
	}
}
