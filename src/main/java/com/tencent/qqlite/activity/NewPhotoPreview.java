/*
 * Implements the photo preview screen that sits between photo picking and the screen that uses the
 * pictures: sending to chat, the photo wall, the avatar, or a background. Every call to reloadData
 * reads the intent extras into fields, builds the views, and compresses the chosen images in a
 * background task. Views are built only on first creation; onNewIntent and onActivityResult reuse
 * them and refresh only the data. requestType picks the mode through the isXxx predicates: 0
 * preview and send, 1 album pick and send, 2 photo wall, 3 photo wall from album, 4 avatar, 5
 * avatar from album, 8 background, 9 edit. The confirm button sends, uploads or saves, then
 * openTargetActivity forwards this activity's own intent, extras included, to the target screen.
 */
package com.tencent.qqlite.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.config.AppSetting;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.photo.ImageInfo;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.util.AvatarUtil;
import com.tencent.qqlite.utils.AlbumConstants;
import com.tencent.qqlite.utils.AlbumUtil;
import com.tencent.qqlite.utils.DialogUtil;
import com.tencent.qqlite.utils.FileUtils;
import com.tencent.qqlite.utils.ImageUtil;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.widget.ActionSheet;
import com.tencent.widget.ActionSheetHelper;
import com.tencent.widget.Gallery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AddMoreClickListener;
import unnamed.AddPhotoClickListener;
import unnamed.CancelDialogListener2;
import unnamed.CompressImagesTask;
import unnamed.ConfirmSendListener;
import unnamed.ExitSheetListener;
import unnamed.GallerySelectListener2;
import unnamed.GridItemClickListener;
import unnamed.ImageScanTask;
import unnamed.PhotoGridAdapter;
import unnamed.PreviewGalleryAdapter;
import unnamed.PreviewHandler;
import unnamed.RightButtonClickListener;
import unnamed.SaveImagesTask;
import unnamed.SendImagesTask;
import unnamed.TimeLimitSheetListener;
import unnamed.UploadAvatarTask;
import com.tencent.qqlite.activity.photo.PhotoListActivity;
import com.tencent.mobileqq.activity.FriendProfileCardActivity;

public class NewPhotoPreview extends IphoneTitleBarActivity implements View.OnClickListener {

	public static final String TAG = NewPhotoPreview.class.getSimpleName();
	
	private Button sendButton;
	private TextView progressText;
	private ViewGroup rootView;
	private ProgressDialog progressDialog;
	
    public View bottomBarView;
    private RegionView regionView;
    public Gallery gallery;
    public PreviewGalleryAdapter galleryAdapter;

    public GridView photoGridView;
    public HorizontalScrollView gridScrollView;
    public PortraitImageview portraitView;
    
	public ImageView addMoreView;
	private ImageView addPhotoView;
    public PhotoGridAdapter gridAdapter;
    /**
     * Holds the compress task so that onBackPressed can cancel it.
     */
    private AsyncTask currentTask;
    
    public int curType;
    String friendUin;
    public String groupUin;
    private int portraitFrom;
    public final static int PHOTO_MAX_COUNT = 6;
    /**
     * Choices offered by showTimeLimitSheet, each shown with the seconds suffix string.
     */
    public static final int[] timeLimit = new int[] { 2, 5, 8 };
    public int currentIndex = 0;
    /**
     * Shared image list read by the adapters and tasks; readIntentExtras keeps it mirrored in the
     * intent under "imageInfos".
     */
    public ArrayList imageInfos = new ArrayList();
    /**
     * Set on every click that onClick accepts; while it is true, onClick ignores input.
     */
    public boolean clickLocked = false;
    /**
     * Transparent drawable (color 0).
     */
    public Drawable placeholderDrawable = new ColorDrawable(0);
    public int pageStep = 1;
    private boolean showAddMore = true;
    int requestType; 
	private float density;
	int screenWidth;
	int screenHeight;
	/**
	 * Receives delayed messages from resizePhotoList and onConfigurationChanged.
	 */
	private Handler handler = new PreviewHandler(this);
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before letIntentReadData because it reads the extras of the original launch
        // intent.
        reloadData(false);
        Intent intent = getIntent();
        AlbumUtil.letIntentReadData(intent);
        QLog.d("SelectPhotoTrace", TAG + " onCreate(),extra is:" + intent.getExtras());
    }
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		QLog.d(TAG, "onNewIntent  error ");
	    setIntent(intent);
	    // Passes true, so the existing views are kept and only data, title and bottom bar are
	    // reloaded.
	    reloadData(true);
	    AlbumUtil.letIntentReadData(intent);
	    QLog.d("SelectPhotoTrace", TAG + " onCreate(),extra is:" + intent.getExtras());
	}
	
	private void reloadData(boolean isNewIntent) {
		readIntentExtras();
		QLog.d(TAG, "===========requestType:" + requestType +"===========");
		setupContentView(isNewIntent);
		loadImagesFromIntent();
	}
	
	private void readIntentExtras() {
		Bundle extras = getIntent().getExtras();
	    // Defaults to -1 when missing; -1 matches none of the mode predicates, so no layout branch
	    // but the last applies.
	    requestType = extras.getInt("requestType", -1);
	    curType = extras.getInt("curType");

	    friendUin = extras.getString("friendUin");
	    groupUin = extras.getString("groupUin");
	    portraitFrom = extras.getInt("portrait_from", 0);
	    
	    // Falls back to an empty list so later size checks never see null.
	    imageInfos = extras.getParcelableArrayList(AlbumConstants.PASS_TO_DEST_ACTIVITY);
	    if(imageInfos == null){
	    	imageInfos = new ArrayList();
	    }
	    // Stores the list back into the intent because openTargetActivity forwards this same
	    // intent.
	    getIntent().putParcelableArrayListExtra("imageInfos", imageInfos);
	}
	
	private void setupContentView(boolean isNewIntent) {
		// Only the first load builds views; on a reload rootView and the adapters already exist.
		if (!isNewIntent) {
	        // Must come first: it creates rootView and the screen size that setupAvatarView needs.
	        initWindowMetrics();
	        if(isAvatarRequest()){
	        	setupAvatarView();
	        	setContentView(rootView, false);
	        } else if (isProfilePhotoRequest()) {
	        	setupGallery();
	        	if (isAlbumSelectMode()) {
	        		addBottomBar(R.string.send, R.string.photo_wall_select_title, R.string.album);
	        	} else {
	        		addBottomBar(R.string.photo_wall, R.string.photo_wall_select_title, R.string.album);
	        	}
	            setContentView(rootView, false);	        	
	        } else if (isPreviewMode()) {
	        	setupGallery();
	        	// Must follow setupGallery because it attaches a selection listener to the
	        	// gallery.
	        	setupPhotoListView();
	        	setContentView(rootView);
	        } else {
	        	setupGallery();
	            addBottomBar(R.string.send, R.string.photo_wall_select_title, R.string.album);
	            setContentView(rootView, false);
	        }
	    }
	    // Runs on reloads too, so the title and add buttons follow the new image count.
	    updateBottomBar();
	}
	
	private void setupAvatarView() {
    	portraitView = new PortraitImageview(this);
        rootView.addView(portraitView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        LayoutParams regionParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    
        // The crop region is square, with its side derived from the screen size.
        int len = AvatarUtil.getAvatarLengthOfEdge(screenWidth, screenHeight);
        
        regionView = new RegionView(this, portraitView, len, len);
        rootView.addView(regionView, regionParams);
        if (isAlbumSelectMode()) {
        	addBottomBar(R.string.send, R.string.preview_save, R.string.xdialog_text_cancel);
        } else {
        	addBottomBar(R.string.photo_wall, R.string.preview_save, R.string.xdialog_text_cancel);
        }
	}
	
	private void addBottomBar (int rightBtnStringId, int titleResId, int leftBtnStringId) {
		// Inflating with a non-null root attaches the layout to rootView and returns rootView
		// itself, so the lookups below search the whole screen.
		bottomBarView = getLayoutInflater().inflate(R.layout.photo_preview_editor_bar, rootView);
		TextView title = (TextView) bottomBarView.findViewById(R.id.title_tv);
        title.setText(getString(titleResId));
        TextView rightButton = (TextView) bottomBarView.findViewById(R.id.button_right);
        rightButton.setText(getString(rightBtnStringId));
        rightButton.setOnClickListener(this);
        TextView leftButton = (TextView) bottomBarView.findViewById(R.id.left_btn);
        leftButton.setText(getString(leftBtnStringId));
        leftButton.setBackgroundResource(R.drawable.operation_btn_bg_left_selector);
        leftButton.setOnClickListener(this);
        
        // Background and edit requests replace the title with the set-as-default text.
        if (isBackgroundRequest()){
        	Drawable d = getResources().getDrawable(R.drawable.qqfav_tag_video_bg_light);
        	d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        	title.setTextColor(Color.LTGRAY);
        	title.setTextSize(15);
        	title.setText(getResources().getString(R.string.photo_wall_set_default));
        }
	}
	
	private void setupPhotoListView() {
		bottomBarView = getLayoutInflater().inflate(R.layout.photo_preview_bottombar, rootView);
        // Hidden until updateBottomBar runs at the end of setupContentView.
        bottomBarView.setVisibility(View.INVISIBLE);
        addPhotoView = (ImageView)bottomBarView.findViewById(R.id.add_photo_iv);
        addPhotoView.setOnClickListener(new AddPhotoClickListener(this));
        
        gridScrollView = (HorizontalScrollView)bottomBarView.findViewById(R.id.photo_grid_scrollview);
        photoGridView = (GridView)bottomBarView.findViewById(R.id.photo_grid);
        addMoreView = (ImageView)bottomBarView.findViewById(R.id.add_more_icon);
        if(showAddMore){
        	addMoreView.setVisibility(View.VISIBLE);
        	addMoreView.setOnClickListener(new AddMoreClickListener(this));
        } else {
        	addMoreView.setVisibility(View.GONE);
        }
        
        gridAdapter = new PhotoGridAdapter(this);
        // Starts at the maximum column count; resizePhotoList later sets one column per image.
        photoGridView.setNumColumns(PHOTO_MAX_COUNT);
        photoGridView.setAdapter(gridAdapter);
        photoGridView.setSmoothScrollbarEnabled(false);
        photoGridView.setOnItemClickListener(new GridItemClickListener(this));
        sendButton = (Button) bottomBarView.findViewById(R.id.photo_send);
        sendButton.setOnClickListener(this);
        gallery.setOnItemSelectedListener(new GallerySelectListener2(this));
	}
	
	private void initWindowMetrics() {
        this.rootView = ((ViewGroup) getLayoutInflater().inflate(
                R.layout.preview_activity, null));
		WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        // Density converts the dp sizes used in resizePhotoList and prepareImageInfo to pixels.
        this.density = this.getResources().getDisplayMetrics().density;
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
	}
	
	private void setupGallery() {
		gallery = new Gallery(this);
        gallery.setSpacing(this.getResources()
                .getDimensionPixelSize(R.dimen.preview_gallery_space));
        rootView.addView(gallery, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        galleryAdapter = new PreviewGalleryAdapter(this);
	    gallery.setAdapter(galleryAdapter);
	}

	public final void updateCenterTitle(int currentIndex) {
        // Prints the given value as-is, whereas setupNormalTitle adds one to currentIndex.
        centerView.setText(currentIndex + "/" + imageInfos.size());
	}
	
	private void setupNormalTitle() {
		this.leftView.setVisibility(View.INVISIBLE);
        this.setRightButton(R.string.send, new RightButtonClickListener(this));
        // Shows a 1-based position, for example "2/3" when currentIndex is 1 and three images
        // exist.
        this.setTitle(currentIndex + 1 + "/" + imageInfos.size());
	}
	
	public final void setupSingleTitle() {
        this.leftView.setVisibility(View.VISIBLE);
        this.leftView.setOnClickListener(this);
        this.setLeftViewName(R.string.photo_wall);
        this.rightViewText.setVisibility(View.GONE);
        this.setTitle(R.string.preview_title);
	}
	
	private void resizePhotoList() {
		// Only preview mode creates photoGridView and gridAdapter, so in other modes this does
		// nothing.
		if (imageInfos != null && photoGridView != null && handler != null && gridAdapter != null) {
			photoGridView.setNumColumns(imageInfos.size());
			ViewGroup.LayoutParams gridParams = photoGridView.getLayoutParams();
            // Each cell is 42dp with 10dp gaps: three images at density 2 give (126 + 20) * 2 =
            // 292 px.
            gridParams.width = (int) ((42 * imageInfos.size() + 10 * (imageInfos.size() - 1)) * density);
            photoGridView.setLayoutParams(gridParams);
            // the message code carries the scroll offset of the current item
            handler.sendEmptyMessageDelayed((int) ((42 * (currentIndex + 1) + 10 * currentIndex) * density), 200L);
            if (gridAdapter != null) {
            	this.gridAdapter.notifyDataSetChanged();
            }
		}
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Posts code 0, with the same delay, to the handler that resizePhotoList uses.
		handler.sendEmptyMessageDelayed(0, 200L);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// A result for request code 0 that carries data replaces this activity's intent and
		// reloads from it, keeping the views.
		case 0:
			if (data != null) {
				this.setIntent(data);
				reloadData(true);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
    protected boolean onBackEvent() {
        // A visible progress dialog takes the back event; otherwise the preview exits. True marks
        // the event as handled.
        if(progressDialog != null && progressDialog.isShowing()){
            dismissProgress();
        } else {
            exitPreview();
        }
        return true;
    }
	
	@Override
	public void onClick(View view) {
		if (!clickLocked) {
			// Only the title branch clears the lock again; after the other branches it stays set,
			// so repeat taps are ignored.
			clickLocked = true;
			Intent intent = getIntent();
			switch (view.getId()) {
			case R.id.button_right:
			case R.id.photo_send:
				onSendClick();
				break;
			case R.id.title_tv:
				showTimeLimitSheet();
				clickLocked = false;
				break;
			case R.id.left_btn:
				// Album-pick modes just close; the others return to the photo list, passing the
				// current intent along.
				if (isAlbumSelectMode()) {
					finish();
				} else {
					AlbumUtil.finishSelfAndStartActivity(this, PhotoListActivity.class, intent, true, false);
               	}
				break;
			case R.id.ivTitleBtnLeft:
				AlbumUtil.finishSelfAndStartActivity(this, PhotoListActivity.class, intent, true, false);
				break;
			default:
				break;
			}
		}
	}
	private void showTimeLimitSheet() {
		final ActionSheet actionSheet = (ActionSheet) ActionSheet.create(
                this, 0);
        // One button per timeLimit entry, for example "2" followed by the seconds suffix string.
        for(int timeInSec : timeLimit){
        	actionSheet.addButton(timeInSec + getString(R.string.photo_time_limit_second), 1);
        }
        actionSheet.addCancelButton(2131493042);
        actionSheet.setMainTitle(R.string.photo_time_limit_title);
        actionSheet.setOnButtonClickListener(new TimeLimitSheetListener(this, actionSheet));
        actionSheet.show();
	}
	
	private void onSendClick() {
		// Checked in order, so a request in more than one group takes the first match: type 9
		// counts as background here.
		if (isSendRequest()) {
	         checkAndSend();
	    } else if(isAvatarRequest()){
	    	uploadAvatar();
	    } else if (isProfilePhotoRequest()) {
            finishWithChangedResult();
	    } else if(isBackgroundRequest()){
	    	saveImages();
	    } 
	}
	
	private void finishWithChangedResult() {
		// Both flags come from requestType, so the target screen can tell a photo wall change from
		// an avatar change.
		getIntent().putExtra("changed", isProfilePhotoRequest());
        getIntent().putExtra("avatar_changed", isAvatarRequest());
        // Assumes at least one image; index 0 is the picture passed back.
        getIntent().putExtra("added_filepath", ((ImageInfo)imageInfos.get(0)).path);
        openTargetActivity();
	}
	
	public final void exitPreview() {
		// Leaving a preview with more than one photo asks first; otherwise the list extra is
		// removed so the target screen gets no images.
		if (isPreviewMode() && imageInfos != null && imageInfos.size() > 1) {
			ActionSheet sheet = (ActionSheet) ActionSheetHelper.createDialog(this, null);
	        sheet.addButton(getString(R.string.exit_edit_photo_list), 3);
	        sheet.setOnButtonClickListener(new ExitSheetListener(this, sheet));
	        sheet.addCancelButton(R.string.cancel);
	        sheet.show();
	    } else {
	        getIntent().removeExtra("imageInfos");
	        openTargetActivity();
	    }
	}
	
	public void openTargetActivity() {
		// The target screen is chosen from requestType; request code 1 marks an album pick and 2 a
		// normal preview.
		if (isSendRequest()) {
	        getIntent().setClass(this, ChatActivity.class);
	        if (isAlbumSelectMode()) {
	        	getIntent().putExtra(AlbumConstants.REQUEST_CODE, 1);
	        } else {
	        	getIntent().putExtra(AlbumConstants.REQUEST_CODE, 2);
	        }
	    } else if(isProfilePhotoRequest()) {
	    	getIntent().setClass(this, PhotoWallActivity.class);
	    } else if(isAvatarRequest()) {
	    	// Only portrait_from 0 or 1 picks a profile screen class.
	    	if (portraitFrom == 0) {
	    		getIntent().setClass(this, DetailProfileActivity.class);
	    	} else if (portraitFrom == 1) {
	    		getIntent().setClass(this, FriendProfileCardActivity.class);
	    	}
	    }
		// CLEAR_TOP with SINGLE_TOP brings back an existing instance of the target and delivers
		// the intent to it.
		getIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(getIntent());
		finish();
	}
	
	private void checkAndSend() {
		// One image is checked for existence and size; several images are sent without checks; an
		// empty list does nothing.
		if (imageInfos.size() == 1) {
			ImageInfo imageInfo = (ImageInfo) imageInfos.get(0);
			if (!FileUtils.fileExistsAndNotEmpty(imageInfo.path)) {
				QQToast.makeText(this, getString(R.string.img_not_exists), 1).showWithOffset(getTitleBarHeight());
				return;
			}
			// An unknown size (-1) or a size at or above the limit asks for confirmation before
			// sending.
			if ((imageInfo.fileSize != -1) && (imageInfo.fileSize < getMaxFileSize(curType))) {
				sendImages();
			} else {
				DialogUtil.createCustomDialog(this, 230).setMessage(getString(R.string.send_picture_quality_warning)).setPositiveButton(getString(R.string.yes), new ConfirmSendListener(this)).
            	setNegativeButton(getString(R.string.cancel), new CancelDialogListener2(this)).show();			
			}
		} else if (imageInfos.size() > 1) {
			sendImages();
		}
	}
	
	/**
	 * Size limits by chat type: 1048576 (1024 * 1024) for types 1, 2000 and 3000, an app setting
	 * for 1001, and 6291456 otherwise.
	 */
	private long getMaxFileSize(int curType) {
		switch (curType) {
            case 1:
                return 1048576L;
            case 1001:
                return AppSetting.LBS_MAX_PHOTO_SIZE;
            case 2000:
                return 1048576L;
            case 3000:
                return 1048576L;
            default:
                return 6291456L;
        }
	}

	private void loadImagesFromIntent() {
		// Album-pick modes replace the list with one image, taken from the intent data URI or,
		// without one, the "imageUri" extra.
		if (isAlbumSelectMode()) {
			ImageInfo imageInfo = new ImageInfo();
			imageInfo.uri = getIntent().getData();
			
			if (imageInfo.uri != null) {
				imageInfo.srcPath = ImageUtil.getRealPathFromContentURI(this, imageInfo.uri);
            	imageInfo.path = imageInfo.srcPath;
			} else {
				imageInfo.srcPath = getIntent().getStringExtra("imageUri");
				imageInfo.path = imageInfo.srcPath;
			}
			imageInfos.clear();
			imageInfos.add(imageInfo);
		}
		// Runs for every mode, including an empty list.
		compressImages(imageInfos);
	}

	private void compressImages(List imageInfos) {
		currentTask = new CompressImagesTask(this, imageInfos);
		currentTask.execute(new List[] { imageInfos });
	}

	public void onBackPressed() {
		if(currentTask != null) {
            currentTask.cancel(true);
		}
        dismissProgress();
        super.onBackPressed();
	}
	
	public ImageInfo prepareImageInfo(ImageInfo imageInfo) {
	    imageInfo.friendUin = friendUin;
	    compressImage(imageInfo);
	    // Only send requests get a thumbnail, sized 40 dp rounded: density 1.5 gives 60 px.
	    if (isSendRequest()) {
	    	imageInfo.thumbPath = ImageUtil.getThumPhotoPreviewPath(this, imageInfo.srcPath);
	    	int targetSize = (int) (40 * density + 0.5f);
	        ImageUtil.createThumbImg(this, imageInfo.path, imageInfo.thumbPath, targetSize, true);
	    }
	    return imageInfo;
	}
	
	private void compressImage(ImageInfo imageInfo) {
		try {
			File file = new File(imageInfo.srcPath);
			if (file.exists()) {
				// The compressed copy goes to a separate send path, so srcPath itself is never
				// overwritten here.
				String sendPicPath = ImageUtil.getToSendPicPath(this, imageInfo.srcPath, curType);
				// The mode argument is 2 for an album-pick send, 1 for a preview send and -1 for
				// any non-send request.
				ImageUtil.compressPic(isSendRequest()?(isAlbumSelectMode()?2:1):-1, this, imageInfo.srcPath,
	            sendPicPath, isSendRequest() || isBackgroundRequest(), imageInfo, curType);
				// Edit requests may delete the source file, and only after the compressed copy
				// exists.
				if(isEditRequest() && imageInfo.deleteSource){
	            	file.delete();
	            }
			}
		} catch(Exception e) {
			// Any failure is only logged, and the image keeps whatever paths it already had.
			QLog.e(TAG, e.getMessage());
		}
	}
	
	public void removeImageAt(int position) {
		if (imageInfos != null) {
			imageInfos.remove(position);
			// Keeps the forwarded intent extra in step with the list.
			getIntent().putParcelableArrayListExtra("imageInfos", imageInfos);
			// An empty list returns early, leaving the views as they were.
			if (imageInfos.isEmpty()) {
				return;
			}
			// Removing the last item moves the index back: three images with currentIndex 2,
			// remove position 2, size becomes 2, so the index becomes 1.
			currentIndex = (currentIndex == imageInfos.size() ? (currentIndex - 1) : currentIndex);
		}
		refreshViews();
		updateBottomBar();
	}
	
	private void updateBottomBar () {
		if (isPreviewMode()) {
			// Zero or one image uses the single-photo title and hides the thumbnail add button.
			if ((imageInfos.size() == 1) || (imageInfos.size() == 0)) {
				setupSingleTitle();
				addPhotoView.setVisibility(View.GONE);
				addMoreView.setVisibility(View.VISIBLE);
			} else if (imageInfos.size() > 1) {
				setupNormalTitle();
                addPhotoView.setVisibility(View.VISIBLE);
                // At PHOTO_MAX_COUNT images the add-more button is hidden, so no more can be
                // added.
                if (imageInfos.size() == PHOTO_MAX_COUNT) {
                	addMoreView.setVisibility(View.GONE);
                } else {
                	addMoreView.setVisibility(View.VISIBLE);
                }
			}
		}
		bottomBarView.setVisibility(View.VISIBLE);
	}
	
	public void refreshViews() {
		// Avatar mode has no gallery; it rescans the single image instead.
		if (isAvatarRequest()) {
			startImageScan();
		} else {
	       if (galleryAdapter != null) {
	            galleryAdapter.notifyDataSetChanged();
	        }
	       if (this.isPreviewMode()) {
	    	   if (gridAdapter != null) {
	    		   resizePhotoList();
	    	   }
	       }
	       // The range check guards selection after removals.
	       if (gallery != null && currentIndex >= 0 && currentIndex < imageInfos.size()) {
	           gallery.setSelection(currentIndex, true);
	       }
		}
	}
	
	private void startImageScan() {
		// Only the first image is scanned.
		if (imageInfos.size() > 0) {
            ImageInfo imageInfo = (ImageInfo) imageInfos.get(0);
            new ImageScanTask(this).execute(new String[] { imageInfo.path });
		}
	}

	private boolean isPreviewMode() {
		return requestType == 0;
	}
	
	public boolean isAlbumSelectMode() {
		// Type 9 is also counted as an album pick through isEditRequest.
		return requestType == 1 || requestType == 5 || requestType == 3 || isEditRequest();
	}
	
	public boolean isProfilePhotoRequest() {
		return requestType == 2 || requestType == 3;
	}
	
	private boolean isSendRequest() {
		return requestType == 0 || requestType == 1;
	}
	
	private boolean isBackgroundRequest() {
		return requestType == 8 || this.isEditRequest();
	}
	
	public final boolean isEditRequest() {
		return requestType == 9;
	}

	public boolean isAvatarRequest() {
		return requestType == 4 || requestType == 5;
	}
	
	private void uploadAvatar(){
		// regionView exists only in the avatar layout. The image path is pointed at the upload
		// temp file before the cropped bitmap is encoded.
		if (regionView != null && imageInfos.size() >= 1) {
			ImageInfo imageInfo = (ImageInfo) imageInfos.get(0);
			imageInfo.path = AvatarUtil.getUploadAvatarTempPath();
			Bitmap bitamp = regionView.createClipBitmap();
			// A null clip bitmap ends the upload silently.
			if (bitamp != null) {
				new UploadAvatarTask(this, imageInfo).execute(new Bitmap[] {bitamp});
			}
		}
	}
	
	public void sendImages() {
		SendImagesTask sendImagesTask = new SendImagesTask(this);
		sendImagesTask.execute(new Void[0]);
	}
	
	private void saveImages() {
		SaveImagesTask saveImagesTask = new SaveImagesTask(this);
		saveImagesTask.execute(new Void[0]);
	}
	
	public void showProgress(int resId) {
		// An existing dialog is cancelled and then shown again with the new text; only the first
		// call creates it and looks up progressText.
		if (progressDialog != null) {
            dismissProgress();
		} else {
			progressDialog = new ProgressDialog(this, R.style.common_progress_dialog);
	        progressDialog.setCancelable(true);
	        progressDialog.show();
	        // The content view is set on both the window and the dialog, after show, so the
	        // message view exists for the lookup.
	        progressDialog.getWindow().setContentView(2130903296);
	        progressDialog.setContentView(2130903296);
	        progressText = (TextView) progressDialog.findViewById(R.id.common_progress_message);
		}
		progressText.setText(resId);
		if (!progressDialog.isShowing()) {
            progressDialog.show();
		}
	}
	
	public void dismissProgress() {
		if (progressDialog != null) {
			// Cancel, not dismiss, so the dialog's cancel handling also runs.
			progressDialog.cancel();
		}
	}
}
