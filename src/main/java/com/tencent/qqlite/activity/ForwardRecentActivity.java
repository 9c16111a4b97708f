/*
 * Shows a list of recent conversations and forwards shared content to the one the user taps. The
 * content can be text, an image or file, a share carrying title, description and image, or a
 * location. onCreate copies the launching intent's extras into fields, turns file URIs into
 * readable paths, fills the list and renders a share image behind a progress dialog. Tapping a row
 * opens a confirmation dialog with a rounded thumbnail. Confirming calls forwardToContact, which
 * writes the target into the shared extras bundle and then sets the result, opens ChatActivity or
 * passes several pictures to SendMultiPictureHelper. Picks made in ForwardSelectionActivity are
 * passed back through onActivityResult.
 */
package com.tencent.qqlite.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syteria.component.cache.CacheManager;
import com.tencent.extension.util.ImageUtil;
import com.tencent.qqlite.R;
import com.tencent.qqlite.adapter.ForwardRecentListAdapter;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.data.RecentUser;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.util.BitmapManager;
import com.tencent.qqlite.util.SkinUtils;
import com.tencent.qqlite.util.Utils;
import com.tencent.qqlite.utils.AppShareIDUtil;
import com.tencent.qqlite.utils.DialogUtil;
import com.tencent.qqlite.utils.QQCustomDialog;
import com.tencent.widget.AdapterView;
import com.tencent.widget.XListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * State lives in fields that onCreate sets and that the dialog and send steps read later; the
 * extras bundle is changed in place by several of these steps.
 */
public class ForwardRecentActivity extends IphoneTitleBarActivity implements AdapterView.OnItemClickListener {

    /**
     * Assigned in onCreate before refreshRecentList attaches the adapter and item listener to it.
     */
    public XListView listView;

    /**
     * Created lazily by loadThumbnail and single-threaded, so thumbnail decodes run one after
     * another; onDestroy shuts it down, which lets a decode already running finish.
     */
    private ExecutorService executor;

    public String forwardText;
    /**
     * Defaults to -1 when the intent lacks the key; handleFileUri can reset it to -1, and
     * filterRecentUsers, createForwardDialog and forwardToContact all branch on it.
     */
    public int forwardType;

    /**
     * Compared with the launching intent's action to set isQZoneShare.
     */
    public static final String INTENT_ACTION = "com.tencent.intent.QQ_FORWARD";

    /**
     * onActivityResult acts only on this request code, and only on RESULT_OK.
     */
    static final int FORWARD_SELECTION_REQUEST = 20000;

    protected static final String TAG = "ForwardRecentActivity";
    /**
     * forward type.
     */
    private static final String KEY_TYPE = "forward_type";

    /**
     * forward text；
     */
    private static final String KEY_TEXT = "forward_text";

    /**
     * forward image thumbnail.
     */
    private static final String KEY_FILE = "forward_thumb";

    /**
     * 是否显示分享到空间
     */
    private static final String KEY_SHOW_QZONE = "k_qzone";

    /**
     * send photo
     */
    private static final String KEY_AUTO_SEND="k_send";

    /**
     * 静态方法打开转发面板，options中需要指定好待转发的内容；
     *
     * @param ctx
     * @param reqcode
     * @param type    forward type.
     * @param text    forward text.
     * @param image   forward thumbnail image path.
     * @param qzone   show qzone forward button.
     * @param sendPic send photo.
     * @param options intent.
     */
    public static void forwardMessage(Activity ctx, int reqcode, int type, String text, String image, boolean qzone, boolean sendPic ,Bundle options) {
        // The selection comes back to ctx's onActivityResult under reqcode.
        Intent intent = new Intent(ctx, ForwardRecentActivity.class);

        // putExtra returns the Intent, so the five keyed extras are chained onto one object.
        intent.putExtra(KEY_TYPE, type).putExtra(KEY_TEXT, text).putExtra(KEY_FILE, image)
                .putExtra(KEY_SHOW_QZONE,qzone).putExtra(KEY_AUTO_SEND,sendPic);


        if (options != null) {
            // Merged after the keyed extras, so a key in options with the same name replaces the
            // value set above.
            intent.putExtras(options);
        }
        ctx.startActivityForResult(intent, reqcode);
    }

    private ForwardRecentListAdapter listAdapter;

    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeObserver in onDestroy, so list refreshes stop once the screen is gone.
        app.addObserver(friendObserver);
        setContentView(R.layout.forward_activity);
        // Needed before any dialog is built, since thumbnail bounds and scaled message text use
        // it.
        this.density = getResources().getDisplayMetrics().density;
        setTitle(R.string.send_to);
        findViewById(R.id.ivTitleBtnLeft).setOnClickListener(backClickListener);
        // Friends, troops and discussions beyond the recent list: the pick comes back in onActivityResult.
        setRightButton(R.string.friends, new View.OnClickListener() {
            // extras is read at click time, so this relies on onCreate having already assigned it
            // further down.
            public void onClick(View v) {
                // ForwardSelectionActivity takes a sendMultiple share's paths from "files", as the recent list's branch makes them
                if (getIntent().getBooleanExtra("sendMultiple", false)) {
                    ArrayList<String> files = new ArrayList<String>();
                    for (Uri uri : (ArrayList<Uri>) extras.get(Intent.EXTRA_STREAM)) {
                        files.add(getPathFromUri(uri));
                    }
                    extras.putStringArrayList("files", files);
                }
                // The whole bundle is passed on, including forward_filepath if handleFileUri added
                // it.
                startActivityForResult(new Intent(ForwardRecentActivity.this, ForwardSelectionActivity.class).putExtras(extras), FORWARD_SELECTION_REQUEST);
            }
        });
        listView = (XListView) findViewById(R.id.forward_list);

        // Every later put into extras writes into this bundle, and forwardToContact hands it to
        // the next activity.
        extras = getIntent().getExtras();
        forwardType = getIntent().getIntExtra(KEY_TYPE, -1);
        thumbPath = getIntent().getStringExtra(KEY_FILE);

        this.isUrlDrawable = getIntent().getBooleanExtra("forward_urldrawable", false);
        this.urlDrawableUrl = getIntent().getStringExtra("forward_urldrawable_url");

        forwardText = getIntent().getStringExtra(KEY_TEXT);
        if (forwardType == 2) {
            // The text passed by the caller is replaced by a fixed resource string for this type.
            forwardText = getResources().getString(R.string.forward_video_file);
        } else if (forwardType == 0 || forwardType == 1
                || forwardType == 65538) {
            // These types take their content from the intent's data URI; handleFileUri may turn
            // the forward into plain text.
            Uri uri = getIntent().getData();
            if (uri != null) {
                handleFileUri(uri);
            }
        } else if (forwardType == -1) {
            if (forwardText == null) {
                // getStringExtra returns null when the stored value is a CharSequence rather than
                // a String, so the raw value is read and converted.
                SpannableString sp = (SpannableString) extras.get(KEY_TEXT);
                if (sp != null) {
                    forwardText = sp.toString();
                }
            }
        } else if (forwardType == -2) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                String location = uri.toString();
                // For a URI such as "geo:39.9,116.3", the text after "geo:" is split into ["39.9",
                // "116.3"]; Double.parseDouble throws NumberFormatException on a non-numeric part.
                int index = location.indexOf("geo:");
                if (index >= 0) {
                    String[] geos = location.substring(index + 4).split(",");
                    if (geos.length > 1) {
                        double latitude = Double.parseDouble(geos[0]);
                        double longitude = Double.parseDouble(geos[1]);
                    }
                }
            }
        }

        String action = getIntent().getAction();

        // Tells apart launches that come through the share action from those that come through
        // forwardMessage.
        isQZoneShare = INTENT_ACTION.equals(action);
        if (forwardType == 2) {
            // Must run after extras is assigned, because it reads req_share_id from it.
            loadShareParams(getIntent());
        }
        // Runs after forwardType is final, because the filter depends on it and handleFileUri may
        // have changed it.
        refreshRecentList();

        if (getIntent().getBooleanExtra("frommqq_conversation_btn", false)) {
            mCanLock = false;
        }
        // Dismissed by the makeImage callback below, or by onDestroy if the screen closes first.
        showProgress(this, R.string.loading_share_image);


        // When ImageUtil.readImg gives null for imageUrl, for example when no share image was
        // supplied, the default icon resource is written to a cache file and used instead.
        if (ImageUtil.readImg(imageUrl) == null) {
            imageUrl = getResImgFileUrl(this, String.valueOf(R.drawable.default_qzone_icon));
        }
        ImageUtil.makeImage(imageUrl, shareTitle, shareDesc, -1, new ImageUtil.AsyncImageCallBack() {
            @Override
            public void imageLoaded(boolean success) {
                // Called whether or not the image was built, so the progress dialog never outlives
                // the attempt.
                ForwardRecentActivity.this.dismissProgress();
            }
        });

    }

    /**
     * load share parameters from intent
     *
     * @param intent
     */
    private void loadShareParams(Intent intent) {
        // getLong returns 0 when req_share_id is missing, and that 0 is still converted by
        // AppShareIDUtil.
        isShareSdk = true;
        long id = extras.getLong("req_share_id");
        shareId = AppShareIDUtil.sdkID2ShareID(id);

        imageUrl = intent.getStringExtra("image_url");
        // An all-digit value such as "123" is taken as a drawable resource id and replaced by the
        // path of a PNG copy of that resource.
        if (isNumberStr(imageUrl)) {
            imageUrl = getResImgFileUrl(this, imageUrl);
        }
        shareTitle = intent.getStringExtra("title");
        shareDesc = intent.getStringExtra("desc");
        detailUrl = intent.getStringExtra("detail_url");
    }

    /**
     * A file URI gives its absolute path. A content URI gives the DATA column of the first
     * MediaStore row, and any failure in the query, such as a null cursor, an absent column or an
     * empty result, ends in the catch with null. Other schemes give null. The cursor is closed in
     * every case.
     */
    private String getPathFromUri(Uri uri) {
        String path = null;
        String scheme = uri.getScheme();
        if (scheme.equals("file")) {
            path = new File(uri.getPath()).getAbsolutePath();
        } else if (scheme.equals("content")) {
            Cursor cursor = null;
            try {
                String[] proj = { MediaStore.Images.Media.DATA };
                cursor = getContentResolver().query(uri, proj, null, null, null);
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(columnIndex);
            } catch (Exception e) {
                e.printStackTrace();
                path = null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // A path that resolves inside the app's own data directory is discarded, so callers get
        // null for it.
        if (path != null && isInAppDataDir(new File(path))) {
            path = null;
        }
        return path;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. Appending the
     * separator keeps a sibling such as "/data/data/pkgX" from matching "/data/data/pkg". If a
     * path can't be resolved, the method returns true and the file is treated as inside.
     */
    private boolean isInAppDataDir(File file) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * 处理Uri
     *
     * @param uri
     */
    public boolean handleFileUri(Uri uri) {
        // Returns false when the file can't be sent as a file. A missing path or a zero length
        // shows a non-cancellable dialog whose OK button finishes the activity. An unreadable file
        // instead falls back to a text forward. Only a readable, non-empty file sets
        // forward_filepath and builds the file description text.
        boolean enable = true;

        String filePath = getPathFromUri(uri);
        if (TextUtils.isEmpty(filePath)) {
            String msg;
            // An image forward (type 1) gets the image message; every other type gets the file
            // message.
            if (forwardType == 1) {
                msg = getString(R.string.forward_image_read_fail);
            } else {
                msg = getString(R.string.forward_file_read_fail);
            }
            QQCustomDialog tipDialog = new QQCustomDialog(this,
                    R.style.qZoneInputDialog);
            tipDialog.setContentView(R.layout.qq_custom_dialog);
            tipDialog.setTitleText(getString(R.string.forward_file_fail_title));
            tipDialog.setMessage(msg);
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.setCancelable(false);
            tipDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            tipDialog.show();
            enable = false;
        } else {
            File file = new File(filePath);
            // File.length returns 0 for a file that does not exist as well as for an empty one, so
            // both get the not-exist message.
            long size = file.length();
            if (size == 0) {
                QQCustomDialog tipDialog = new QQCustomDialog(this,
                        R.style.qZoneInputDialog);
                tipDialog.setContentView(R.layout.qq_custom_dialog);
                tipDialog.setTitleText(getString(R.string.forward_file_fail_title));
                tipDialog.setMessage(getString(R.string.forward_file_read_noexist));
                tipDialog.setCanceledOnTouchOutside(false);
                tipDialog.setCancelable(false);
                tipDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                tipDialog.show();
                enable = false;
            } else {
                String fileName = file.getName();
                boolean canSend = file.canRead();
                if (!canSend) {
                    // 没有读的权限,当成文本文件转发.
                    forwardType = -1;
                    forwardText = extras.getString(Intent.EXTRA_TEXT);
                    extras.putInt(KEY_TYPE, -1);
                    enable = false;
                } else {
                    extras.putString("forward_filepath", filePath);
                    String fileSizeString = "";
                    // For example, 500 gives "500 bytes", 2047 gives "1 KB" because the division
                    // is integer, and 3670016 gives "3.50 MB".
                    if (size < 1024) {
                        fileSizeString = size + " bytes";
                    } else if (size < 1024 * 1024) {
                        fileSizeString = size / 1024 + " KB";
                    } else {
                        DecimalFormat df = new DecimalFormat("##0.00");
                        fileSizeString = df.format((double) size / (1024 * 1024))
                                + " MB";
                    }
                    if (forwardType == 1) {
                        // Only an image forward previews the file itself; the dialog later decodes
                        // thumbPath for the thumbnail.
                        thumbPath = filePath;
                    }
                    forwardText = getString(R.string.forward_file_title)
                            + fileName + "\n"
                            + getString(R.string.forward_file_size)
                            + fileSizeString;
                }
            }
        }
        return enable;
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate before the remaining cleanup.
        app.removeObserver(friendObserver);
        dismissProgress();
        if (executor != null) {
            executor.shutdown();
        }
        if (forwardDialog != null && forwardDialog.isShowing()) {
            forwardDialog.dismiss();
        }
        if (listAdapter != null) {
            // Detaches the adapter so the list no longer holds it after destruction.
            listView.setAdapter(null);
        }
        if (multiPictureHelper != null) {
            multiPictureHelper.release();
        }
        super.onDestroy();
    }

    /**
     * 刷新最近联系人列表。
     */
    @SuppressWarnings("unchecked")
    public void refreshRecentList() {
        // Stays empty when FriendManager is unavailable, so the list shows no rows rather than
        // failing.
        List<RecentUser> data = new ArrayList<RecentUser>();
        FriendManager fm = ((FriendManager) app.getManager("FRIEND_MANAGER"));
        if (fm != null) {
            data = filterRecentUsers(fm.getRecentUsers());
        }
        // The first call builds the adapter and wires the item listener; later calls, such as from
        // friendObserver, only swap in new data.
        if (listAdapter == null) {
            ForwardRecentListAdapter.OnClickListener listener = new ForwardRecentListAdapter.OnClickListener() {
                @Override
                public void onButtonClick(RecentUser recentUser, View v) {
                    // The row's button skips the confirmation and opens the chat directly, passing
                    // this screen's left title as the back label.
                    startAIOFromQzoneFeed(ForwardRecentActivity.this, app, String.valueOf(recentUser.uin),
                            recentUser.displayName, recentUser.type, getLeftTitle(ForwardRecentActivity.this));
                }
            };
            listAdapter = new ForwardRecentListAdapter(this, app, null,
                    R.layout.name_list_recent_chat_item, data, listener, null);
            listAdapter.setClickable(false);

            listView.setOnItemClickListener(this);
            listView.setAdapter(listAdapter);
        } else {
            listAdapter.setRecentList(data);
        }
    }

    /**
     * Null entries and uins for which Utils.isSpecialUin is true are always dropped. Type 0 keeps
     * only entries of type 0, type -1 drops type 1008, and any other type drops types 1000, 1008,
     * 1005 and 1004. For example, forwardType 1 with entries of types 0, 1 and 1000 keeps the
     * first two.
     */
    private List<RecentUser> filterRecentUsers(List<RecentUser> list) {
        List<RecentUser> result = new ArrayList<RecentUser>();
        if (forwardType == 0) {
            for (RecentUser ru : list) {
                if (ru != null && !Utils.isSpecialUin(ru.uin)) {
                    if (ru.type == 0) {
                        result.add(ru);
                    }
                }
            }
        } else if (forwardType != -1) {
            for (RecentUser ru : list) {
                if (ru != null && !Utils.isSpecialUin(ru.uin)) {
                    if (ru.type != 1000
                            && ru.type != 1008
                            && ru.type != 1005
                            && ru.type != 1004) {
                        result.add(ru);
                    }
                }
            }
        } else {
            for (RecentUser ru : list) {
                if (ru != null && !Utils.isSpecialUin(ru.uin)) {
                    if (ru.type != 1008) {
                        result.add(ru);
                    }
                }
            }
        }
        return result;
    }

    /**
     * onItemClick ignores taps while this dialog is showing, so only one confirmation is open at a
     * time.
     */
    QQCustomDialog forwardDialog;

    /**
     * The message starts as forwardText. The positive button dismisses the dialog and calls
     * forwardToContact with the row's uin, type and title. Types 0 and 1 need the forward_type
     * extra on the intent; without it the dialog is cancelled and returned at once, with no
     * thumbnail.
     */
    private QQCustomDialog createForwardDialog(String uin, int type, String title) {
        QQCustomDialog dialog = DialogUtil.createCustomDialog(this, 230, title,
                forwardText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        forwardToContact(uin, type, title);
                    }
                }, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        if (forwardType == 0) {
            Intent intent = getIntent();
            if (intent == null || !intent.hasExtra(KEY_TYPE)) {
                Toast.makeText(this, getString(R.string.forward_cancel_msg), Toast.LENGTH_LONG).show();
                dialog.cancel();
                return dialog;
            }
        } else if (forwardType == 1) {
            Intent intent = getIntent();
            if (intent == null || !intent.hasExtra(KEY_TYPE)) {
                Toast.makeText(this, getString(R.string.forward_cancel_msg), Toast.LENGTH_LONG).show();
                dialog.cancel();
                return dialog;
            }

            if (!TextUtils.isEmpty(thumbPath)) {
                // When an image thumbnail will be shown, the text message is cleared so that only
                // the preview appears.
                dialog.setMessage(null);
            }
        } else if (forwardType == -2) {
            dialog.setMessage(getIntent().getStringExtra("forward_location_string"));
        } else if (forwardType == 2) {
            dialog.setMessage("");
        } else {
            // Text and other types show forwardText scaled by the screen density.
            dialog.setMessageWithScale(forwardText, density);
        }
        dialog.setMessageMode(2);
        // thumbPath may be null here; what is drawn depends on forwardType inside loadThumbnail.
        loadThumbnail(thumbPath, dialog);
        return dialog;
    }

    /**
     * Type 2 decodes pictureFilePath on the calling thread, falls back to the default icon and
     * shows the dialog itself. Other types decode path on the executor and post the preview to the
     * UI thread. If that decode gives no drawable, the dialog keeps its text without a preview.
     */
    private void loadThumbnail(String path, QQCustomDialog dialog) {
        if (dialog != null) {
            if (forwardType == 2) {
                Bitmap bmp = BitmapManager.decodeFile(pictureFilePath);
                Drawable drawable = toRoundedDrawable(bmp);
                if (drawable == null) {
                    drawable = toRoundedDrawable(getResources().getDrawable(R.drawable.default_qzone_icon));
                }

                if (drawable != null) {
                    Rect bounds = com.tencent.qqlite.utils.ImageUtil.calculateThumbBounds(drawable, 72, 200, this.density);
                    drawable.setBounds(bounds);

                    if (dialog != null) {
                        dialog.setPreviewImage(drawable);
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                    }
                } else if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else {
                if (executor == null) {
                    executor = Executors.newSingleThreadExecutor();
                }
                executor.execute(new Runnable() {

                    @Override
                    public void run() {
                        final Drawable drawable = toRoundedDrawable(BitmapManager.decodeFile(path));
                        if (drawable == null) {
                            return;
                        }
                        drawable.setBounds(com.tencent.qqlite.utils.ImageUtil.calculateThumbBounds(drawable, 72, 200, density));
                        // Dialog views may only be touched on the UI thread, so the preview is
                        // posted back rather than set from the executor.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                dialog.setPreviewImage(drawable);
                            }
                        });
                    }

                });
            }

        }
    }

    /**
     * ratio is 1 up to a size of 150. Above that it is size/100 in integer division, so 250 gives
     * 2 and then 18 at a density of at most 2.0. toRoundedDrawable passes 0, which gives 9 at a
     * density of at most 2.0 and 4 above it.
     */
    private int getThumbSize(int size) {
        float ratio = 1.0f;
        if (size > 150) {
            ratio = size / 100;
        }

        if (density <= 1.5) {
            return (int) (ratio * 9.0f);
        } else if (density <= 2.0) {
            return (int) (ratio * 9.0f);
        } else {
            return (int) (ratio * 4.0f);
        }
    }

    /**
     * Starts as the launching intent's bundle and carries every key added later on to
     * ForwardSelectionActivity, ChatActivity or the result intent.
     */
    public Bundle extras;

    /**
     * 转发到联系人
     *
     * @param targetUin     目标uin；
     * @param targetType    目标type;
     * @param targetUinName
     */
    public void forwardToContact(String targetUin, int targetType, String targetUinName) {
        // Writes the target's uin, type and name into extras, then branches on forwardType.
        // Intent.putExtras copies the bundle's contents at the time of the call, so keys added
        // later reach the intent only through the second putExtras in each branch. Types other
        // than -1, 0 and 1 return the component-less intent built here as the result.
        Intent targetChatActivity = new Intent();

        if (targetType == 1000) {
            // troopUin was saved by onItemClick when the row was tapped.
            extras.putString("troop_uin", troopUin);
        }
        extras.putString("uin", targetUin);
        extras.putInt("uintype", targetType);
        extras.putString("uinname", targetUinName);
        extras.putBoolean("isBack2Root", true);
        targetChatActivity.putExtras(extras);

        if (forwardType == 0) {
            extras.putString("leftBackText", getString(R.string.app_name));
        }

        if (forwardType == -1) {
            targetChatActivity = new Intent(this, ChatActivity.class);
            // A share launch opens the chat itself in a new task, clearing activities above it,
            // with the text attached; the result is still set below.
            if (getIntent().getBooleanExtra("isFromShare", false)) {
                extras.putString("leftBackText", "消息");
                targetChatActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                targetChatActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                extras.putString(KEY_TEXT, forwardText);
                extras.putBoolean("isBack2Root", true);
                targetChatActivity.putExtras(extras);
                startActivity(targetChatActivity);
            }
            // The result intent copy carries isBack2Root as false, unlike the chat opened for a
            // share.
            extras.putBoolean("isBack2Root", false);
            targetChatActivity.putExtras(extras);
        } else if (forwardType == 0 || forwardType == 1) {
            if (getIntent().getBooleanExtra("sendMultiple", false)) {
                if (getIntent().getBooleanExtra("isFromShare", false)) {
                    extras.putString("leftBackText", "消息");
                }
                if (multiPictureHelper == null) {
                    multiPictureHelper = new SendMultiPictureHelper(ForwardRecentActivity.this);
                }
                // Each stream URI becomes a path through getPathFromUri, which can give null. The
                // helper then does the sending, and this branch returns without setting a result
                // or finishing.
                ArrayList<Uri> uriList = (ArrayList<Uri>) extras.get(Intent.EXTRA_STREAM);
                ArrayList<String> pathList = new ArrayList<String>();
                for (int i = 0; i < uriList.size(); i++) {
                    pathList.add(getPathFromUri(uriList.get(i)));
                }
                multiPictureHelper.send(targetUin, targetType, targetUinName, forwardType, extras, pathList);
                return;
            }
            targetChatActivity = new Intent(this, ChatActivity.class);
            if (getIntent().getBooleanExtra("isFromShare", false)) {
                extras.putString("leftBackText", "消息");
                targetChatActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                targetChatActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                extras.putBoolean("isBack2Root", true);
                targetChatActivity.putExtras(extras);
                startActivity(targetChatActivity);
            }
            targetChatActivity.putExtras(extras);
        }

        // Returned to whichever activity started this one for a result, then the screen closes.
        setResult(RESULT_OK, targetChatActivity);
        ForwardRecentActivity.this.finish();
    }

    SendMultiPictureHelper multiPictureHelper;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ForwardRecentActivity.FORWARD_SELECTION_REQUEST && resultCode == RESULT_OK) {
            // Callers that asked with jump_to_mobileqq_share receive FORWARD_TO_QZONE instead of
            // RESULT_OK; the chosen target's data is passed through unchanged either way.
            if (getIntent().getExtras().getBoolean("jump_to_mobileqq_share", false)) {
                setResult(ForwardRecentActivity.FORWARD_TO_QZONE, data);
            } else {
                setResult(RESULT_OK, data);
            }

            finish();
        }

    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (forwardDialog == null || !forwardDialog.isShowing()) {
            // Header rows count in the list position, so they are subtracted to get the adapter
            // index.
            position = position - listView.getHeaderViewsCount();
            // The dialog title is taken from the row's text1 view; rows without that view do
            // nothing.
            TextView textView = ((TextView) view.findViewById(android.R.id.text1));
            if (textView != null) {
                String title = null;
                if (textView.getText() != null) {
                    title = textView.getText().toString();
                }
                RecentUser user = (RecentUser) listAdapter.getItem(position);
                if (user != null) {
                    forwardDialog = createForwardDialog(String.valueOf(user.uin), user.type, title);
                    // Saved here, before the user confirms, so forwardToContact can attach it for
                    // type 1000 targets.
                    troopUin = user.troopUin;
                    forwardDialog.show();
                }
            }
        }
    }

    private final void showProgress(Context ctx, int resId) {
        // Dismisses any earlier dialog first, so at most one progress dialog exists and the field
        // always refers to it.
        dismissProgress();
        progressDialog = DialogUtil.showProgressDialog(ctx, resId);
    }

    public final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Cleared so that a second call, for example from onDestroy after the callback, does
            // nothing.
            progressDialog = null;
        }
    }

    protected static final String KEY_JUMP_FROM_QZONE_FEED = "key_jump_from_qzone_feed";
    protected static final String KEY_JUMP_FROM_QZONE_FEED_LEFT_TITLE = "key_jump_from_qzone_feed_left_title";

    /**
     * Holds the same action string as INTENT_ACTION.
     */
    public static final String QZONE_SHARE_INTENT_ACTION = "com.tencent.intent.QQ_FORWARD";
    /**
     * Result code for the jump_to_mobileqq_share case in onActivityResult.
     */
    public static final int FORWARD_TO_QZONE = 10;


    /**
     * Opens ChatActivity for the target. cSpecialFlag is added only when FriendManager knows the
     * uin as a friend, and the jump-from-feed flag is set along with the back title.
     */
    public static final void startAIOFromQzoneFeed(Context context, QQAppInterface appInterface, String targetUin,
            String targetUinName, int type, String leftTitle) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("uin", targetUin);

        FriendManager fm = ((FriendManager)appInterface.getManager("FRIEND_MANAGER"));
        if (fm != null) {
            Friends friend = fm.findFriend(String.valueOf(targetUin));
            if (friend != null) {
                intent.putExtra("cSpecialFlag", (int)friend.cSpecialFlag);
            }
        }
        intent.putExtra("uintype", type);
        intent.putExtra("uinname", targetUinName);

        intent.putExtra(KEY_JUMP_FROM_QZONE_FEED, true);
        intent.putExtra(KEY_JUMP_FROM_QZONE_FEED_LEFT_TITLE, leftTitle);

        context.startActivity(intent);
    }


    /**
     * Uses the text of the inherited leftView; when it is missing or empty, the ok string is used
     * instead.
     */
    private final String getLeftTitle(Context context) {
        String title = null;
        if (leftView != null) {
            title = leftView.getText().toString();
        }
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.ok);
        }
        return title;
    }

    // 消息分享
    public boolean isUrlDrawable;

    /**
     * 转发的URLDrawable的url；
     */
    public String urlDrawableUrl;

    public String imageUrl;

    public String detailUrl;

    public String thumbPath;

    public String shareTitle;

    public String shareDesc;

    public boolean isGeneratingImage = false;

    public boolean isQZoneShare;

    public boolean isShareSdk = false;

    /**
     * Source of the type 2 thumbnail in loadThumbnail; while it stays empty that branch falls back
     * to the default icon.
     */
    public String pictureFilePath = "";

    private int mImageWidth = -1;
    private int mImageHeight = -1;

    /**
     * Written by onItemClick and read by forwardToContact.
     */
    String troopUin = null;

    final String separator = " and ";

    private static final int THUMB_BILLD_MAX_SIZE = 120;
    private static final int THUMB_BILLD_MIN_SIZE = 36;

    private static final int THUMB_MIN_SIZE = 36;
    private static final int THUMB_MAX_SIZE = 100;

    public long shareId;

    public float density;

    public Drawable toRoundedDrawable(Drawable drawable) {
        // Turns the drawable into a bitmap with SkinUtils and reuses the bitmap overload.
        return toRoundedDrawable(SkinUtils.getDrawableBitmap(drawable));
    }

    public Drawable toRoundedDrawable(Bitmap bitmap) {
        // Returns null when rounding fails; loadThumbnail depends on that null to fall back to the
        // default icon or to skip the preview.
        Bitmap rounded = com.tencent.qqlite.utils.ImageUtil.round(bitmap, getThumbSize(0));
        return rounded != null ? new BitmapDrawable(getResources(), rounded) : null;
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closing without a pick leaves whatever result the caller already has, since no
            // result is set here.
            finish();

        }
    };

    private FriendListObserver friendObserver = new FriendListObserver() {

        @Override
        public void onUpdateRecentList() {
            // Rebuilds the filtered data in place through the existing adapter.
            refreshRecentList();
        }
    };

    /**
     * True only for a non-empty string whose every character is a digit: "123" gives true, while
     * null, "" and "12a" give false.
     */
    protected static final boolean isNumberStr(String value) {
        if (value != null && value.length() > 0) {
            boolean rt = true;
            for (int i = 0; i < value.length(); i++) {
                if (!Character.isDigit(value.charAt(i))) {
                    rt = false;
                }
            }
            return rt;
        }
        return false;
    }

    /**
     * @param context
     * @param resId
     * @return 资源图片的本地存储路径
     */
    protected static final String getResImgFileUrl(Context context, String resId) {
        // Integer.parseInt throws for a non-numeric id; the callers pass either a string that
        // passed isNumberStr or a resource id made with String.valueOf.
        final int id = Integer.parseInt(resId);
        String imgPath = "";
        String root = CacheManager.getImageFilePath(context, "image");
        File dir = new File(root);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Each resource id gets its own cached PNG file, so a second call with the same id reuses
        // the file written the first time.
        String imgPath2 = new StringBuffer(root).append("default_qzone_icon_").append(id).append(
                ".png").toString();
        File file = new File(imgPath2);
        //已经创建文件直接返回
        if (file.exists()) {
            return imgPath2;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
        // A resource that can't be decoded as a bitmap yields an empty path instead of a file.
        if (bitmap == null) {
            return imgPath;
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // The bitmap is recycled only after it has been written; on a write failure the path
            // stays empty and callers get "".
            bitmap.recycle();
            imgPath = imgPath2;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            imgPath = "";
        } catch (IOException e) {
            e.printStackTrace();
            imgPath = "";
        }

        return imgPath;

    }
}
