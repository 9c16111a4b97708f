/*
 * Shows the device's current place as a check-in line and publishes it. initData creates the
 * presenter and starts locating. showLocation, showLocationRetry and showToast are the public
 * entry points for results, and the first two change views only inside View.post, so those updates
 * run on the UI thread. Until a result arrives, the release and relocation buttons stay hidden and
 * the reminder is shown. Relocation clears the shown place and locates again, and release
 * publishes whatever text the address view holds at that moment.
 */
package com.syteria.common.activities.base.post;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syteria.common.activities.base.post.presenter.QZonePostLocationPresenter;
import com.syteria.common.business.service.QZoneWriteOperationService;
import com.syteria.publish.ui.model.QzoneShuoShuoParams;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.map.geolocation.TencentPoi;
import com.tencent.mobileqq.activity.AlphaHelper;
import com.tencent.mobileqq.apollo.integral.ApolloTaskManager;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.app.WatchQQCustomizedController;
import com.tencent.mobileqq.app.soso.SosoInterface;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.voice.translate.view.BaseFragment;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import java.util.Collections;

public class QZonePostLocationFragment extends BaseFragment
  implements View.OnClickListener
{
  public QQAppInterface appInterface;
  BaseActivity baseActivity;
  /**
   * The last info given to showLocation; the posted update there only runs while it is non-null.
   */
  SosoInterface.SosoLbsInfo lbsInfo;
  TextView locationAddress;
  View locationContaienr;
  ImageView locationIcon;
  private QZonePostLocationPresenter presenter;
  Button relocation;
  TextView reminder;
  Button release;

  @Override
  public View createContentView(LayoutInflater inflater, ViewGroup container)
  {
    return inflater.inflate(com.tencent.qqlite.modules.qzone.R.layout.h, container, false);
  }

  @Override
  public void initData()
  {
    if ((getActivity() instanceof BaseActivity))
    {
      this.baseActivity = ((BaseActivity)getActivity());
      this.appInterface = ((QQAppInterface)this.baseActivity.getAppRuntime());
    }
    this.presenter = new QZonePostLocationPresenter(this);
    this.presenter.startLocate();
    // The exposure report is sent each time initData runs, before any location result arrives.
    DataReportUtils.submitReport(this.appInterface, DataReportUtils.buildTreReleaseReport().setAction("exp_tresign").build(this.appInterface));
  }

  @Override
  public void initViews(View contentView)
  {
    this.locationAddress = ((TextView)contentView.findViewById(com.tencent.qqlite.modules.qzone.R.id.ay));
    this.locationIcon = ((ImageView)contentView.findViewById(com.tencent.qqlite.modules.qzone.R.id.G));
    this.relocation = ((Button)contentView.findViewById(com.tencent.qqlite.modules.qzone.R.id.aD));
    this.relocation.setOnClickListener(this);
    this.reminder = ((TextView)contentView.findViewById(com.tencent.qqlite.modules.qzone.R.id.aB));
    this.release = ((Button)contentView.findViewById(com.tencent.qqlite.modules.qzone.R.id.f));
    this.release.setOnClickListener(this);
    this.locationContaienr = contentView.findViewById(com.tencent.qqlite.modules.qzone.R.id.I);
    // Both buttons start hidden and are shown only by showLocation or showLocationRetry.
    this.release.setVisibility(View.GONE);
    this.relocation.setVisibility(View.GONE);
    if (WatchQQCustomizedController.productType == 10)
      ((TextView)contentView.findViewById(com.tencent.qqlite.modules.qzone.R.id.f)).setPadding(-1, 16, -1, 16);
    AlphaHelper.setPressDimming(contentView.findViewById(com.tencent.qqlite.modules.qzone.R.id.aD));
  }

  @Override
  public void onClick(View view)
  {
    int i = view.getId();
    if (i == com.tencent.qqlite.modules.qzone.R.id.aD)
    {
      // Relocation returns the screen to its waiting state. The address is emptied, so a release
      // click before the next result publishes nothing, and both buttons stay hidden until a new
      // result is shown.
      this.locationContaienr.setVisibility(View.GONE);
      this.locationAddress.setText("");
      this.locationIcon.setImageDrawable(null);
      this.reminder.setVisibility(View.VISIBLE);
      this.reminder.setText(getActivity().getResources().getString(R.string.gl));
      this.presenter.startLocate();
      this.release.setVisibility(View.GONE);
      this.relocation.setVisibility(View.GONE);
      DataReportUtils.submitReport(this.appInterface, DataReportUtils.buildTreReleaseReport().setAction("clk_uplocation").build(this.appInterface));
    }
    else if (i == com.tencent.qqlite.modules.qzone.R.id.f)
    {
      // canClick on the host activity decides whether this click is accepted for this id; a
      // rejected click is only logged.
      if (!this.baseActivity.canClick(i))
      {
        QLog.d("QZonePostLocationFragment", 1, "click too fast");
        return;
      }
      // The published content is the text the address view shows, including the lead text added in
      // showLocation. An empty view publishes nothing, but the send report below is still
      // submitted because it sits outside the check.
      String addressLine = String.valueOf(this.locationAddress.getText());
      if (!TextUtils.isEmpty(addressLine))
      {
        if (QLog.isColorLevel())
          QLog.d("QZonePostLocationFragment", 2, "launch location:" + addressLine);
        QzoneShuoShuoParams params = new QzoneShuoShuoParams();
        params.content = addressLine;
        QZoneWriteOperationService.getInstance().publishShuoshuo(params);
        ApolloTaskManager.reportTask(this.appInterface, 3);
      }
      DataReportUtils.submitReport(this.appInterface, DataReportUtils.buildTreReleaseReport().setAction("clk_send").setType("3").build(this.appInterface));
    }
  }

  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
  {
  }

  public void showLocation(SosoInterface.SosoLbsInfo sosoLbsInfo)
  {
    this.lbsInfo = sosoLbsInfo;
    String placeName = sosoLbsInfo.location.address;
    // When any POIs are present, the list is shuffled in place, which reorders the info object's
    // own list, and a random POI name replaces the address; for example, POIs [A, B, C] may yield
    // B. The building form below needs an indoor building id, a building name and a floor other
    // than "1000"; if any of these fails, placeName is used.
    if ((sosoLbsInfo.location.poiList != null) && (sosoLbsInfo.location.poiList.size() > 0))
    {
      Collections.shuffle(sosoLbsInfo.location.poiList);
      placeName = ((TencentPoi)sosoLbsInfo.location.poiList.get(0)).getName();
    }
    // An indoor building with a known floor is shown as "building floor"
    final String location = (!TextUtils.isEmpty(sosoLbsInfo.location.indoorBuildingId)) && (!sosoLbsInfo.location.floor.equals("1000")) && (!TextUtils.isEmpty(sosoLbsInfo.location.buildingName))
        ? String.format("%s %s层", new Object[] { sosoLbsInfo.location.buildingName, sosoLbsInfo.location.floor })
        : placeName;
    // location is computed on the calling thread, and only the view work is posted to the address
    // view.
    this.locationAddress.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (QZonePostLocationFragment.this.lbsInfo != null)
        {
          StringBuilder builder = new StringBuilder(String.format("我在#%s", new Object[] { location }));
          SpannableString addressText = new SpannableString(builder.toString());
          // The span starts at index 2 and runs to the end, so the first two characters keep the
          // default colour while the "#" and the place name get colour f. Flag 33 is
          // SPAN_EXCLUSIVE_EXCLUSIVE. For the place "Park" the text has length 7 and the span
          // covers indices 2 to 7.
          addressText.setSpan(new ForegroundColorSpan(QZonePostLocationFragment.this.baseActivity.getResources().getColor(R.color.f)), 2, addressText.length(), 33);
          QZonePostLocationFragment.this.locationAddress.setText(addressText);
          QZonePostLocationFragment.this.locationContaienr.setVisibility(View.VISIBLE);
          QZonePostLocationFragment.this.locationIcon.setImageDrawable(QZonePostLocationFragment.this.baseActivity.getResources().getDrawable(R.drawable.ln));
          QZonePostLocationFragment.this.reminder.setVisibility(View.GONE);
          QZonePostLocationFragment.this.release.setVisibility(View.VISIBLE);
          QZonePostLocationFragment.this.relocation.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  public void showLocationRetry()
  {
    // Posted like showLocation; the null check skips the update once the fragment has no activity.
    // Only the reminder's text changes, not its visibility, and release is shown even though the
    // address may still be empty.
    this.release.post(new Runnable()
    {
      @Override
      public void run()
      {
        Context context = QZonePostLocationFragment.this.getActivity();
        if (context == null)
          return;
        QZonePostLocationFragment.this.release.setVisibility(View.VISIBLE);
        QZonePostLocationFragment.this.relocation.setVisibility(View.VISIBLE);
        QZonePostLocationFragment.this.reminder.setText(context.getResources().getString(R.string.gk));
      }
    });
  }

  public void showToast(String message)
  {
    // Uses the application context, so the toast does not depend on the fragment being attached.
    QQToast.makeText(BaseApplicationImpl.getContext(), message, 0).show();
  }
}
