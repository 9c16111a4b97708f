package com.tencent.mobileqq.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.mobileqq.activity.contact.newfriend.BaseSystemMsgInterface;
import com.tencent.mobileqq.systemmsg.MessageForSystemMsg;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;

import java.util.ArrayList;
import java.util.List;

import tencent.mobileim.structmsg.structmsg$StructMsg;

/**
 * The rows of a notice list: a friend request (who, its words, agree and refuse until it is
 * answered, then how), a friend's or troop's removal, and the account a sign-up made (opens its
 * detail page).
 */
public class SystemMsgListAdapter extends BaseAdapter {
    private final Context context;
    private final QQAppInterface app;
    private final BaseSystemMsgInterface systemMsgInterface;
    /** The tab the list opened on. */
    final int initTab;
    private List messages = new ArrayList();

    public SystemMsgListAdapter(Context context, QQAppInterface app, BaseSystemMsgInterface systemMsgInterface, int initTab) {
        this.context = context;
        this.app = app;
        this.systemMsgInterface = systemMsgInterface;
        this.initTab = initTab;
    }

    public void setMessages(List messages) {
        this.messages = new ArrayList(messages);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private String name(String uin) {
        String name = app.getDisplayName(uin, 0);
        return TextUtils.isEmpty(name) ? uin : name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.system_msg_item, null);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.sysmsg_name);
        TextView wordsView = (TextView) convertView.findViewById(R.id.sysmsg_words);
        TextView stateView = (TextView) convertView.findViewById(R.id.sysmsg_state);
        View agree = convertView.findViewById(R.id.sysmsg_agree);
        View refuse = convertView.findViewById(R.id.sysmsg_refuse);
        agree.setVisibility(View.GONE);
        refuse.setVisibility(View.GONE);
        stateView.setText("");
        convertView.setOnClickListener(null);
        final MessageRecord record = (MessageRecord) getItem(position);
        if (record instanceof MessageForSystemMsg) {
            final MessageForSystemMsg msg = (MessageForSystemMsg) record;
            structmsg$StructMsg notice = msg.getSystemMsg();
            nameView.setText(name(notice.req_uin.has() ? String.valueOf(notice.req_uin.get()) : record.senderuin));
            int type = notice.msg_type.get();
            if (type == 3) {
                wordsView.setText(R.string.sysmsg_friend_deleted);
            } else if (type == 4) {
                wordsView.setText(R.string.sysmsg_troop_deleted);
            } else {
                String words = notice.msg_describe.get();
                wordsView.setText(TextUtils.isEmpty(words) ? context.getString(R.string.sysmsg_friend_request) : words);
                int status = notice.status.get();
                if (status == 0) {
                    agree.setVisibility(View.VISIBLE);
                    refuse.setVisibility(View.VISIBLE);
                    agree.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            systemMsgInterface.onAgree(msg);
                        }
                    });
                    refuse.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            systemMsgInterface.onRefuse(msg);
                        }
                    });
                } else {
                    stateView.setText(status == 1 ? R.string.sysmsg_agreed : R.string.sysmsg_refused);
                }
            }
        } else {
            nameView.setText(R.string.sysmsg_register);
            wordsView.setText(record.senderuin);
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    systemMsgInterface.onOpenDetail(record);
                }
            });
        }
        return convertView;
    }
}
