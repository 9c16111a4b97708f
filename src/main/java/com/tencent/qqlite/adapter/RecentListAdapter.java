package com.tencent.qqlite.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.SystemMsgActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.app.QQMessageFacade;
import com.tencent.qqlite.data.RecentUser;
import com.tencent.qqlite.data.TroopAssistantData;
import com.tencent.qqlite.managers.TroopAssistantManager;
import com.tencent.qqlite.persistence.EntityManager;
import com.tencent.qqlite.service.message.EmoWindow;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The rows of the conversation tab: each recent conversation with its face, name, last message,
 * time and unread count, newest first. A row's view carries its holder (tag -1), its RecentUser
 * (tag -2) and its position (tag -3).
 */
public class RecentListAdapter extends BaseAdapter {
	/** The views of one row. */
	public static class RecentListHolder {
		public ImageView faceView;
		public TextView titleView, msgView, timeView, unreadView;
	}

	private final Context context;
	private QQAppInterface app;
	private final List recentList = new ArrayList();
	private String dateFormat;
	private SimpleDateFormat timeFormat, dayFormat;

	public RecentListAdapter(Context context, QQAppInterface app) {
		this.context = context;
		this.app = app;
		refreshTimeFormat();
	}

	public void setAppInterface(QQAppInterface app) {
		this.app = app;
		notifyDataSetChanged();
	}

	/** Shows list (RecentUser), newest message first. */
	public void setRecentList(List list) {
		recentList.clear();
		if (list != null) {
			recentList.addAll(list);
		}
		Collections.sort(recentList, new Comparator() {
			public int compare(Object a, Object b) {
				long ta = ((RecentUser) a).lastmsgtime, tb = ((RecentUser) b).lastmsgtime;
				return ta == tb ? 0 : ta > tb ? -1 : 1;
			}
		});
		notifyDataSetChanged();
	}

	/** The system's date order (such as "dd/MM/yyyy") for the dates of older messages. */
	public void setDateFormat(String format) {
		dateFormat = format;
	}

	/** Makes the time formats again, after the clock, the time zone or the date order changed. */
	public void refreshTimeFormat() {
		timeFormat = new SimpleDateFormat(DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm a");
		dayFormat = new SimpleDateFormat(dateFormat != null && dateFormat.length() > 0 ? dateFormat : "yyyy-MM-dd");
	}

	public int getCount() {
		return recentList.size();
	}

	public Object getItem(int position) {
		return recentList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View item = convertView;
		if (item == null || !(item.getTag(-1) instanceof RecentListHolder)) {
			item = LayoutInflater.from(context).inflate(R.layout.recent_list_item, parent, false);
			RecentListHolder holder = new RecentListHolder();
			holder.faceView = (ImageView) item.findViewById(R.id.recent_face);
			holder.titleView = (TextView) item.findViewById(R.id.recent_title);
			holder.msgView = (TextView) item.findViewById(R.id.recent_msg);
			holder.timeView = (TextView) item.findViewById(R.id.recent_time);
			holder.unreadView = (TextView) item.findViewById(R.id.recent_unread);
			item.setTag(-1, holder);
		}
		return getRecentItemView(position, item, parent, (RecentUser) getItem(position));
	}

	/** Fills the row item of position with ru. */
	public View getRecentItemView(int position, View item, View listView, RecentUser ru) {
		RecentListHolder holder = (RecentListHolder) item.getTag(-1);
		item.setTag(-2, ru);
		item.setTag(-3, Integer.valueOf(position));
		String name = ru.displayName;
		// a chat made before its name was known holds its number (getOrCreateRecentUser): the name its screen gets
		// now (a system uin's is its screen's)
		if (name == null || name.length() == 0 || name.equals(ru.uin)) {
			String session = app.getSessionIntent(context, ru.uin, ru.type).getStringExtra("uinname");
			name = session == null || session.length() == 0 ? ru.uin : session;
		}
		QQMessageFacade.Message msg = app.getMessageFacade().getLastMessage(ru.uin, ru.type), shown = msg;
		String prefix = null;
		if (ru.type == TroopAssistantManager.ASSISTANT_TYPE) {
			// the troop assistant's row shows its latest troop's last message, after the troop's name
			name = context.getString(R.string.troop_assistant_title);
			EntityManager em = app.getEntityManagerFactory().createEntityManager();
			TroopAssistantData latest = TroopAssistantManager.getInstance().getLatestTroopData(em);
			em.close();
			shown = latest == null ? null : app.getMessageFacade().getLastMessage(latest.troopUin, 1);
			prefix = latest == null ? null : app.getDisplayName(latest.troopUin, 1);
		}
		holder.titleView.setText(name);
		// a file message's transfer record ("\u0016path|size|type|...") shows as its file's name
		String[] file = shown != null && shown.msgtype == -2005 && shown.msg != null && shown.msg.startsWith("\u0016") ? shown.msg.substring(1).split("\\|") : null;
		holder.msgView.setText(shown == null || shown.msg == null && shown.extStr == null ? "" : SystemMsgActivity.UIN.equals(ru.uin) ? SystemMsgActivity.describe(app, shown)
				: EmoWindow.toShownRecentEmoSpanMsg(context, context.getResources().getDisplayMetrics().density, prefix,
						shown.fileType == 1 || shown.fileType == 65538 ? context.getString(R.string.string_7f0c03f0)
						: shown.fileType == 2 ? context.getString(R.string.string_7f0c03f1) : file != null ? new File(file[0]).getName()
						: String.valueOf(shown.getMsgbody()), false));
		long time = msg != null && msg.time > 0 ? msg.time : ru.lastmsgtime;
		holder.timeView.setText(time > 0 ? formatTime(time * 1000) : "");
		int unread = msg == null ? 0 : msg.unReadNum;
		holder.unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
		holder.unreadView.setText(unread > 99 ? "99+" : String.valueOf(unread));
		holder.faceView.setImageDrawable(ru.type == 1 ? app.getTroopFaceDrawable(ru.uin) : app.getUinFaceDrawable(0, ru.uin, false));
		return item;
	}

	/** Today's messages show their time, older ones their date. */
	private String formatTime(long millis) {
		Calendar now = Calendar.getInstance(), then = Calendar.getInstance();
		then.setTimeInMillis(millis);
		boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
		return (today ? timeFormat : dayFormat).format(new Date(millis));
	}
}
