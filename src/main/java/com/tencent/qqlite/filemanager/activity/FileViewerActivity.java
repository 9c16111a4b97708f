/*
 * Shows one file-manager entry, chosen by the session id in the launching intent, and lets the
 * user start, pause, resume, forward or open its transfer. onCreate reads a ForwardFileInfo
 * parcel, looks up the matching FileManagerEntity in the data center, registers an observer, then
 * builds the views, the title bar, a preview and the status panel in that order.
 * resolveTransferState turns the entity's operation type, status and cloud type into a
 * FileTransferState, and refreshStatusUi redraws either the doc panel (file type 0) or the file
 * panel from it. Clicks go through onClick and onActionClicked to the file manager engine, and
 * each is followed by a refresh; finish unregisters the observer and may remove the entity.
 */
package com.tencent.qqlite.filemanager.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welveno.util.widget.AsyncImageView;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.ChatActivity;
import com.tencent.qqlite.activity.photo.ImageInfo;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.filemanager.app.FMObserver;
import com.tencent.qqlite.filemanager.data.FMConstants;
import com.tencent.qqlite.filemanager.data.FMDataCache;
import com.tencent.qqlite.filemanager.data.FileManagerEntity;
import com.tencent.qqlite.filemanager.data.ForwardFileInfo;
import com.tencent.qqlite.filemanager.data.PreviewImageAdapter;
import com.tencent.qqlite.filemanager.util.FMDialogUtil;
import com.tencent.qqlite.filemanager.util.FMToastUtil;
import com.tencent.qqlite.filemanager.util.FileManagerUtil;
import com.tencent.qqlite.filemanager.util.FileUtil;
import com.tencent.qqlite.service.message.MessageCache;
import com.tencent.qqlite.transfile.filebrowser.MimeTypesTools;
import com.tencent.qqlite.utils.NetworkUtil;
import com.tencent.widget.ActionSheet;
import com.tencent.widget.ActionSheetHelper;
import com.tencent.widget.Gallery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActionSheetCancelListener;
import unnamed.ActionSheetDismissListener;
import unnamed.FileTransferState;
import unnamed.FileViewerObserver;
import unnamed.NetworkWarningDialogListener;
import unnamed.RightViewClickListener;
import unnamed.ViewerMenuItemListener;
import com.tencent.qqlite.filemanager.data.FMConstants$VelneLiaThumbnailType;

@SuppressLint("NewApi")
public class FileViewerActivity extends IphoneTitleBarActivity implements
		View.OnClickListener {

	/**
	 * Log tag for every QLog call in this class.
	 */
	public static String TAG = "FileViewerActivity";

	private Gallery imageGallery = null;
	PreviewImageAdapter previewAdapter = null;
	/**
	 * Backs the preview gallery; showGallery clears it and adds previewImageInfo as its single
	 * element.
	 */
	List previewItems = new ArrayList();
	ImageInfo previewImageInfo = new ImageInfo();

	private RelativeLayout iconPanel = null;
	private AsyncImageView iconImageView = null;
	public TextView fileNameText = null;

	/**
	 * Both ids stay -1 until onCreate copies them from fileInfo for types 10000 to 10004; pause,
	 * resume and forward calls pass them to the engine.
	 */
	private long uniSeq = -1;
	private long sessionId = -1;

	/**
	 * Looked up by session id in onCreate; nearly every method reads it without a null check, so
	 * views are only built once it is non-null.
	 */
	public FileManagerEntity fileEntity = null;
	/**
	 * Set only for type 10000, where openFileWithViewer opens this path instead of the entity's
	 * strFilePath.
	 */
	private String downloadedFilePath = null;
	public ForwardFileInfo fileInfo = new ForwardFileInfo();
	/**
	 * Read from the "removemementity" intent extra; when true, finish removes the entity from the
	 * data center. openChatWithBundle clears it so the entity survives a hand-off to chat.
	 */
	private boolean removeEntityOnExit;

	/**
	 * Set by loadPreview when a thumbnail fetch was attempted and returned null; showGallery then
	 * marks the preview as failed unless a local file exists.
	 */
	boolean thumbFetchFailed = false;

	/**
	 * Starts as unknown and is overwritten by resolveTransferState before every redraw;
	 * onActionClicked chooses its action from the value left by the last refresh.
	 */
	private FileTransferState transferState = FileTransferState.unknown;


	/**
	 * Registered with the notify center in onCreate only after the entity is found, and deleted in
	 * both finish and onDestroy.
	 */
	private FMObserver fileObserver = new FileViewerObserver(this);

	private RelativeLayout docPanel;

	private ProgressBar docProgressBar;
	private TextView docProgressText;
	private Button docActionButton;
	private TextView docStatusText;

	private RelativeLayout filePanel;

	private ProgressBar fileProgressBar;
	private TextView fileProgressText;
	private Button fileActionButton;
	private TextView fileStatusText;

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903215);
		removeWebViewLayerType();
		Intent it = this.getIntent();
		// The ForwardFileInfo parcel comes from a nested bundle under the "bundle" extra, not from
		// the intent's own extras.
		Bundle bundle = it.getBundleExtra("bundle");
		removeEntityOnExit = it.getBooleanExtra("removemementity", false);

		fileInfo = (ForwardFileInfo) bundle
				.getParcelable("fileinfo");
		QLog.i(TAG, " type:" + fileInfo.getType() + " cloudType:"
				+ fileInfo.getCloudType() + " SessionId:" + fileInfo.getSessionId()
				+ " uniseq:" + fileInfo.getUniseq() + " FileName:"
				+ fileInfo.getFileName() + " FileSize:" + fileInfo.getFileSize()
				+ " FileId:" + fileInfo.getFileId() + " FilePath:"
				+ fileInfo.getFilePath());

		// Types 10000 to 10004 fill fileEntity from the data center; any other type leaves it
		// null, so the default branch finishes the activity. If the lookup fails, the break leaves
		// the switch at once, so the default branch does not run a second finish.
		switch (fileInfo.getType()) {
		case 10000:
			downloadedFilePath = fileInfo.getFilePath();
			transferState = FileTransferState.download_done;
			// falls through: the entity is still looked up by session id
		case 10001:
		case 10002:
		case 10003:
		case 10004:
			sessionId = fileInfo.getSessionId();
			uniSeq = fileInfo.getUniseq();
			fileEntity = app.getFileManagerDataCenter().queryEntityBySessionId(sessionId);
			if (fileEntity == null) {
				QLog.e(TAG, "not found, bug. sessionid:"
						+ String.valueOf(sessionId));
				finish();
				break;
			} else {
				app.getFileManagerNotifyCenter().addObserver(fileObserver);
			}
		default:
			// Reached by the fall-through from the success path or directly for unknown types;
			// only the success path has a non-null entity here.
			if (fileEntity == null) {
				QLog.e(TAG, "not found, big bug. sessionid:"
						+ String.valueOf(sessionId));
				finish();
			} else {
				// nFileType is recomputed from the file name before initViews, because initViews,
				// loadPreview and the status methods all branch on it.
				fileEntity.nFileType = FileManagerUtil
						.GetFileType(fileEntity.fileName);
				// The order matters: loadPreview and refreshStatusUi use the views found by
				// initViews.
				this.initViews();
				this.initTitleBar();
				this.loadPreview();
				this.refreshStatusUi();
			}
			break;
		}
	}

	/**
	 * Binds both status panels and sends their text and button clicks to onClick; type 0 shows
	 * only the doc panel and every other type only the file panel.
	 */
	private void initViews() {
		this.iconPanel = (RelativeLayout) findViewById(R.id.icon_panel);
		this.iconImageView = (AsyncImageView) findViewById(R.id.icon);
		this.fileNameText = (TextView) findViewById(R.id.name);
		this.imageGallery = (Gallery) findViewById(R.id.image_gallery);

		this.docPanel = (RelativeLayout) findViewById(R.id.doc_panel);
		this.docProgressBar = (ProgressBar) findViewById(R.id.doc_progress_bar);
		this.docProgressText = (TextView) findViewById(R.id.doc_progress_text);
		this.docActionButton = (Button) findViewById(R.id.doc_action_btn);
		this.docStatusText = (TextView) findViewById(R.id.doc_status_text);

		this.filePanel = (RelativeLayout) findViewById(R.id.file_panel);
		this.fileProgressBar = (ProgressBar) findViewById(R.id.file_progress_bar);
		this.fileProgressText = (TextView) findViewById(R.id.file_progress_text);
		this.fileActionButton = (Button) findViewById(R.id.file_action_btn);
		this.fileStatusText = (TextView) findViewById(R.id.file_status_text);

		this.docStatusText.setOnClickListener(this);
		this.docActionButton.setOnClickListener(this);
		this.fileStatusText.setOnClickListener(this);
		this.fileActionButton.setOnClickListener(this);

		if (this.fileEntity.nFileType == 0) {
			this.docPanel.setVisibility(View.VISIBLE);
			this.docStatusText.setVisibility(View.VISIBLE);
			this.filePanel.setVisibility(View.GONE);
		} else {
			this.docPanel.setVisibility(View.GONE);
			this.docStatusText.setVisibility(View.GONE);
			this.filePanel.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(RESULT_CANCELED, null);
			this.finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	/**
	 * Recomputes transferState from the entity, then shows a status text for a request, done or
	 * paused state, or a progress bar for an active transfer. Example: downloading with fProgress
	 * 0.425 gives (int) 42.5 = 42 percent.
	 */
	public final void refreshStatusUi() {
		this.resolveTransferState();

		switch (this.transferState) {
		case request:
			if (this.fileEntity.nFileType == 0) {
				this.showStatusText(2131492994);
			} else {
				this.showStatusText(2131492993);
			}
			break;
		case download_done:
			if (this.fileEntity.nFileType == 0) {
				this.showStatusText(2131492996);
			} else {
				this.showStatusText(2131492995);
			}
			break;
		case download_pause:
			this.showStatusText(2131492997);
			break;
		case downloading:
			this.updateProgress(2131493000, (int) (this.fileEntity.fProgress * 100));
			break;
		case upload_done:
			if (this.fileEntity.nFileType == 0) {
				this.showStatusText(2131492996);
			} else {
				this.showStatusText(2131492995);
			}
			// An upload that is done but has no Uuid shows the title bar's right image again;
			// initTitleBar may have hidden it for cloud type 1.
			if (this.fileEntity.Uuid == null
					|| this.fileEntity.Uuid.length() == 0) {
				rightViewImg.setVisibility(View.VISIBLE);
				rightViewImg.invalidate();
			}
			break;
		case upload_pause:
			this.showStatusText(2131492998);
			break;
		case uploading:
			this.updateProgress(2131492999, (int) (this.fileEntity.fProgress * 100));
			break;
		}

	}

	/**
	 * Maps nOpType, and then status or cloudType, to a FileTransferState. Status -1 is a request,
	 * 0 and 3 are paused, 1 is done and 2 is active. An nOpType or status with no case leaves the
	 * previous state in place, after a log for an unknown status.
	 */
	private void resolveTransferState() {
		switch (this.fileEntity.nOpType) {
		// nOpType -1 decides by cloud type alone: types 1 and 2 still need a request, and type 3
		// counts as already uploaded.
		case -1:
			switch (this.fileEntity.cloudType) {
			case 1:
			case 2:
				this.transferState = FileTransferState.request;
				break;
			case 3:
				this.transferState = FileTransferState.upload_done;
				break;
			default:
				QLog.e(TAG,
						"should not come here!!!! entity info:"
								+ FileManagerUtil
										.printFileManagerEntityInfo(this.fileEntity));
				break;
			}
			break;
		case 0:
		case 6:
			switch (this.fileEntity.status) {
			case -1:
				this.transferState = FileTransferState.request;
				break;
			case 0:
			case 3:
				this.transferState = FileTransferState.upload_pause;
				break;
			case 1:
				this.transferState = FileTransferState.upload_done;
				break;
			case 2:
				this.transferState = FileTransferState.uploading;
				break;
			default:
				QLog.e(TAG,
						"should not come here!!!! entity info:"
								+ FileManagerUtil
										.printFileManagerEntityInfo(this.fileEntity));
				break;
			}
			break;
		case 1:
		case 5:
		case 8:
			switch (this.fileEntity.status) {
			case -1:
				this.transferState = FileTransferState.request;
				break;
			case 0:
			case 3:
				this.transferState = FileTransferState.download_pause;
				break;
			case 1:
				this.transferState = FileTransferState.download_done;
				break;
			case 2:
				this.transferState = FileTransferState.downloading;
				break;
			default:
				QLog.e(TAG,
						"should not come here!!!! entity info:"
								+ FileManagerUtil
										.printFileManagerEntityInfo(this.fileEntity));
				break;
			}
			break;
		// In this group a finished status (1) maps back to request, not to a done state, so the
		// next tap starts a new transfer.
		case 3:
		case 4:
		case 7:
			switch (this.fileEntity.status) {
			case -1:
				this.transferState = FileTransferState.request;
				break;
			case 0:
			case 3:
				this.transferState = FileTransferState.upload_pause;
				break;
			case 1:
				this.transferState = FileTransferState.request;
				break;
			case 2:
				this.transferState = FileTransferState.uploading;
				break;
			default:
				QLog.e(TAG,
						"should not come here!!!! entity info:"
								+ FileManagerUtil
										.printFileManagerEntityInfo(this.fileEntity));
				break;
			}
			break;
		}
	}

	/**
	 * The right image is shown by default and hidden only for entries not of type 10000 that are
	 * in cloud type 1 and have an empty or null Uuid; its click goes to RightViewClickListener.
	 */
	private void initTitleBar() {
		setTitle(2131492992);
		rightViewImg.setVisibility(View.VISIBLE);

		if (fileInfo.getType() != 10000) {
			if (fileEntity.cloudType == 1
					&& (fileEntity.Uuid == null || fileEntity.Uuid.length() == 0)) {
				rightViewImg.setVisibility(View.INVISIBLE);
			}
		} else {
			rightViewImg.setVisibility(View.VISIBLE);
		}

		rightViewText.setVisibility(View.GONE);
		rightViewImg.setImageResource(2130838086);

		rightViewImg.setOnClickListener(new RightViewClickListener(this));

	}

	/**
	 * Files with a type other than 0 get an icon and the name; type 0 gets the gallery preview,
	 * fetching an extra-large thumbnail first for cloud types 1 and 2.
	 */
	private void loadPreview() {
		previewAdapter = new PreviewImageAdapter(this);

		fileNameText.setText(fileEntity.fileName);

		if (fileEntity.nFileType != 0) {
			this.iconPanel.setVisibility(View.VISIBLE);
			this.setIconForFile(this.iconImageView, fileEntity.fileName);
		} else {

			String previewPath = null;

			// Cloud type 3 needs no thumbnail fetch. Cloud type 2 fetches only for type 10003 with
			// a cached velneLiaFileInfo. A null result from a fetch that was attempted marks the
			// preview as failed.
			if (this.fileEntity.cloudType == 3) {
				this.showGallery(false);
			} else {
				switch (this.fileEntity.cloudType) {
				case 1:
					// Fetches by Uuid, passing bSend and the entity; a non-null result is used as
					// the thumbnail path.
					previewPath = app
							.getFileManagerEngine()
							.getVelneLiaThumbByUuid(
									fileEntity.Uuid,
									FMConstants$VelneLiaThumbnailType.XLARGE,
									fileEntity.bSend, fileEntity);
					QLog.i(TAG,
							"begin pull xlarge velnelia pic thumb, FileManagerEntity:"
									+ FileManagerUtil
											.printFileManagerEntityInfo(this.fileEntity)
									+ "beginTime:"
									+ MessageCache.getMessageCorrectTime());
					if (previewPath == null) {
						thumbFetchFailed = true;
					}
					break;
				case 2:
					if (fileInfo.getType() == 10003) {
						// Runs only when FMDataCache holds a velneLiaFileInfo; otherwise no fetch
						// is made and thumbFetchFailed stays false.
						if (FMDataCache.velneLiaFileInfo != null) {
							previewPath = app
									.getFileManagerEngine()
									.getVelneLiaThumbByFileInfo(
											FMDataCache.velneLiaFileInfo,
											FMConstants$VelneLiaThumbnailType.XLARGE,
											fileEntity);
							QLog.i(TAG,
									"begin pull xlarge velnelia pic thumb, velneLiaFileInfo:"
											+ FMDataCache.velneLiaFileInfo
													.toString()
											+ "beginTime:"
											+ MessageCache
													.getMessageCorrectTime());
							if (previewPath == null) {
								thumbFetchFailed = true;
							}
						}
					}
					break;
				default:
					break;
				}
				// A returned path is stored on the entity so showGallery can find it through
				// strThumbPath.
				if (previewPath != null) {
					this.fileEntity.strThumbPath = previewPath;
				}
				if (thumbFetchFailed) {
					this.showGallery(true);
				} else {
					this.showGallery(false);
				}
			}
		}
	}

	/**
	 * Picks the preview source in priority order: an existing local file (which also clears the
	 * failed flag), then an existing thumbnail, then null if failed or the file name if not.
	 * Example: no file, no thumbnail and failed true leaves path null with loadFailed true.
	 */
	private void showGallery(boolean failed) {
		this.previewImageInfo.loadFailed = failed;
		if (FileUtil.isFileExists(this.fileEntity.strFilePath)) {
			this.previewImageInfo.loadFailed = false;
			this.previewImageInfo.path = this.fileEntity.strFilePath;
		} else if (FileUtil.isFileExists(this.fileEntity.strThumbPath)) {
			this.previewImageInfo.path = this.fileEntity.strThumbPath;
		} else {
			if (failed) {
				this.previewImageInfo.path = null;
			} else {
				this.previewImageInfo.path = this.fileEntity.fileName;
			}
		}
		// The gallery replaces the icon panel and the file name label.
		this.iconPanel.setVisibility(View.GONE);
		this.fileNameText.setVisibility(View.GONE);
		this.previewItems.clear();
		this.imageGallery.setVisibility(View.VISIBLE);
		this.previewAdapter.setImageList(this.previewItems);
		this.previewItems.add(this.previewImageInfo);
		this.imageGallery.setAdapter(this.previewAdapter);
		this.imageGallery.setSelection(0);
		this.imageGallery.setSpacing(getResources().getDimensionPixelSize(
				2131427374));
		this.previewAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows an icon for the extension of sname. A null extension keeps the default icon. Types 0
	 * and 2 load the image from sname asynchronously over a placeholder and return early. Other
	 * known types set a fixed icon, and any other type keeps the default.
	 */
	protected void setIconForFile(AsyncImageView imageView, String sname) {
		String fileExt = FileUtil.getExtension(sname);
		int fileIcon = 2130838121;
		if (fileExt == null) {
			imageView.setImageResource(fileIcon);
		} else {

			switch (FileManagerUtil.GetFileType(fileExt)) {
			case 0:
				AsyncImageView aimg = imageView;
				// Only type 0 clips the loaded image, to 50 by 50.
				aimg.setAsyncClipSize(50, 50);
				aimg.setDefaultImage(2130838116);
				aimg.setAsyncImage(sname);
				return;
			case 1:
				fileIcon = 2130838117;
				break;
			case 2:
				aimg = imageView;
				aimg.setDefaultImage(2130838122);
				aimg.setAsyncImage(sname);
				return;
			case 3:
				fileIcon = 2130838114;
				break;
			case 4:
				fileIcon = 2130838124;
				break;
			case 5:
				fileIcon = 2130838113;
				break;
			case 6:
				fileIcon = 2130838123;
				break;
			case 7:
				fileIcon = 2130838119;
				break;
			case 8:
				fileIcon = 2130838115;
				break;
			case 9:
				fileIcon = 2130838118;
				break;
			case 10:
				fileIcon = 2130838120;
				break;
			}
			imageView.setImageResource(fileIcon);
		}
	}

	public final void onMoreClick() {
		this.showActionSheet();
	}

	/**
	 * Always adds the entry at index 2 of the string array, and the one at index 3 unless the
	 * cloud type from fileInfo is 2; the click, dismiss and cancel listeners are given this
	 * activity, and the click listener also the menu.
	 */
	private void showActionSheet() {
		ActionSheet menu = (ActionSheet) ActionSheetHelper
				.createDialog(this, null);
		String[] menus = this.getResources().getStringArray(
				2131230742);

		int type = fileInfo.getCloudType();
		menu.addButton(menus[2], 1);
		if (type != 2)
			menu.addButton(menus[3], 1);
		menu.setOnButtonClickListener(new ViewerMenuItemListener(this, menu));
		menu.setOnDismissListener(new ActionSheetDismissListener(this));
		menu.setOnCancelListener(new ActionSheetCancelListener(this));
		menu.addCancelButton(2131493042);
		menu.show();

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 103 with a result that has extras opens the chat screen; other codes and
		// empty results are ignored.
		case 103:
			if (data != null && data.getExtras() != null) {
				this.openChatWithBundle(data.getExtras());
			}
			break;
		}

	}

	/**
	 * Starts ChatActivity with a copy of the returned extras, then clears removeEntityOnExit
	 * before finish so the entity stays in the data center.
	 */
	private void openChatWithBundle(Bundle data) {
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtras(new Bundle(data));
		startActivity(intent);
		removeEntityOnExit = false;
		finish();
	}

	protected void onDestroy() {
		super.onDestroy();
		if (this.fileObserver != null) {
			app.getFileManagerNotifyCenter().deleteObserver(this.fileObserver);
		}
	}

	/**
	 * Every exit path, including the early exits from onCreate, goes through here. The observer is
	 * deleted here as well as in onDestroy, and the entity is removed only when the intent asked
	 * for it and an entity was found.
	 */
	public void finish() {
		this.setResult(RESULT_CANCELED, null);
		if (this.fileObserver != null) {
			app.getFileManagerNotifyCenter().deleteObserver(this.fileObserver);
		}

		if (this.removeEntityOnExit && this.fileEntity != null) {
			app.getFileManagerDataCenter().removeEntity(this.fileEntity.nSessionId);
		}

		super.finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.doc_action_btn:
		case R.id.file_action_btn:
			// Both action buttons only pause; the refresh right after redraws the panel from the
			// entity's updated status.
			app.getFileManagerEngine().pauseTransfer(sessionId);
			this.refreshStatusUi();
			break;
		case R.id.file_status_text:
		case R.id.doc_status_text:
			this.onActionClicked();
			break;
		}
	}

	/**
	 * Chooses the engine call by the cloud type in fileInfo. Cloud type 1 with nOpType 1 forwards
	 * to the entity's peer with mode 1; otherwise it forwards with no peer, mode 8 (type 1) or
	 * mode 5 (type 2). Types 10002 and 10003 insert the entity into the data center first.
	 */
	public final void forwardFile() {
		switch (this.fileInfo.getCloudType()) {
		case 1:
			if (this.fileEntity.nOpType == 1) {
				app.getFileManagerEngine()
						.forwardFile(sessionId, uniSeq, this.fileEntity.peerUin,
								this.fileEntity.peerType,
								1);
			} else {
				if (this.fileInfo.getType() == 10002) {
					app.getFileManagerDataCenter().insertEntity(fileEntity);

				}
				app.getFileManagerEngine().forwardFile(sessionId, uniSeq, null, -1,
						8);
			}
			break;
		case 2:
			if (this.fileInfo.getType() == 10003) {
				app.getFileManagerDataCenter().insertEntity(fileEntity);
			}
			app.getFileManagerEngine().forwardFile(sessionId, uniSeq, null, -1,
					5);
			break;
		default:
			QLog.e(TAG, "it should not come here?????");
			break;
		}
	}

	/**
	 * Acts on the state left by the last refresh: a request forwards the file, a done state opens
	 * it, and a paused state resumes it. Active states only refresh. Without network it shows an
	 * error toast and returns before the refresh.
	 */
	private void onActionClicked() {
		switch (this.transferState) {
		case request:
			if (NetworkUtil.isNetSupport(this.getActivity())) {
				// files over 5 MB on a 2G/3G connection need confirmation
				if (FileManagerUtil.is2GOr3G()
						&& this.fileInfo.getFileSize() > 5242880L) {
					FMDialogUtil
							.dialog(
									this.getActivity(),
									2131493018,
									new NetworkWarningDialogListener(this));
				} else {
					this.forwardFile();
				}
			} else {
				FMToastUtil.toastError(2131493560);
				return;
			}
			break;
		case download_done:
		case upload_done:
			this.openFileWithViewer();
			break;
		case download_pause:
		case upload_pause:
			if (NetworkUtil.isNetSupport(this.getActivity())) {
				app.getFileManagerEngine().resumeTransfer(sessionId);

			} else {
				FMToastUtil.toastError(2131493560);
				return;
			}
			break;
		}
		this.refreshStatusUi();
	}

	/**
	 * Opens the file in an external viewer, chosen by its MIME type. Type 10000 uses the path from
	 * the intent, and other types use the entity's path. A missing file and the lack of any
	 * matching viewer each show their own error toast.
	 */
	private void openFileWithViewer() {

		String filePath = null;
		if (this.fileInfo.getType() == 10000) {
			filePath = downloadedFilePath;
		} else {
			filePath = this.fileEntity.strFilePath;
		}
		if (filePath != null && FileUtil.isFileExists(filePath)) {
			String mimetype = MimeTypesTools.getMimeType(this, filePath);
			Intent intent = new Intent();
			// NEW_TASK is set on the view intent before it is started from this activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(filePath)), mimetype);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				FMToastUtil.toastError(2131492899);
			}

		} else {
			FMToastUtil.toastError(2131493002);
		}

	}

	/**
	 * The byte count is fileSize × fProgress, truncated. Example: fileSize 2000000 and fProgress
	 * 0.5 give "(1000000 bytes / 2000000 bytes)" after filesizeToString formats both values. The
	 * status text is hidden while the progress bar and the pause button are shown.
	 */
	private void updateProgress(int resId, int percent) {
		long nbytes = (long) (this.fileEntity.fileSize * this.fileEntity.fProgress);
		String progressText = getString(resId) + "("
				+ FileUtil.filesizeToString(nbytes) + "/"
				+ FileUtil.filesizeToString(this.fileEntity.fileSize) + ")";

		if (this.fileEntity.nFileType == 0) {
			this.docPanel.setVisibility(View.VISIBLE);
			this.docProgressBar.setVisibility(View.VISIBLE);
			this.docStatusText.setVisibility(View.GONE);
			this.docActionButton.setVisibility(View.VISIBLE);
			this.docProgressText.setVisibility(View.VISIBLE);
			this.docProgressBar.setProgress(percent);
			this.docProgressText.setText(progressText);
		} else {
			this.fileProgressBar.setVisibility(View.VISIBLE);
			this.fileStatusText.setVisibility(View.GONE);
			this.fileActionButton.setVisibility(View.VISIBLE);
			this.fileProgressText.setVisibility(View.VISIBLE);
			this.fileProgressBar.setProgress(percent);
			this.fileProgressText.setText(progressText);
		}

	}

	/**
	 * The opposite of updateProgress: it hides the progress views and the button, and shows a
	 * clickable status text whose tap reaches onActionClicked. For type 0 the doc panel itself is
	 * hidden too.
	 */
	private void showStatusText(int resId) {
		if (this.fileEntity.nFileType == 0) {
			this.docPanel.setVisibility(View.GONE);
			this.docProgressBar.setVisibility(View.GONE);
			this.docProgressText.setVisibility(View.GONE);
			this.docActionButton.setVisibility(View.GONE);
			this.docStatusText.setVisibility(View.VISIBLE);
			this.docStatusText.setText(resId);
			this.docStatusText.setClickable(true);
		} else {
			this.fileProgressBar.setVisibility(View.GONE);
			this.fileProgressText.setVisibility(View.GONE);
			this.fileActionButton.setVisibility(View.GONE);
			this.fileStatusText.setVisibility(View.VISIBLE);
			this.fileStatusText.setText(resId);
			this.fileStatusText.setClickable(true);
		}
	}
}
