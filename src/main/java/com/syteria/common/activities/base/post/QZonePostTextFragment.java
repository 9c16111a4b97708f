/*
 * Lets the user post a text status either by picking a preset line or by speaking. The parent
 * record fragment supplies the record container and the record view. initViews finds the list and
 * the selection panel, and initData fills the list from the presenter with the record header above
 * it. Picking an item shows it in the selection panel and clears isSending, while recognised or
 * translated speech goes straight to sendText. A successful send sets isSending, which blocks
 * further submit clicks until a new item is picked or back closes the panel.
 */
package com.syteria.common.activities.base.post;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.syteria.common.activities.base.post.adapter.QZonePostTextListViewAdapter;
import com.syteria.common.activities.base.post.presenter.QZonePostTextPresenter;
import com.syteria.common.business.service.QZoneWriteOperationService;
import com.syteria.module.feedcomponent.ui.textlayout.QzoneEmotionUtils;
import com.syteria.proxy.feedcomponent.util.StringUtil;
import com.syteria.publish.ui.model.QzoneShuoShuoParams;
import com.tencent.mobileqq.apollo.integral.ApolloTaskManager;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.app.WatchQQCustomizedController;
import com.tencent.mobileqq.qqrecord.BaseRecordView;
import com.tencent.mobileqq.qqrecord.RecordView;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.text.QzoneTextBuilder;
import com.tencent.mobileqq.voice.translate.view.RecordAndTranslateFragment;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qqlite.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class QZonePostTextFragment extends RecordAndTranslateFragment
  implements View.OnClickListener
{
  QZonePostTextListViewAdapter listAdapter;
  private ListView listView;
  private AtomicInteger counter = new AtomicInteger();
  private boolean isSelected = false;
  private AtomicBoolean isSending = new AtomicBoolean(false);
  private Button moreButton;
  private List pendingItems = new ArrayList();
  private QZonePostTextPresenter presenter;
  View selectedContainer;
  TextView selectedCountView;
  String selectedText;
  TextView selectedTextView;
  private Button submitButton;

  @Override
  public View createContentView(LayoutInflater inflater, ViewGroup container)
  {
    // The content view is recordContainer, the field that initRecordView inflates, not what the
    // super call returns.
    super.createContentView(inflater, container);
    return this.recordContainer;
  }

  @Override
  public BaseRecordView createRecordView(BaseActivity hostActivity, int recordMode)
  {
    // hostActivity and recordMode are not used: the view is built from this.activity and
    // getRecordMode(). Width -1 is MATCH_PARENT, and the height comes from dimension al.
    BaseRecordView createdView = new RecordView(this.activity, getRecordMode());
    createdView.setLayoutSize(-1, (int)getResources().getDimension(R.dimen.al));
    return createdView;
  }

  /**
   * Null or empty text gives "". Otherwise the text becomes plain text and emotion codes are
   * converted, with "/钱" and "/美女" aliased first. A non-empty result is trimmed. textSize is the
   * text size handed to QzoneTextBuilder.
   */
  protected String formatText(String text, int textSize)
  {
    if (TextUtils.isEmpty(text))
      return "";
    // replaceAll takes regular expressions, but both patterns here are plain text. Example: "  hi
    // /钱 " is turned into plain text, "/钱" becomes "/金钱", convertEmotion runs on the result, and
    // the outer spaces are then trimmed.
    String plainText = QzoneEmotionUtils.convertEmotion(new QzoneTextBuilder(text, 3, textSize).toPlainText().replaceAll("/钱", "/金钱").replaceAll("/美女", "/MM"));
    // trim is skipped only when the conversion gave an empty string.
    return !TextUtils.isEmpty(plainText) ? plainText.trim() : plainText;
  }

  @Override
  public int getRecordMode()
  {
    return R.string.oz;
  }

  @Override
  public void initData()
  {
    if ((getActivity() instanceof BaseActivity))
    {
      this.activity = ((BaseActivity)getActivity());
      this.app = ((QQAppInterface)this.activity.getAppRuntime());
    }
    this.listAdapter = new QZonePostTextListViewAdapter(getActivity());
    this.presenter = new QZonePostTextPresenter(this);
    // No view of this screen is looked up as moreButton, so it is styled only when one is set.
    if ((this.moreButton != null) && ((WatchQQCustomizedController.productType == 104) || (WatchQQCustomizedController.productType == 10)))
    {
      this.moreButton.setTextSize(0, getResources().getDimension(R.dimen.aV));
      this.moreButton.setPadding(-1, 16, -1, 16);
    }
    // The record header is added before setAdapter, as older ListView versions require, and it is
    // why item positions below go through toAdapterPosition.
    this.listView.addHeaderView(this.recordView.getRecordHeaderView());
    this.listView.setAdapter(this.listAdapter);
    this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView parent, View view, int position, long id)
      {
        // With one header and three items, positions 1 to 3 are items. Position 4 is the footer
        // and is rejected here, and position 0 maps to -1 and is skipped by the check below.
        // Position 2 selects adapter item 1.
        if (position > QZonePostTextFragment.this.listAdapter.getCount())
          return;
        int i = QZonePostTextFragment.this.toAdapterPosition(position);
        if (i >= 0)
        {
          QZonePostTextFragment.this.selectedText = QZonePostTextFragment.this.listAdapter.getTextItem(i).getText();
          // Picking an item clears isSending, so the submit button works again even after an
          // earlier send.
          QZonePostTextFragment.this.isSending.set(false);
          QZonePostTextFragment.this.selectedTextView.setTextColor(QZonePostTextFragment.this.activity.getResources().getColor(R.color.aa));
          QZonePostTextFragment.this.selectedTextView.setText(StringUtil.parseEmotion(QZonePostTextFragment.this.selectedText, QZonePostTextFragment.this.selectedTextView));
          QZonePostTextFragment.this.selectedContainer.setVisibility(View.VISIBLE);
          QZonePostTextFragment.this.selectedCountView.setVisibility(View.GONE);
        }
      }
    });
    this.listAdapter.setData(this.presenter.getTextList());
    this.listAdapter.notifyDataSetChanged();
    // isSending starts false so the first submit click is accepted.
    this.isSending.set(false);
    DataReportUtils.submitReport(this.app, DataReportUtils.buildTreReleaseReport().setAction("exp_sendtext").build(this.app));
  }

  @Override
  public void initRecordView(Context context)
  {
    // The container is inflated once; later calls keep the existing one.
    if (this.recordContainer != null)
      return;
    this.recordContainer = ((ViewGroup)View.inflate(context, com.tencent.qqlite.modules.qzone.R.layout.i, null));
  }

  @Override
  public void initViews(View contentView)
  {
    super.initViews(contentView);
    this.listView = ((ListView)contentView.findViewById(com.tencent.qqlite.modules.qzone.R.id.ab));
    // The footer reuses a shared layout: its ik view is hidden and its ii text is restyled and
    // given a fixed label.
    View footerView = LayoutInflater.from(getActivity()).inflate(com.tencent.qqlite.R.layout.bR, null);
    footerView.findViewById(com.tencent.qqlite.R.id.ik).setVisibility(View.GONE);
    TextView footerText = (TextView)footerView.findViewById(com.tencent.qqlite.R.id.ii);
    footerText.setTextColor(getActivity().getResources().getColor(R.color.s));
    footerText.setTextSize(0, getActivity().getResources().getDimension(R.dimen.aS));
    footerText.setText("到底了");
    this.listView.addFooterView(footerView);
    this.selectedContainer = contentView.findViewById(com.tencent.qqlite.modules.qzone.R.id.K);
    this.submitButton = ((Button)this.selectedContainer.findViewById(com.tencent.qqlite.modules.qzone.R.id.g));
    this.submitButton.setOnClickListener(this);
    this.selectedTextView = ((TextView)this.selectedContainer.findViewById(com.tencent.qqlite.modules.qzone.R.id.ad));
    this.selectedCountView = ((TextView)this.selectedContainer.findViewById(com.tencent.qqlite.modules.qzone.R.id.ac));
    if (WatchQQCustomizedController.productType == 10)
      this.submitButton.setPadding(-1, 16, -1, 16);
  }

  @Override
  public boolean isInterceptingBack()
  {
    // Visibility 0 is VISIBLE. While the selection panel is open, back closes it, clears the
    // selection and isSending, and consumes the event; otherwise false leaves back handling to the
    // caller.
    if (this.selectedContainer.getVisibility() == 0)
    {
      this.selectedContainer.setVisibility(View.GONE);
      this.selectedTextView.setTextColor(this.activity.getResources().getColor(R.color.aa));
      this.selectedTextView.setText("");
      this.selectedCountView.setVisibility(View.GONE);
      this.isSending.set(false);
      this.isSelected = false;
      return true;
    }
    return false;
  }

  @Override
  public void onClick(View view)
  {
    // The parent handles its own clicks first. Submit is ignored while isSending is true, so one
    // picked line is published at most once.
    super.onClick(view);
    if ((view.getId() == com.tencent.qqlite.modules.qzone.R.id.g) && (!this.isSending.get()))
      sendText(this.selectedText);
  }

  @Override
  public void onTextTranslated(String text)
  {
    // Translated text skips the isSending guard and is sent at once, as recognised text is.
    sendText(text);
  }

  protected void sendText(String text)
  {
    // Empty or null text is not published and resets isSending; a toast is shown with a vertical
    // offset taken from dimension cg.
    if (!TextUtils.isEmpty(text))
    {
      // The selected-count view's text size is used only as the size handed to QzoneTextBuilder in
      // formatText.
      String content = formatText(text, (int)this.selectedCountView.getTextSize());
      QzoneShuoShuoParams params = new QzoneShuoShuoParams();
      params.content = content;
      QZoneWriteOperationService.getInstance().publishShuoshuo(params);
      this.isSending.set(true);
      ApolloTaskManager.reportTask(this.app, 3);
    }
    else
    {
      this.isSending.set(false);
      QQToast.makeText(BaseApplication.getContext(), R.string.aM, 0).showWithOffset(BaseApplication.getContext().getResources().getDimensionPixelSize(R.dimen.cg));
    }
    // The report uses the raw text length, not the formatted one: sending "hello" reports type 1
    // with extra "5", while an empty text reports type 2 with an empty extra.
    int i = text == null ? 0 : text.length();
    DataReportUtils.submitReport(this.app, DataReportUtils.buildTreReleaseReport().setAction("clk_send").setType(this.isSending.get() ? "1" : "2").setExtra(this.isSending.get() ? String.format("%d", new Object[] { Integer.valueOf(i) }) : "").build(this.app));
  }

  // List positions include the header views; adapter positions do not
  private int toAdapterPosition(int position)
  {
    return position - this.listView.getHeaderViewsCount();
  }

  @Override
  public void onTextRecognized(String text)
  {
    sendText(text);
  }
}
