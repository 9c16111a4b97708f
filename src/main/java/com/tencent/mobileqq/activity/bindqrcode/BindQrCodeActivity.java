/*
 * Shows a QR code that other accounts scan to bind to the current account, lists the contacts
 * already bound, and builds the static dialogs that answer an incoming bind request. doOnCreate
 * registers bindObserver and builds the views. doOnResume shows a spinner, calls loadQrCode
 * (cached URL if fetched within five minutes, otherwise a BindHandler request on a sub thread with
 * a 60 second timeout), and calls refreshBindData (local list, plus a server request at most every
 * ten seconds). Replies reach bindObserver, are posted to the main looper, drawn as a bitmap,
 * saved to SharedPreferences and given a five minute expiry. The static paused flag and static
 * timestamps are shared by all instances and background tasks.
 */
package com.tencent.mobileqq.activity.bindqrcode;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.common.BitMatrix;
import com.tencent.biz.qrcode.CodeMaskManager;
import com.tencent.extension.util.QRUtils;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.FriendListHandler;
import com.tencent.mobileqq.app.MessageHandlerUtils;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.app.soso.SosoInterface;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.service.message.MessageRecordFactory;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.utils.ContactUtils;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.widget.BounceScrollView;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements OnClickListener so the refresh icon and the refresh frame share one onClick handler.
 */
public class BindQrCodeActivity extends BaseActivity implements OnClickListener
{

    protected Handler handler;
    /**
     * Static, so one value covers every instance and every posted or executor task; posted work
     * reads it and returns early instead of touching views after doOnPause.
     */
    static boolean paused;
    /**
     * Posted 60000 ms after requestQrCode. Removed when showQrCode draws a bitmap, in onQrFailed,
     * and in doOnPause.
     */
    protected Runnable timeoutRunnable;
    /**
     * Posted 300000 ms after a fresh URL arrives, or for a cached URL's remaining lifetime by
     * readCachedUrl. Removed in doOnPause.
     */
    protected Runnable expireRunnable;
    private ExecutorService imageExecutor;
    protected boolean bindEnabled = true;
    protected boolean timedOut = false;
    protected boolean pageVisible = true;
    /**
     * Elements are cast to Long by isSameList and by the adapter. The list is replaced by
     * assignment in handleBoundList, loadBoundContacts and onBindChanged, never edited in place.
     */
    public List boundContacts = new ArrayList(); //当前绑定的联系人列表
    protected int selectedIndex = 0;

    BindHandler bindHandler;
    protected CodeMaskManager codeMaskManager;
    protected BounceScrollView scrollView;	//	整个页面
    protected ImageView qrImageView;		//	二维码
    protected TextView closeButton;	//	关闭图标

    protected FrameLayout refreshFrame;
    protected ImageView refreshIcon;
    protected ProgressBar progressBar;
    protected TextView statusText;

    //	一组好友
    protected ListViewForScrollView contactList;
    protected BaseAdapter listAdapter;

    /**
     * Holds the last successfully encoded matrix, set only when QRUtils.encode returns non-null.
     */
    protected BitMatrix qrMatrix;
    /**
     * Receives BindHandler results for the QR URL, the bound list and bind changes; registered in
     * doOnCreate, removed in doOnPause, re-added in doOnResume.
     */
    public BindObserver bindObserver = new BindObserver() {
    
        @Override
        public void onGetQrCodeUrl(final Object reply)
        {
            // The reply updates views, so the work is posted to the main looper whatever thread
            // delivered it.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                
                @Override
                public void run()
                {
                    // paused may become true between the post and this run, so it is checked again
                    // here.
                    if( paused )
                        return;
                    handleUrlReply(reply);
                    // 300000 ms is five minutes, the same window loadQrCode and readCachedUrl use
                    // for the cached URL.
                    handler.postDelayed(expireRunnable, 300000);
                }
            });            
        }
        
        @Override
        public void onGetBoundList(final Object reply)
        {
            super.onGetBoundList(reply);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                
                @Override
                public void run()
                {
                    if( paused )
                        return;
                    handleBoundList(reply);                
                }
            });
        }
        
        @Override
        public void onBindChanged()
        {
            super.onBindChanged();
            //绑定关系有变化，更新uin列表
            boundContacts = getBoundList(app.getCurrentAccountUin());
            // The adapter's count always includes the header row, so the list has at least one row
            // whenever it is shown.
            contactList.setVisibility(View.VISIBLE);
            listAdapter.notifyDataSetChanged();
        }
    };

    
    /**
     * In-memory copy of the last saved URL. readCachedUrl returns it for reads within five seconds
     * of the previous one.
     */
    private static String lastUrl;
    /**
     * Start time of the last bound-list request; static so the ten second throttle in
     * refreshBindData holds across instances.
     */
    private static long lastRefreshTime;
    
    /**
     * Start time of the last network QR request. loadQrCode serves the cache for five minutes
     * after it.
     */
    private static long lastFetchTime;
    /**
     * Time of the last SharedPreferences read in readCachedUrl.
     */
    private static long lastReadTime;
    
    /**
     * The reply is cast to String, drawn first, then persisted with its save time so later loads
     * can reuse it.
     */
    private void handleUrlReply(Object reply)
    {
        String url = (String)reply;
        showQrCode(url);
        saveUrl(url);
    }

    /**
     * Encodes the URL into a BitMatrix and draws it as a black and white ARGB bitmap. On success
     * it cancels the request timeout and switches the views from spinner to code.
     */
    private void showQrCode(String url)
    {
        // For a null or empty URL only a log line is written. The views and any pending timeout
        // stay as they are, so an outstanding request still ends in onQrFailed after 60 s.
        if( url == null || url.length() == 0 )
        {
            if( QLog.isColorLevel() )
                QLog.d("BindQrCode", 2, "Bind QrCode Url is Null" );
            return;
        }
       
        BitMatrix qq_bitMatrix = QRUtils.encode(url, -1);
        Bitmap qq_bitmap;
        
        if( QLog.isColorLevel() )
            QLog.d("BindQrCode", 2, qq_bitMatrix == null? "QQ bitMatrix is null" : "QQ bitMatrix is not null"  );
        
        if( qq_bitMatrix != null )
        {            
            // The timeout is cancelled only when a matrix exists. A null result from encode leaves
            // it running, and onQrFailed fires 60000 ms after the request.
            handler.removeCallbacks(timeoutRunnable);
            qrMatrix = qq_bitMatrix;
    		int width = qrMatrix.getWidth();

    		// Width serves as both dimensions, so the bitmap is square. Pixels are row-major: for
    		// width 3, module (x=1, y=2) lands at index 2*3+1 = 7.
    		int[] pixels = new int[width * width];
    		for (int y = 0; y < width; y++)
    		{
    		    int offset = y * width;
    		    for (int x = 0; x < width; x++)
    		    {
    		        pixels[offset + x] = qrMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
    		    }
    		}
    		qq_bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
    		// Stride equals width, because each row in the array is exactly width pixels long.
    		qq_bitmap.setPixels(pixels, 0, width, 0, 0, width, width);
            
            progressBar.setVisibility(View.GONE);

            qrImageView.setVisibility(View.VISIBLE);
            qrImageView.setBackgroundColor(getResources().getColor(R.color.aa));
            qrImageView.setImageBitmap(qq_bitmap);
            
            // A drawn code replaces the expired state, so the refresh icon is hidden and the
            // status text replaces the expired message set by onQrExpired.
            refreshIcon.setVisibility(View.GONE);
            statusText.setText(getResources().getString(R.string.ig));
            
        }
    }
    
    /**
     * Casts the reply to a List of Long uins and redraws the contact list only if it differs from
     * the one shown.
     */
    private void handleBoundList(Object reply)
    {
        List list = (List)reply;
        
        //比较2个列表，一样就不刷新了
        if( isSameList(boundContacts, list) )
            return;
        
        boundContacts = list;
        // A null or empty list hides the whole list view, header row included.
        if( boundContacts == null || boundContacts.size() == 0 )
            contactList.setVisibility(View.GONE);
        else
            contactList.setVisibility(View.VISIBLE);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Order-sensitive, element-by-element comparison of Long values; both lists must be non-null.
     * [1, 2] against [2, 1] fails at index 0, so a reordered list still triggers a redraw.
     */
    private boolean isSameList(List old, List newList)
    {
        if( old.size() != newList.size() )
            return false;
        int i;
        for( i = 0; i < newList.size(); i ++ )
        {
            if( !((Long)old.get(i)).equals( (Long)(newList.get(i)) ) ){
                return false;
            }
        }
        return true;
    }
    
    //	生成布局
    @Override
    protected boolean doOnCreate(Bundle savedInstanceState)
    {
        super.doOnCreate(savedInstanceState);
        
        // Bound to the main looper, so the timeout and expiry runnables it posts run on the UI
        // thread.
        handler = new Handler( getMainLooper() );

        
        // The timeout sets timedOut and shows the failure state. onQrFailed then resets timedOut
        // to false.
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                timedOut = true;
                onQrFailed();
            }
        };
        
        expireRunnable = new Runnable()
        { @Override
            public void run()
            {
                // Expiry is skipped while paused. doOnPause also removes this callback, and the
                // next resume loads or requests the code again.
                if( paused )
                    return;
                onQrExpired();
            }
        };
        
        // doOnPause removes the observer, so doOnResume adds it back when paused is set.
        app.addObserver(bindObserver);

        setContentView(R.layout.A );
        
        initViews();
        paused = false;
        
        // Two exposure reports are sent on every create: one for the QR area, one for the bound
        // list.
        DataReportUtils.submitReport(app,
                DataReportUtils.buildManageBindReport()
                .setAction("manqr_exp").build(app) );

        DataReportUtils.submitReport(app,
                DataReportUtils.buildManageBindReport()
                .setAction("bindlist_exp").build(app) );
                
        return true;
    }

    /**
     * initAdapter must run after contactList is found, because it calls setAdapter on it.
     */
    private void initViews()
    {
        qrImageView = (ImageView)findViewById(R.id.Z);
        refreshFrame = (FrameLayout)findViewById(R.id.hY);
        
        
        closeButton = (TextView)findViewById(R.id.kh);
        closeButton.setOnClickListener( new OnClickListener(){

            @Override
            public void onClick(View v)
            {
                finish();
            }
            
        });
        statusText = (TextView)findViewById(R.id.hC);
        contactList = (ListViewForScrollView)findViewById(R.id.ab);
        
        initAdapter();
        progressBar = (ProgressBar)findViewById(R.id.hA);
        refreshIcon = (ImageView)findViewById(R.id.eB);
        // Both controls lead to onClick and then loadQrCode. showLoading disables them, and
        // onQrFailed or onQrExpired enables them again.
        refreshIcon.setOnClickListener(this);
        refreshFrame.setOnClickListener(this);
        
        // Focus is requested and the scroll reset so the page opens at its top.
        scrollView = (BounceScrollView) findViewById(R.id.Y );
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.requestFocus();
        scrollView.scrollToOffset(0, 0);
    }
    
    /**
     * The refresh controls stay unclickable until onQrExpired or onQrFailed enables them again.
     */
    private void showLoading()
    {
        // The image stays visible under the spinner here; requestQrCode hides it when a network
        // fetch actually starts.
        qrImageView.setVisibility(View.VISIBLE);

        progressBar.setVisibility(View.VISIBLE);
        refreshIcon.setVisibility(View.GONE);
        refreshIcon.setClickable(false);
        refreshFrame.setClickable(false);
    }
    
    /**
     * Static: shows a full-screen dialog over sTopActivity that closes on its one clickable text,
     * then starts a location request with TimeReporterForBind's listener. showBindDialog calls it
     * when three or more accounts are already bound.
     */
    public static void showFullScreenDialog()
    {
        final Dialog dialog = new Dialog(sTopActivity, R.style.g);
        dialog.setContentView(R.layout.y);
        LayoutParams params = dialog.getWindow().getAttributes();
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the dialog window fills the screen in both
        // directions.
        params.width= -1;
        params.height = -1;
        // Removing the decor padding lets the dialog content reach the screen edges.
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(params);
        
        OnClickListener listener = new OnClickListener() {            
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        };
        ((TextView)dialog.getWindow().findViewById(R.id.O)).setOnClickListener(listener);
        dialog.show();
        
        SosoInterface.startLocation(TimeReporterForBind.locationListener);
    }
    
    /**
     * Static and callable from any thread: the work is posted to the main looper, where a dialog
     * offers to decline or accept the request identified by requestId. isFriend selects the report
     * actions and the title texts.
     */
    public static void showBindDialog(final ByteStringMicro requestId, 
            final boolean isFriend, final String uin, final String nickname )
    {
        Handler mainHandler = new Handler( Looper.getMainLooper() );        
        
        mainHandler.post( new Runnable() {          
            @Override
            public void run()
            {       
                // sTopActivity is read when the post runs, not when showBindDialog is called, so a
                // null at that moment silently drops the request.
                if( sTopActivity == null )
                {
                    return;
                }
        
                final Dialog dialog = new Dialog(sTopActivity, R.style.g);
                dialog.setContentView(R.layout.z);
                LayoutParams params = dialog.getWindow().getAttributes();
                params.width= -1;
                params.height = -1;
                dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
                dialog.getWindow().setAttributes(params);
                ImageView avatarImageView = (ImageView)dialog.getWindow().findViewById(R.id.dn);
                ((TextView)dialog.getWindow().findViewById(R.id.gF)).setText( nickname );
                // The avatar here is fetched on the main thread, unlike the list rows, which use
                // loadAvatarAsync.
                final Drawable avatar = sTopActivity.app.getFaceDrawable( uin );
                
                avatarImageView.setImageDrawable(avatar);
                
                OnClickListener listener = new OnClickListener() {            
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                };
                Button leftButton = (Button)dialog.getWindow().findViewById(R.id.bl);
                Button rightButton = (Button)dialog.getWindow().findViewById(R.id.aH);
                leftButton.setOnClickListener( new OnClickListener() {
                    
                    @Override
                    public void onClick(View v)
                    {
                        // The decline report differs for friends and strangers, but both send
                        // replyBindRequest with false.
                        if( isFriend )
                            DataReportUtils.submitReport(sTopActivity.app,
                                    DataReportUtils.buildManageBindReport()
                                    .setAction("fribind_dis").build(sTopActivity.app) );
                        else
                            DataReportUtils.submitReport(sTopActivity.app,
                                    DataReportUtils.buildManageBindReport()
                                    .setAction("strabind_dis").build(sTopActivity.app) );
                        ((BindHandler)sTopActivity.app.getBusinessHandler(BindHandler.BIND_HANDLER)).replyBindRequest(requestId, false);
                        
                        dialog.dismiss();
                    }
                });
                
                rightButton.setOnClickListener( new OnClickListener() {
                    
                    @Override
                    public void onClick(View v)
                    {
                        String tipMsg;
                        // Without a network only a toast is shown and no reply is sent. The dialog
                        // is dismissed in every branch at the end.
                        if( NetworkUtil.isNetworkAvailable(sTopActivity) )
                        {
                            List list = BindObserver.getBoundList(sTopActivity.app.getCurrentAccountUin());
                            
                            final BindHandler bindHandler = (BindHandler)sTopActivity.app.getBusinessHandler(BindHandler.BIND_HANDLER);
                            long timestamp = System.currentTimeMillis() / 1000;
                            // At most three bound accounts: with two bound, accepting goes ahead.
                            // With three or more, only the full-screen dialog appears and no reply
                            // goes out.
                            if( list.size() < 3 )
                            {
                                // A stranger gets an extra local tip message before the common
                                // one, so accepting a stranger inserts two tips and a friend one.
                                if( !isFriend )
                                {
                                    tipMsg = nickname+sTopActivity.getResources().getString(R.string.k);
                                    
                                    MessageRecord msg;
                                    // Both tip records use the same init arguments. Each is added
                                    // through the message facade only when isMessageFiltered
                                    // returns false.
                                    msg = MessageRecordFactory.createMessageRecord(-1013);
                        			msg.init(sTopActivity.app.getCurrentAccountUin(), uin, uin, tipMsg, 0, -4000, 0, 0);
                        			msg.isread = false;
                        			if (! MessageHandlerUtils.isMessageFiltered(sTopActivity.app, msg, false))
                        			    sTopActivity.app.getMessageFacade().addMessage(msg, String.valueOf(sTopActivity.app.getLongAccountUin()));
                        			
                        			DataReportUtils.submitReport(sTopActivity.app,
                                            DataReportUtils.buildManageBindReport()
                                            .setAction("strabind_agree").build(sTopActivity.app) );
                                }
                                else
                                {
                                    DataReportUtils.submitReport(sTopActivity.app,
                                            DataReportUtils.buildManageBindReport()
                                            .setAction("fribind_agree").build(sTopActivity.app) );
                                }
                                tipMsg = nickname+sTopActivity.getResources().getString(R.string.gy);
                                MessageRecord item;
                                item = MessageRecordFactory.createMessageRecord(-1013);
                                item.init(sTopActivity.app.getCurrentAccountUin(), uin, uin, tipMsg, 0, -4000, 0, 0);
                                item.isread = false;
                                if (! MessageHandlerUtils.isMessageFiltered(sTopActivity.app, item, false))
                                    sTopActivity.app.getMessageFacade().addMessage(item, String.valueOf(sTopActivity.app.getLongAccountUin()));

                                
                                // After the accept is sent, the friend list refresh is delayed 500
                                // ms on the sub-thread handler instead of running at once.
                                bindHandler.replyBindRequest(requestId, true);
                                //延迟刷新好友列表
                                ThreadManager.getSubThreadHandler().postDelayed(new Runnable(){
                                    
                                    @Override
                                    public void run()
                                    {
                                        FriendListHandler fh = (FriendListHandler)sTopActivity.app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER);
                                        fh.refreshFriendList(true);
                                    }}, 500 );
                                // The uin goes into BindObserver's bound list, and BindHandler's
                                // notifyUI is called right after the accept.
                                BindObserver.addBoundUin(uin);
                                ((BindHandler)sTopActivity.app.getBusinessHandler(BindHandler.BIND_HANDLER)).notifyUI(2, true, null);
                            }
                            else
                            {
                                showFullScreenDialog();
                            }
                        }
                        else
                        {
                            QQToast.makeText(sTopActivity, R.string.gY, 0).show();
                        }
                        dialog.dismiss();
                    }
                });
                
                ((TextView)dialog.getWindow().findViewById(R.id.O)).setOnClickListener(listener);
                
                // Title and body texts are chosen by whether the requester is already a friend.
                if( isFriend )
                {
                    ((TextView)dialog.getWindow().findViewById(R.id.hD)).setText(R.string.aB);
                    ((TextView)dialog.getWindow().findViewById(R.id.hE)).setText(R.string.aC);
                }
                else
                {
                    ((TextView)dialog.getWindow().findViewById(R.id.hD)).setText(R.string.aA);
                    ((TextView)dialog.getWindow().findViewById(R.id.hE)).setText(R.string.Z);
                }
                
                
                dialog.show();
            }
        });
    }


    /**
     * Row 0 is a header built in code; rows 1..n show boundContacts[position-1]. With two contacts
     * getCount is 3, and row 2 shows element 1. convertView is ignored, so every row view is built
     * anew.
     */
    protected void initAdapter()
    {
        listAdapter = new BaseAdapter(){
            @Override
            public int getCount()
            {
                return boundContacts.size() +1;
            }

            @Override
            public Object getItem(int position)
            {
                return null;
            }

            @Override
            public long getItemId(int position)
            {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                if( position == 0 )
                {
                    // The header is built in code with a fixed label, colour, size and left margin
                    // rather than inflated.
                    RelativeLayout headView = new RelativeLayout(getActivity());
                    TextView head = new TextView(getActivity());
                    head.setText("已绑定以下联系人");
                    head.setTextColor(getResources().getColor(R.color.aa));
                    head.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.B));
                    RelativeLayout.LayoutParams headParam = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.FILL_PARENT,
                            RelativeLayout.LayoutParams.FILL_PARENT);
                    headParam.setMargins((int) getResources().getDimension(R.dimen.A), 0, 0, 0);
                    head.setLayoutParams(headParam);
                    headView.addView(head);
                    

                    return headView;
                }
                
                
                View item;
                item = View.inflate(getActivity(), R.layout.B, null);
                ImageView img = (ImageView)item.findViewById(R.id.dn);
                TextView nickname = (TextView)item.findViewById(R.id.gF);

                // Elements are Long uins, turned into strings for the avatar and display-name
                // lookups.
                String uin = ((Long)boundContacts.get(position-1)).toString();
                
                // The avatar loads on the executor; the nickname is read synchronously on the next
                // line.
                loadAvatarAsync(uin, img);
                nickname.setText(ContactUtils.getDisplayName(app, uin));
                return item;
            }};
        contactList.setAdapter(listAdapter);
    }
    
    /**
     * The single-thread executor is created on first use and runs avatar fetches one at a time in
     * order. paused is checked before the fetch and again before the drawable is set.
     */
    void loadAvatarAsync(final String uin, final ImageView img)
    {
        if( imageExecutor == null )
            imageExecutor = Executors.newSingleThreadExecutor();
        
        imageExecutor.execute(new Runnable() {            
            @Override
            public void run()
            {
                if( paused )
                    return;
                
                final Drawable avatar = app.getFaceDrawable( uin );
                
                runOnUiThread( new Runnable() {                    
                    @Override
                    public void run()
                    {
                        if( paused )
                            return;
                        
                        img.setImageDrawable(avatar);
                    }});
            }});
    }

    @Override
    protected void doOnResume()
    {
        super.doOnResume();
        // Created on first resume and released in doOnDestroy.
        if( codeMaskManager == null )
            codeMaskManager = new CodeMaskManager(getActivity());
        
        showLoading();
        
        if( bindHandler == null )
            bindHandler = (BindHandler) app.getBusinessHandler(BindHandler.BIND_HANDLER);
        
        // Only a resume after a pause re-adds the observer. The first resume after create skips it
        // because doOnCreate already added it.
        if( paused )
        {
            app.addObserver(bindObserver);
            paused = false;
        }
        
        // The QR code loads first, then the bound list, then the screen is kept on.
        loadQrCode();
        refreshBindData();
        keepScreenOn();
    }
    
    /**
     * Reads the stored list synchronously. notifyDataSetChanged is called only when the list is
     * non-empty; an empty list just hides the view.
     */
    protected void loadBoundContacts()
    {
        boundContacts = BindObserver.getBoundList(app.getCurrentAccountUin());
        if( boundContacts.size() == 0 )
            contactList.setVisibility(View.GONE);
        else
        {
            contactList.setVisibility(View.VISIBLE);
            listAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * The local list is reloaded on every call, the server only every ten seconds. A request at
     * t=0 blocks one at t=8000 ms, and t=12000 ms sends again.
     */
    protected void refreshBindData()
    {
        loadBoundContacts();
        long current = System.currentTimeMillis();
        if( current - lastRefreshTime < 10000 )        
            return;
        
        lastRefreshTime = current;
        
        
        //刷新绑定列表
        ThreadManager.executeOnSubThread(new Runnable()
        {
            @Override
            public void run()
            {
                bindHandler.requestBoundList(app.getCurrentAccountUin());
            };
        });

    }
    
    /**
     * Within 300000 ms of the last network fetch the cached URL is used. A fetch at t=0 makes
     * t=200000 read the cache and t=310000 request anew.
     */
    protected void loadQrCode()
    {
        long current = System.currentTimeMillis();
        if( current - lastFetchTime < 300000 )
        {
            // readCachedUrl also schedules expireRunnable for the cached code's remaining
            // lifetime.
            String url = readCachedUrl();
            if( url == null )
            {
                //一般不应该发生：本地有标记为有效，但是缓存url却取不到
                requestQrCode();
            }
            // Reached even after the fallback request; with a null URL showQrCode only logs, and
            // the request's reply draws the code.
            showQrCode(url);
            return;
        }
        else
        {
            lastFetchTime = current;
            requestQrCode();
        }       
    }


    /**
     * The request runs on a sub thread while the views switch to a spinner. The 60000 ms timeout
     * ends in onQrFailed unless showQrCode cancels it first.
     */
    protected void requestQrCode()
    {
        //请求二维码                
        ThreadManager.executeOnSubThread(new Runnable()
        {
            @Override
            public void run()
            {
                bindHandler.requestQrCodeUrl();
            }
        });
        
        qrImageView.setVisibility(View.GONE);
        refreshIcon.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        handler.postDelayed(timeoutRunnable, 60000 );
    }
    
    @Override
    protected void doOnPause()
    {
        super.doOnPause();
        
        // Removing the observer stops new replies while paused. Replies already posted are stopped
        // by the paused checks.
        app.removeObserver(bindObserver);
        
        handler.removeCallbacks(timeoutRunnable );
        handler.removeCallbacks(expireRunnable );
        // The flag is set after the callbacks are removed; doOnCreate and doOnResume clear it only
        // after the views exist.
        paused = true;
    }
    @Override
    protected void doOnDestroy()
    {
        super.doOnDestroy();
        // Release and shutdown run only for objects that were created, since both are made lazily.
        if( codeMaskManager != null )
            codeMaskManager.release();
        if( imageExecutor != null )
            imageExecutor.shutdown();
    }
    
    private void keepScreenOn()
    {
        // The window flag keeps the display on while this window is shown; it is added again on
        // every resume.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);        
    }

    
    /**
     * A failure shows the fail image and makes the refresh controls clickable again.
     */
    protected void onQrFailed()
    {
        // The timeout is removed here as well, because onQrFailed can also be called directly
        // rather than through timeoutRunnable.
        handler.removeCallbacks(timeoutRunnable);
        timedOut = false;
        progressBar.setVisibility(View.GONE);
        Drawable img = getResources().getDrawable(R.drawable.oa);
        qrImageView.setVisibility(View.VISIBLE);
        qrImageView.setImageDrawable(img);
        refreshFrame.setClickable(true);
        refreshIcon.setClickable(true);
        QLog.e("BindQrCode", 2, "----getBindQrUrlFail----");
    }
    

    /**
     * This and onQrFailed are the places that make the refresh icon and frame clickable again.
     */
    protected void onQrExpired()
    {
        // Hides both spinner and code and shows the refresh icon, so the expired code can no
        // longer be scanned from the screen.
        progressBar.setVisibility(View.GONE);
        qrImageView.setVisibility(View.GONE);
        refreshIcon.setVisibility(View.VISIBLE);
        statusText.setText(getResources().getString(R.string.op));
        
        refreshFrame.setClickable(true);
        refreshIcon.setClickable(true);
        if( QLog.isColorLevel() )
            QLog.d("BindQrCode", 2, "BindQrCode is Invalid" );
    }
    

    
    @Override
    public void onClick(View v)
    {
        // Both ids call loadQrCode, which serves the cached URL if the last fetch is under five
        // minutes old and sends a request otherwise.
        int id = v.getId();
        if( id == R.id.eB || 
            id == R.id.hY )
        {
            loadQrCode();
        }
    }
    
    /**
     * Stores the URL under a key suffixed with the account uin, along with its save time. The
     * whole file is cleared and committed first, so only one account's entry is kept at a time.
     */
    protected void saveUrl(String url)
    {
        lastUrl = url;
        
        SharedPreferences s = getSharedPreferences("bind_qrcode_url", 0);
        SharedPreferences.Editor editor = s.edit();
        editor.clear();
        editor.commit();
        editor.putString("bind_qrcode_url"+app.getCurrentAccountUin(), url);
        editor.putLong("bind_qrcode_url_time"+app.getCurrentAccountUin(), System.currentTimeMillis());
        editor.commit();
    }
    
    /**
     * Returns the cached URL if it is younger than 300000 ms, else null. Saved at t=0 and read at
     * t=120000, expireIn is 180000, so expiry is scheduled three minutes later. A missing time
     * defaults to 0, which gives null.
     */
    protected String readCachedUrl()
    {
        SharedPreferences s = getSharedPreferences("bind_qrcode_url", 0);
        // This variable holds the preference key, not the URL itself.
        final String url = "bind_qrcode_url"+app.getCurrentAccountUin();
        long cacheTime = s.getLong("bind_qrcode_url_time"+app.getCurrentAccountUin(), 0);
        long expireIn = 300000 - (System.currentTimeMillis() - cacheTime);
        
        if( expireIn <= 0 )
            return null;
        
        //更新"过期时间"标记
        handler.postDelayed(expireRunnable, expireIn);
        
        //5秒内重复读取时直接使用内存中的url
        if( System.currentTimeMillis() - lastReadTime < 5000 )
            return lastUrl;
        
        lastReadTime = System.currentTimeMillis();
        return s.getString(url, null);                  
    }

}
