/*
 * Runs the emoticon panel of a chat screen. The constructor finds every view in the hosting
 * Activity, links the dot indicator to the pager and registers a download listener with the
 * EmoticonController. selectPanel shows one of three displays: the emoticon grid with its
 * indicator, an emoticon bar for a picture package that is not ready, or an empty view for an
 * empty favourites list. packageStatus holds the selected package's status and decides which bar
 * state showPackageStatus shows. The context is cast to Activity, BaseActivity and ChatActivity
 * along these paths, so it must be all three.
 */
package com.tencent.qqlite.emoticonview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.ChatActivity;
import com.tencent.qqlite.activity.EmojiMallHomePageActivity;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.EmoticonPackage;
import com.tencent.qqlite.emosm.EmosmUtils;
import com.tencent.qqlite.emoticon.EmoticonController;
import com.tencent.qqlite.emoticon.EmoticonPackageDownloadListener;
import com.tencent.qqlite.model.EmoticonManager;
import com.tencent.qqlite.statistics.StatisticAssist;

import java.io.File;
import java.util.List;

import unnamed.CloseClickListener;
import unnamed.DeleteClickListener2;
import unnamed.DownloadClickListener;
import unnamed.PanelDownloadListener;
import unnamed.ShareClickListener;

public class EmoticonPanel
{

	private static final String FAVORITE_EMO_NEW_TIPS = "FAVORITE_EMO_NEW_TIPS";
	private List panelInfos;
	public Context context;
	private RelativeLayout rootLayout;
	private EmoticonPagerRadioGroup pagerRadioGroup;
	private EmoticonViewPager viewPager;
	private EmoticonPagerAdapter pagerAdapter;

	public List getPanelInfos()
	{
		return panelInfos;
	}

	public void setPanelInfos(List panelInfos)
	{
		this.panelInfos = panelInfos;
	}

	public EmoticonPagerRadioGroup getPagerRadioGroup()
	{
		return pagerRadioGroup;
	}

	public Handler handler;

	public EmoticonPanel(Context context)
	{
		this.context = context;
		handler = new Handler();

		// findViewById on the Activity only works once its content view has been set, so the panel
		// must be built after that.
		rootLayout = (RelativeLayout) ((Activity) context).findViewById(R.id.root);
		pagerRadioGroup = (EmoticonPagerRadioGroup) rootLayout.findViewById(R.id.pager_radio_group);
		viewPager = (EmoticonViewPager) ((Activity) context).findViewById(R.id.pager);
		pagerAdapter = new EmoticonPagerAdapter(context);
		// The indicator becomes the pager's page-change listener here, before the adapter is
		// attached.
		pagerRadioGroup.setViewPager(viewPager);
		viewPager.setAdapter(pagerAdapter);
		emoticonBar = ((Activity) context).findViewById(R.id.pic_bar);
		emptyView = ((Activity) context).findViewById(R.id.isNullBookmark);

		downloadButton = (Button) emoticonBar.findViewById(R.id.emoticonbutton);
		shareButton = (Button) emoticonBar.findViewById(R.id.emoticonbutton1);
		deleteButton = (Button) emoticonBar.findViewById(R.id.emoticonbutton2);
		closeButton = (ImageButton) emoticonBar.findViewById(R.id.emoticon_bar_close);
		unavailableView = emoticonBar.findViewById(R.id.emoticon_bar_unavailable);
		progressView = emoticonBar.findViewById(R.id.emoticon_bar_progress);
		readyView = emoticonBar.findViewById(R.id.emoticon_bar_ready);
		progressBar = (ProgressBar) emoticonBar.findViewById(R.id.progress);
		coverImage = (ImageView) emoticonBar.findViewById(R.id.emoticon_bar_cover);

		downloadButton.setOnClickListener(new DownloadClickListener(this));
		deleteButton.setOnClickListener(new DeleteClickListener2(this));
		shareButton.setOnClickListener(new ShareClickListener(this));
		closeButton.setOnClickListener(new CloseClickListener(this));
		registerDownloadListener();
	}

	public RelativeLayout getRootLayout()
	{
		return rootLayout;
	}

	Button downloadButton;
	Button deleteButton;
	Button shareButton;
	ImageButton closeButton;
	View unavailableView;
	View progressView;
	View readyView;
	public ProgressBar progressBar;
	public ImageView coverImage;
	View emptyView;

	/**
	 * Starts at 2, the value selectPanel treats as ready to show in the grid. selectPanel
	 * overwrites it from the chosen package.
	 */
	int packageStatus = 2;
	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor registers it.
	 */
	EmoticonPackageDownloadListener downloadListener = new PanelDownloadListener(this);
	private View emoticonBar;

	/**
	 * Hides the grid, indicator and empty view and shows the bar. Status 3 shows the unavailable
	 * state, and 0 or 1 shows the download or progress state. Any other status keeps the bar's
	 * inner views as they were and only refreshes the cover.
	 */
	public void showPackageStatus(PicEmoticonPanelInfo picEmoticonPanelInfo)
	{
		viewPager.setVisibility(View.GONE);
		pagerRadioGroup.setVisibility(View.GONE);
		emoticonBar.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		if (packageStatus == 3)
		{
			unavailableView.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.GONE);
			readyView.setVisibility(View.GONE);
		}
		else if (packageStatus == 0 || packageStatus == 1)
		{

			EmoticonController emoticonController = EmoticonController.getInstance((QQAppInterface) ((BaseActivity) context).getAppRuntime());
			// A negative progress means the controller has no running download for this package,
			// so the ready view is shown and the listener is registered again.
			float progress = emoticonController.getDownloadProgress(picEmoticonPanelInfo.emoticonPackage.epId);
			QLog.d(TAG, picEmoticonPanelInfo.emoticonPackage.epId + " progress:" + progress);

			this.readyView.setVisibility(View.INVISIBLE);
			progressBar.setProgress(0);
			if (progress < 0)
			{
				unavailableView.setVisibility(View.GONE);
				progressView.setVisibility(View.GONE);
				readyView.setVisibility(View.VISIBLE);
				registerDownloadListener();
			}
			else
			{
				unavailableView.setVisibility(View.GONE);
				progressView.setVisibility(View.VISIBLE);
				readyView.setVisibility(View.GONE);
				QLog.d(TAG, "progress" + progress + ",epId" + picEmoticonPanelInfo.emoticonPackage.epId);
				if (progress >= 0)
				{
					// Progress is read as a fraction: 0.37 sets the bar to 37.
					progressBar.setProgress((int) (progress * 100));
				}
				else
				{
					progressBar.setProgress(0);
				}				
			}
		}

		// Falls back to a built-in image when no cover path exists or when the file cannot be
		// decoded.
		String coverPath = EmosmUtils.getCoverPath(2, picEmoticonPanelInfo.emoticonPackage.epId);
		if (coverPath != null)
		{
			Bitmap bitmap = BitmapFactory.decodeFile(coverPath);
			if (bitmap != null)
			{
				coverImage.setImageBitmap(bitmap);
			}
			else
			{
				coverImage.setImageResource(0x7f020019);
			}
		}
		else
		{
			coverImage.setImageResource(0x7f020019);
		}
	}

	public PicEmoticonPanelInfo selectedPicInfo;

	/**
	 * Each panel keeps one listener instance, created with the panel, and this method hands that
	 * same instance to the controller.
	 */
	private void registerDownloadListener()
	{
		EmoticonController emoticonController = EmoticonController.getInstance((QQAppInterface) ((BaseActivity) context).getAppRuntime());
		emoticonController.addDownloadListener(downloadListener);
	}

	public void showPager()
	{
		viewPager.setVisibility(View.VISIBLE);
		pagerRadioGroup.setVisibility(View.VISIBLE);
		emoticonBar.setVisibility(View.GONE);
	}

	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	/**
	 * Also clears selectedPicInfo, so any later code that reads it sees no selected package.
	 */
	public void unregisterDownloadListener()
	{
		selectedPicInfo = null;
		EmoticonController emoticonController = EmoticonController.getInstance((QQAppInterface) ((BaseActivity) context).getAppRuntime());
		emoticonController.removeDownloadListener(downloadListener);
	}

	/**
	 * Static, so it is shared by every panel instance and survives when a new panel is created; it
	 * starts at 1.
	 */
	private static int selectedIndex = 1;
	public final static int ADD_EMO_INDEX = -1;
	static final String TAG = "EmoticonPanel";

	/**
	 * index is a position in panelInfos, or ADD_EMO_INDEX to open the emoticon mall, page is the
	 * pager page to show, and type is passed on to EmoticonUtils.getEmoticonList. The mall path
	 * leaves selectedIndex unchanged; it records a statistic and hides the new-emoticon tip.
	 */
	public void selectPanel(int index, int page, int type)
	{
		if (index == ADD_EMO_INDEX)
		{
			QQAppInterface app = (QQAppInterface) ((BaseActivity) context).getAppRuntime();
			
			EmojiMallHomePageActivity.openEmojiHomePage((BaseActivity) context, app.getAccount(), 1);
			
			StatisticAssist.add(context, app.getCurrentAccountUin(), "ep_mall_in");

			((ChatActivity) context).disableTip("chat_tool_face");
			View emoticonTip = ((Activity) context).findViewById(R.id.emoticon_new_tip);
			emoticonTip.setVisibility(View.GONE);
		}
		else
		{
			selectedIndex = index;
			EmoticonPanelInfo emoticonPanelInfo = (EmoticonPanelInfo) panelInfos.get(index);
			if (emoticonPanelInfo instanceof PicEmoticonPanelInfo)
			{
				PicEmoticonPanelInfo picEmoticonPanelInfo = (PicEmoticonPanelInfo) emoticonPanelInfo;
				selectedPicInfo = picEmoticonPanelInfo;
				EmoticonPackage emoticonPackage = picEmoticonPanelInfo.emoticonPackage;
				if (emoticonPackage != null)
				{
					packageStatus = emoticonPackage.status;
					// A package that is not at status 2 only shows the bar; the pager and adapter
					// keep their previous contents.
					if (packageStatus != 2)
					{
						showPackageStatus(picEmoticonPanelInfo);
						return;
					}
					else
					{
						// check that the cover file exists
						String coverPath = EmosmUtils.getCoverPath(2, picEmoticonPanelInfo.emoticonPackage.epId);
						File file = new File(coverPath);

						// A package marked ready whose cover file is missing is moved back to
						// status 0 and saved, so the bar offers it for download again.
						if (!file.exists())
						{
							packageStatus = 0;
							picEmoticonPanelInfo.emoticonPackage.status = packageStatus;
							this.showPackageStatus(picEmoticonPanelInfo);
							QQAppInterface app = (QQAppInterface) ((BaseActivity) context).getAppRuntime();
							EmoticonManager emoticonManager = (EmoticonManager) app.getManager("EMOTICON_MANAGER");
							emoticonManager.saveEmoticonPackage(picEmoticonPanelInfo.emoticonPackage);
							return;
						}
					}
				}
			}
			// This path is reached by panels that are not picture panels, picture panels without a
			// package, and ready packages whose cover exists.
			selectedPicInfo = null;
			showPager();
			List emoticons;
			if (emoticonPanelInfo != null)
			{
				emoticons = EmoticonUtils.getEmoticonList(emoticonPanelInfo, context, type);

				if (emoticonPanelInfo.type.equals("fav"))
				{
					// An empty favourites list shows the empty view and returns before the adapter
					// is updated.
					if (emoticons.size() <= 0)
					{
						showEmptyView();
						return;
					}
					SharedPreferences sharedPreferences = context.getSharedPreferences("QQLite", Context.MODE_PRIVATE);
					boolean hasTip = sharedPreferences.getBoolean(FAVORITE_EMO_NEW_TIPS, true);
					ChatActivity chatActivity = (ChatActivity) context;
					// The notice appears only the first time a non-empty favourites panel opens;
					// storing false in the "QQLite" preferences stops it from showing again.
					if (hasTip)
					{
						chatActivity.showNotice();
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putBoolean(FAVORITE_EMO_NEW_TIPS, false);
						editor.commit();
					}
				}
			}
			else
			{
				emoticons = null;
			}
			emptyView.setVisibility(View.GONE);
			pagerAdapter.setEnabled(emoticonPanelInfo.enabled);

			int row;
			int col;
			// rows and columns per page
			if (!EmoticonPanelInfo.SYSTEM_EMO.equals(emoticonPanelInfo.type) && !EmoticonPanelInfo.EMOJI_EMO.equals(emoticonPanelInfo.type))
			{
				row = 2;
				col = 4;
			}
			else
			{
				row = 3;
				col = 7;
			}

			// The grid is only resized when the row or column count changes.
			if (!(pagerAdapter.getRowCount() == row && pagerAdapter.getColumnCount() == col))
			{
				pagerAdapter.setGridSize(row, col);
			}
			pagerAdapter.setEmoticons(emoticons);
			// Setting the adapter again makes the pager rebuild its pages for the new list.
			viewPager.setAdapter(pagerAdapter);
			int count = pagerAdapter.getCount();
			// The indicator gets one button per adapter page, and with the pager attached its
			// first button is checked.
			pagerRadioGroup.setPageCount(count);
			// Clamps a stale page to the last one: with 3 pages and page 5, page 2 is shown.
			if (page >= count)
				page = count - 1;
			viewPager.setCurrentItem(page);
			pagerAdapter.notifyDataSetChanged();
		}
	}

	public int getCurrentPage()
	{
		return viewPager.getCurrentItem();
	}

	public Listener listener;

	public void setListener(Listener listener)
	{
		this.listener = listener;
	}

	private void showEmptyView()
	{
		viewPager.setVisibility(View.GONE);
		pagerRadioGroup.setVisibility(View.GONE);
		emoticonBar.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}

	public interface Listener
	{

		void onAction();

	}
}
