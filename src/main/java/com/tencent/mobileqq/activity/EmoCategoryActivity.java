/*
 * Shows five fixed system emoticon categories over a blurred copy of the peer's head image, and
 * holds the list back until the emoticon configuration has loaded. onCreate reads the extras,
 * builds the views and adapter, creates an EmoticonManager with a request callback, then calls
 * loadCategories. loadCategories runs EmoticonManager.initConfig off the UI thread, and then
 * reloadCategories asks the manager to load emoticons. updateState switches the screen between
 * Loading, Done and Fail. The listener fields are helper objects that hold this activity and call
 * back into it. A successful result from a started activity closes this screen with the same
 * result.
 */
package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.view.WearableListView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.mobileqq.activity.emoticon.CategoryAdapter;
import com.tencent.mobileqq.activity.emoticon.CategorySelectListener;
import com.tencent.mobileqq.activity.emoticon.CategoryItem;
import com.tencent.mobileqq.activity.emoticon.EmoticonCategory;
import com.tencent.mobileqq.activity.emoticon.EmoticonManager;
import com.tencent.mobileqq.activity.emoticon.RequestCallback;
import com.tencent.mobileqq.wear2.AvatarCallback;
import com.tencent.mobileqq.wear2.FaceCallback;
import com.tencent.mobileqq.utils.BitmapUtils;
import com.tencent.qqlite.R;

import java.util.ArrayList;
import java.util.List;

public class EmoCategoryActivity extends BaseActivity {
   private static final String TAG = EmoCategoryActivity.class.getSimpleName();
   View rootView;
   private ProgressBar loadingBar;
   private View loadingLayout;
   private TextView loadingText;
   private WearableListView listView;
   private EmoticonManager emoManager;
   private CategoryAdapter adapter;
   /**
    * Created during construction, so it is tied to the main thread's looper.
    */
   Handler handler = new Handler();
   int peerUinType;
   String selfUin = "";
   String peerUin = "";
   boolean showSuccessPrompt = true;
   /**
    * Starts as Loading and always mirrors the last state passed to updateState.
    */
   LoadState status = LoadState.Loading;
   /**
    * Cleared whenever a result comes back; other code sets it.
    */
   boolean resultPending = false;
   private FaceCallback loadListener = new EmoCategoryBitmapListener(this);
   private CategorySelectListener emoListener = new EmoCategoryListListener(this);
   private AvatarCallback categoryListener = new EmoCategoryDrawableListener(this);
   private View.OnClickListener clickListener = new RetryClickListener(this);
   private RequestCallback categoryCallback = new EmoCategoryRequestListener(this);

   /**
    * failPromptId is read only in the Fail case, so Loading and Done callers can pass 0, as
    * reloadCategories does.
    */
   final void updateState(LoadState status, int failPromptId) {
      this.status = status;
      switch(status) {
      case Loading:
         // Loading hides the list and shows the spinner with the loading text.
         this.listView.setVisibility(View.GONE);
         this.loadingLayout.setVisibility(View.VISIBLE);
         this.loadingText.setText(R.string.emo_ctg_loading);
         this.loadingBar.setVisibility(View.VISIBLE);
         break;
      case Done:
         this.listView.setVisibility(View.VISIBLE);
         this.loadingLayout.setVisibility(View.GONE);
         this.loadingText.setText("");
         this.loadingBar.setVisibility(View.GONE);
         break;
      case Fail:
         // Fail hides the spinner as well as the list, and leaves only the failure text shown.
         this.listView.setVisibility(View.GONE);
         this.loadingLayout.setVisibility(View.VISIBLE);
         this.loadingBar.setVisibility(View.GONE);
         this.loadingText.setText(failPromptId);
         break;
      default:
         break;
      }

   }

   private void setupAdapter() {
      this.adapter = new CategoryAdapter(this.getAppInterface());
      this.adapter.setSelectListener(this.emoListener);
      // The adapter is attached to the list before its items are set.
      this.listView.setAdapter(this.adapter);
      // The categories are built locally, Sys1 to Sys5 in this order, which is the order they
      // appear in the list.
      List ctgList = new ArrayList();
      ctgList.add(new CategoryItem(R.string.emo_category_sys1, R.drawable.emo_ctg_sys1, EmoticonCategory.Sys1));
      ctgList.add(new CategoryItem(R.string.emo_category_sys2, R.drawable.emo_ctg_sys2, EmoticonCategory.Sys2));
      ctgList.add(new CategoryItem(R.string.emo_category_sys3, R.drawable.emo_ctg_sys3, EmoticonCategory.Sys3));
      ctgList.add(new CategoryItem(R.string.emo_category_sys4, R.drawable.emo_ctg_sys4, EmoticonCategory.Sys4));
      ctgList.add(new CategoryItem(R.string.emo_category_sys5, R.drawable.emo_ctg_sys5, EmoticonCategory.Sys5));
      this.adapter.setItems(ctgList);
   }

   private void loadBackground() {
      // The callback is set before any request, so a head image decoded later reaches
      // loadListener.
      this.getApp().getFaceDecoder().setFaceCallback(this.loadListener);
      Bitmap bitmap = this.getApp().getFaceDecoder().getHeadBitmap(this.peerUin, this.peerUinType);
      // A cached head image is blurred and shown at once; otherwise a face request is sent and the
      // background waits for the callback.
      if(bitmap != null) {
         bitmap = BitmapUtils.blur(bitmap, 3, false, 0.7F);
         BitmapDrawable drawable = new BitmapDrawable(bitmap);
         this.rootView.setBackground(drawable);
      } else {
         this.getApp().getFaceDecoder().sendFaceRequest(this.peerUin, this.peerUinType, (byte)1);
      }

   }

   private void readIntentExtras() {
      Bundle arguments = this.getIntent().getExtras();
      if(arguments != null) {
         if(arguments.containsKey("selfUin")) {
            this.selfUin = arguments.getString("selfUin", "");
         }

         if(arguments.containsKey("peerUin")) {
            this.peerUin = arguments.getString("peerUin", "");
         }

         if(arguments.containsKey("peerUinType")) {
            this.peerUinType = arguments.getInt("peerUinType", 0);
         }

         if(arguments.containsKey("showSuccessPrompt")) {
            this.showSuccessPrompt = arguments.getBoolean("showSuccessPrompt", true);
         }
      }

   }

   private void initViews() {
      // Unlike AudioActivity, the layout is set here rather than in onCreate.
      this.setContentView(R.layout.activity_emo_category);
      this.rootView = this.findViewById(R.id.emo_ctg_root_layout);
      this.rootView.setOnClickListener(this.clickListener);
      this.loadingBar = (ProgressBar)this.findViewById(R.id.emo_ctg_load_pb);
      this.loadingLayout = this.findViewById(R.id.emo_ctg_load_layout);
      this.loadingText = (TextView)this.findViewById(R.id.emo_ctg_load_txt);
      this.listView = (WearableListView)this.findViewById(R.id.emo_ctg_list_view);
   }

   private void loadCategories() {
      (new AsyncTask<Void, Void, Void>() {
         // initConfig runs on a worker thread, and onPostExecute returns to the UI thread, where
         // reloadCategories may change the views.
         protected Void doInBackground(Void... voids) {
            EmoticonManager.initConfig(EmoCategoryActivity.this.getApplicationContext());
            return null;
         }

         protected void onPostExecute(Void result) {
            EmoCategoryActivity.this.reloadCategories();
         }
      }).execute(new Void[0]);
   }

   final void reloadCategories() {
      // The loading state is shown before the request starts, so the list stays hidden until the
      // request callback changes the state.
      this.updateState(LoadState.Loading, 0);
      this.emoManager.loadEmoticons();
   }

   @Override
   protected void onDismiss() {
      this.finish();
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      this.resultPending = false;
      // -1 is Activity.RESULT_OK, which EmoListActivity.sendEmo sets after a send. The result and
      // its data are passed on to this screen's caller, and this screen closes. Any other code,
      // such as 0 on dismiss, keeps this screen open for another pick.
      if(resultCode == -1) {
         this.setResult(resultCode, data);
         this.finish();
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.readIntentExtras();
      this.initViews();
      this.loadBackground();
      this.setupAdapter();
      // The manager and its callback must exist before loadCategories, whose onPostExecute uses
      // them.
      this.emoManager = EmoticonManager.create(this.getAppInterface());
      this.emoManager.setRequestCallback(this.categoryCallback);
      this.loadCategories();
   }

   @Override
   protected void onDestroy() {
      // The callback is cleared before release, so a late response cannot reach the destroyed
      // activity.
      this.emoManager.setRequestCallback((RequestCallback)null);
      this.emoManager.release();
      // Releases the face decoder whose callback was set in loadBackground.
      this.getApp().getFaceDecoder().release();
      super.onDestroy();
   }
}
