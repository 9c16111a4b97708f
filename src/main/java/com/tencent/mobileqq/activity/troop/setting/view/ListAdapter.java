/*
 * Backs a group-member list split into sections, each made of one header position followed by its
 * members. refreshData runs constructHashStruct over the tab's member list. That yields three
 * structures: a title-to-members map, the position of each section's header, and the parallel
 * titles. getCount, getItem and getView then turn flat list positions into members through these
 * arrays. Header positions produce hidden rows and null items. Member rows are bound with avatar,
 * name, and either a kick button or an add-friend icon, depending on manage mode and friend state.
 * Their tags carry the position or uin that the two shared click listeners read to open a kick
 * dialog, a profile or an add-friend request.
 */
package com.tencent.mobileqq.activity.troop.setting.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlite.activity.AddFriendLogicActivity;
import com.tencent.qqlite.activity.ProfileActivity;
import com.tencent.qqlite.activity.RecommendContactActivity;
import com.tencent.mobileqq.activity.troop.setting.TroopSettingTab;
import com.tencent.mobileqq.activity.troop.setting.model.ATroopMember;
import com.tencent.qqlite.adapter.CharDividedFacePreloadBaseAdapter;
import com.tencent.qqlite.adapter.CharDividedFacePreloadBaseAdapter$FaceInfo;
import com.tencent.mobileqq.app.FriendsManager;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.app.TroopHandler;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.mobileqq.statistics.ReportController;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.widget.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 群成员管理界面的成员列表适配器
 */
public class ListAdapter extends CharDividedFacePreloadBaseAdapter
{
    /**
     * Fetched once in the constructor; bindHolder relies on it for each member row's friend and
     * pending-request state.
     */
    private FriendsManager friendsManager;
    QQAppInterface app;
    /**
     * Shared by every row's kick button. It expects the view's tag to be the member uin string
     * that getView stores, and it acts only in manage mode with a network connection.
     */
    public View.OnClickListener kickOutClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(final View v)
        {
            // Rows that never received a uin string are ignored.
            if ((v.getTag() == null) || !(v.getTag() instanceof String))
            {
               return; 
            }
            // The report below is submitted only after this guard passes, so blocked clicks are
            // not counted.
            if (settingTab.getActivity() == null || !settingTab.getActivity().canClick())
            {
                return;
            }
            DataReportUtils.submitReport(app, DataReportUtils.newBuilder().setAction("clk_memrem_choose").build(app));//record数据上报
            if (QLog.isColorLevel())
            {
                QLog.d("ListAdapter", 2, "mOnKickOutBtnClickListener onclick");
            }
            final int viewId = v.getId();
            final String tag = (String)v.getTag();
            // R.id.cs is the id the view holder looks up as kickButton, so this branch handles the
            // kick button.
            if (viewId == R.id.cs)
            {
                if (!settingTab.manageMode)
                {
                    return;
                }
                if (QLog.isColorLevel())
                {
                    QLog.d("ListAdapter", 2, "delBtn onClick, uin=" + tag);
                }
                // With no network the dialog never opens; the toast appears only while the
                // activity is resumed, but the click is dropped either way.
                if (!NetworkUtil.isNetworkAvailable(BaseApplication.getContext()))
                {
                    if (settingTab.isActivityResumed())
                        com.tencent.mobileqq.widget.QQToast.makeText(settingTab.getActivity(), settingTab.getString(R.string.gW), 0).show(settingTab.getTitleHeight());
                    return;
                }
                // Builds the confirmation dialog from a layout whose title is hidden in this
                // branch; its checkbox value is what the confirm button passes to the kick
                // request.
                final Dialog dialog = new Dialog(settingTab.getActivity(), R.style.g);
                dialog.setContentView(R.layout.at);

                TextView title = (TextView)dialog.findViewById(R.id.cD);
                title.setVisibility(View.GONE);
                final TextView msgLabel = (TextView)dialog.findViewById(R.id.cC);
                final CheckBox isAnonymousCheckBox = (CheckBox)dialog.findViewById(R.id.cb);
                TextView batchCheckLabel = (TextView)dialog.findViewById(R.id.cc);
                // Tapping the label text flips the checkbox too, so the label works as part of the
                // checkbox.
                batchCheckLabel.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v2)
                    {
                        isAnonymousCheckBox.setChecked(!isAnonymousCheckBox.isChecked());
                    }
                });
                msgLabel.setLineSpacing(0.0f,1.3f);

                // Margins and centering are applied only when the parent is a RelativeLayout;
                // setLayoutParams is called again so the changed rules take effect.
                if (msgLabel.getLayoutParams() instanceof RelativeLayout.LayoutParams)
                {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)msgLabel.getLayoutParams();
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.topMargin = settingTab.getResources().getDimensionPixelSize(R.dimen.be);
                    params.bottomMargin = settingTab.getResources().getDimensionPixelSize(R.dimen.bc);
                    msgLabel.setLayoutParams(params);
                }
                
                if (isAnonymousCheckBox.getLayoutParams() instanceof RelativeLayout.LayoutParams)
                {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)isAnonymousCheckBox.getLayoutParams();
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    isAnonymousCheckBox.setLayoutParams(params);
                }

                msgLabel.setText(settingTab.getString(R.string.gd));
                batchCheckLabel.setText(settingTab.getString(R.string.oR));

                TextView buttonL = (TextView)dialog.findViewById(R.id.cy);
                TextView buttonR = (TextView)dialog.findViewById(R.id.cA);
                buttonL.setText(android.R.string.cancel);
                buttonR.setText(android.R.string.ok);
                buttonL.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {

                        // The cancel report is sent only when the dialog was actually showing, so
                        // a repeated tap during dismissal does not report twice.
                        if ((dialog != null) && dialog.isShowing())
                        {
                            dialog.dismiss();
                            DataReportUtils.submitReport(app, DataReportUtils.newBuilder().setAction("clk_memremask_no").build(app));//record数据上报
                        }
                    }
                });

                buttonL.setTextColor(settingTab.getResources().getColor(R.color.b));
                buttonL.setBackground(settingTab.getResources().getDrawable(R.drawable.ag));
                buttonR.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        // If no handler is returned, no kick request or report is sent, but the
                        // dialog still closes and the progress dialog still appears.
                        TroopHandler troopHandler = (TroopHandler)app.getBusinessHandler(17);
                        if (troopHandler != null)
                        {
                            ArrayList uinList = new ArrayList();
                            // The tag and troopCode must be decimal numbers; Long.parseLong throws
                            // NumberFormatException otherwise. The request carries a one-element
                            // uin list.
                            uinList.add(Long.valueOf(Long.parseLong(tag)));
                            troopHandler.kickMembers(Long.parseLong(settingTab.troopCode), uinList, isAnonymousCheckBox.isChecked());
                            String is_batch = settingTab.userRole;
                            // The report encodes the checkbox inversely: checked gives "0",
                            // unchecked gives "1".
                            String name_type = (isAnonymousCheckBox.isChecked() == true) ? "0" : "1";
                            ReportController.reportClickEvent(app, "P_CliOper", "Grp_manage", "", "del_mber", "Clk_del", 1, 0, settingTab.troopCode,is_batch,name_type, "");
                            DataReportUtils.submitReport(app, DataReportUtils.newBuilder().setAction("clk_memremask_yes").build(app));//record数据上报
                        }
                        if ((dialog != null) && dialog.isShowing())
                        {
                            dialog.dismiss();
                        }
                        // Runs whether or not a kick request was sent.
                        settingTab.showProgressDialog();
                        settingTab.progressDialog.show();
                    }
                });
                // Makes the dialog window fill the screen with no decor padding, so the layout's
                // own content decides where the dialog box sits.
                WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                wmlp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
                wmlp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
                dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
                dialog.getWindow().setAttributes(wmlp);
                dialog.show();
                // The exposure report is sent once the dialog is shown, before any button is
                // pressed.
                DataReportUtils.submitReport(app, DataReportUtils.newBuilder().setAction("exp_memrem_remask").build(app));//record数据上报
            }
            else if (viewId == R.id.ba)
            {
                // The R.id.ba branch builds the same kick dialog but shows a title and keeps the
                // layout's default message spacing and margins. Its cancel and confirm buttons
                // submit no DataReportUtils events.
                if (!settingTab.manageMode)
                {
                    return;
                }
                if (QLog.isColorLevel())
                {
                    QLog.d("ListAdapter",2,"delBtn onClick, uin=" + tag);
                }
                if (!NetworkUtil.isNetworkAvailable(BaseApplication.getContext()))
                {
                    if (settingTab.isActivityResumed())
                        com.tencent.mobileqq.widget.QQToast.makeText(settingTab.getActivity(), settingTab.getString(R.string.gW), 0).show(settingTab.getTitleHeight());
                    return;
                }
                final Dialog dialog = new Dialog(settingTab.getActivity(), R.style.g);
                dialog.setContentView(R.layout.at);

                TextView title = (TextView)dialog.findViewById(R.id.cD);
                title.setText(settingTab.getString(R.string.ct));
                final TextView msgLabel = (TextView)dialog.findViewById(R.id.cC);
                final CheckBox isAnonymousCheckBox = (CheckBox)dialog.findViewById(R.id.cb);
                TextView batchCheckLabel = (TextView)dialog.findViewById(R.id.cc);
                batchCheckLabel.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v2)
                    {
                        isAnonymousCheckBox.setChecked(!isAnonymousCheckBox.isChecked());
                    }
                });
                if (msgLabel.getLayoutParams() instanceof RelativeLayout.LayoutParams)
                {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)msgLabel.getLayoutParams();
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    msgLabel.setLayoutParams(params);
                }
                
                if (isAnonymousCheckBox.getLayoutParams() instanceof RelativeLayout.LayoutParams)
                {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)isAnonymousCheckBox.getLayoutParams();
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    isAnonymousCheckBox.setLayoutParams(params);
                }

                msgLabel.setText(settingTab.getResources().getString(R.string.gd));
                batchCheckLabel.setText(settingTab.getResources().getString(R.string.oR));

                TextView buttonL = (TextView)dialog.findViewById(R.id.cy);
                TextView buttonR = (TextView)dialog.findViewById(R.id.cA);
                buttonL.setText(android.R.string.cancel);
                buttonR.setText(android.R.string.ok);
                buttonL.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {

                        if ((dialog != null) && dialog.isShowing())
                        {
                            dialog.dismiss();
                        }
                    }
                });
                

                // Same kick flow as the first branch: one-uin kick request, click report, dismiss,
                // then the progress dialog. It also carries the same parsing preconditions.
                buttonR.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        TroopHandler troopHandler = (TroopHandler)app.getBusinessHandler(17);
                        if (troopHandler != null)
                        {
                            ArrayList uinList = new ArrayList();
                            uinList.add(Long.valueOf(Long.parseLong(tag)));
                            troopHandler.kickMembers(Long.parseLong(settingTab.troopCode), uinList, isAnonymousCheckBox.isChecked());
                            String is_batch = settingTab.userRole;
                            String name_type = (isAnonymousCheckBox.isChecked() == true) ? "0" : "1";
                            ReportController.reportClickEvent(app, "P_CliOper", "Grp_manage", "", "del_mber", "Clk_del", 1, 0, settingTab.troopCode,is_batch,name_type, "");
                        }
                        if ((dialog != null) && dialog.isShowing())
                        {
                            dialog.dismiss();
                        }
                        settingTab.showProgressDialog();
                        settingTab.progressDialog.show();
                    }
                });
                WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                wmlp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
                wmlp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
                dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
                dialog.getWindow().setAttributes(wmlp);
                dialog.show();
            }
           
        }
    };
    /**
     * Handles two ids with separate checks rather than else-if: a row tap opens the member
     * profile, and an add-friend icon tap starts a friend request.
     */
    public View.OnClickListener rowClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            final int viewId = v.getId();
            
            if (viewId == R.id.kx)
            {
                if (settingTab.getActivity() == null || !settingTab.getActivity().canClick())
                {
                    return;
                }
                DataReportUtils.submitReport(app, DataReportUtils.newBuilder().setAction("clk_gromember").build(app));
                Object tagObj = v.getTag();
                // The row tag must be the Integer position set by getView; in manage mode the tap
                // is reported but does nothing else.
                if ((settingTab.manageMode) || (tagObj == null) || !(tagObj instanceof Integer))
                {
                    // 操作模式下，点击成员行不执行任何操作
                    return;
                }
                else
                {
                    int pos = (Integer)tagObj;
                    // Header and hidden rows carry tag -1, so they never reach the item lookup.
                    if (pos < 0)
                    {
                        return;
                    }
                    // The member is fetched through the tab's adapter reference, not this
                    // instance's getItem.
                    ATroopMember m = (ATroopMember)settingTab.adapter.getItem(pos);
                    openMemberProfile(m);
                }
            }
            
            // Unlike the row branch, this branch has no canClick guard and no manage-mode check.
            if (viewId == R.id.l)
            {
                Object tag = v.getTag();
                if (tag == null)
                {
                    return;
                }
                // The tag is assumed to be the Integer position from getView; any non-Integer tag
                // would throw ClassCastException here.
                int pos = (Integer)tag;
                ATroopMember item = (ATroopMember)getItem(pos);
                String uin = item.uin;
                String name = item.nickName;

                Intent intent = AddFriendLogicActivity.buildAddFriendIntent(settingTab.getActivity(), 2, uin, null, 3004, 0, name, app.getCurrentNickname(), RecommendContactActivity.class.getName(),
                        settingTab.getActivity().getResources().getString( R.string.aG));
                // Starts the add-friend flow with request code 1000 and immediately swaps the icon
                // to the same image bindHolder uses for a pending request, without waiting for the
                // result.
                settingTab.getActivity().startActivityForResult(intent, 1000);
                ((ImageView)v).setImageResource(R.drawable.P);
                DataReportUtils.submitReport(app, DataReportUtils.newBuilder().setAction("clk_member_apply").build(app));
            }
        }
    };
    /**
     * Maps each section title to its sorted member list, in display order; it is replaced together
     * with sectionOffsets and sectionTitles in refreshData.
     */
    public LinkedHashMap groupedMembers = new LinkedHashMap();
    private XListView listView;
    protected int listMode = 0;
    /**
     * Both counters are recomputed by constructHashStruct. letterSectionCount counts the A–Z and
     * "#" sections; memberCount counts only members placed in those sections, not admins or the
     * owner.
     */
    public int letterSectionCount = 0;
    public int memberCount = 0;

    /**
     * Key of the owner/admin section; constructHashStruct uses whatever value is set here when it
     * builds the map.
     */
    public String specialTitle;
    /**
     * Only sortType 0 builds any sections; any other value makes constructHashStruct return an
     * empty array.
     */
    protected int sortType = 0;
    /**
     * Flat list position of each section's header, ascending, so that getItem and getView can
     * binary-search it. sectionTitles holds the matching titles index for index.
     */
    public int[] sectionOffsets = new int[0];
    public String[] sectionTitles = new String[0];
    TroopSettingTab settingTab;

    /**
     * Takes the list view and app from the caller; the tab supplies the activity, member data, and
     * the manage-mode and role state read throughout.
     */
    public ListAdapter(TroopSettingTab tab, QQAppInterface app, XListView vListView)
    {
        super(tab.getActivity(), app, vListView, true);
        this.settingTab = tab;
        this.app = app;
        this.listView = vListView;
        if (friendsManager == null)
        {
            friendsManager = (FriendsManager)app.getManager(43);
        }
    }

    @Override
    public int getCount()
    {
        // Count is the last header's position plus that section's members plus its header. For
        // example, sections of 2 and 3 members have offsets [0, 3] and a count of 3 + 3 + 1 = 7.
        if (sectionOffsets.length == 0)
            return 0;
        return sectionOffsets[(-1 + sectionOffsets.length)] + ((List)groupedMembers.get(sectionTitles[(-1 + sectionTitles.length)])).size() + 1;
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.aN;
    }

    @Override
    public long getItemId(int index)
    {
        // Every row reports id 0, so ids do not distinguish rows.
        return 0;
    }

    @Override
    public Object getItem(int position)
    {
        // 命中section头的位置没有成员
        int recordId = Arrays.binarySearch(sectionOffsets, position);
        // A binary-search hit means the position is a section header, which has no member.
        if (recordId >= 0)
        {
            return null;
        }
        else
        {
            // On a miss, binarySearch returns -(insertion point) - 1; these two steps turn that
            // into the index of the section whose header comes before the position. With offsets
            // [0, 3] and position 5, the search returns -3, then recordId becomes -2 and realId
            // becomes 1, giving member 5 - 3 - 1 = 1 of the second section.
            recordId++;
            int realId = -recordId - 1;
            return (ATroopMember)(((List)groupedMembers.get(sectionTitles[realId])).get(position - sectionOffsets[realId] - 1));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ListAdapter$TmViewHolder holder = null;
        // Logs on every getView call, at any log level.
        QLog.d("Dana", 2, " position " + position + "; getCount() " + getCount());
        int recordId = Arrays.binarySearch(sectionOffsets, position);
        // Inflates a row and caches its holder in the view tag on first use; recycled rows reuse
        // that holder, whether they last showed a header or a member.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(settingTab.getActivity()).inflate(R.layout.cL, parent, false);
            holder = new ListAdapter$TmViewHolder(convertView);
            convertView.setTag(holder);
        }
        else holder = (ListAdapter$TmViewHolder)convertView.getTag();
        ATroopMember m = null;
        // Header positions and any position past the end are bound as hidden rows. Tag -1 makes
        // rowClickListener ignore them, and an empty kick tag clears the previous uin.
        if (recordId >= 0 || position >= getCount())
        {
            holder.rowLayout.setVisibility(View.GONE);
            holder.rowLayout.setOnClickListener(null);
            holder.rowLayout.setTag(Integer.valueOf(-1));
            holder.rowLayout.setContentDescription("");
            holder.kickButton.setTag("");
        }
        else
        {
            m = (ATroopMember)getItem(position);
            // These tags carry the data the shared listeners need: the row and add-friend icon get
            // the position, and the kick button gets the uin.
            holder.rowLayout.setTag(Integer.valueOf(position));
            holder.kickButton.setTag(m.uin);
            holder.addFriendIcon.setTag(Integer.valueOf(position));

            // The avatar comes from the superclass face cache by uin and is passed to bindHolder
            // along with the member.
            Bitmap bitmap = getFaceBitmap(m.uin);
            bindHolder(holder, m, bitmap);
        }
        return convertView;
    }

    /**
     * Builds the section structures from a member list. It returns {title-to-members map, header
     * offsets, titles}, or an empty array when no section results, for example when the list is
     * empty or sortType is not 0.
     */
    @SuppressLint({"UseSparseArrays"})
    public Object[] constructHashStruct(List list)
    {
        long start = System.currentTimeMillis();
        LinkedHashMap groupedData = new LinkedHashMap();
        // Holds the list's monitor while reading it, so code that also synchronizes on the list
        // cannot change it during iteration.
        synchronized (list)
        {
            if (sortType == 0)
            {
                List idList = new ArrayList();
                List adminList = new ArrayList();
                memberCount = 0;
                letterSectionCount = 0;
                Iterator el = list.iterator();
                while (el.hasNext())
                {
                    ATroopMember e = (ATroopMember)el.next();
                    // For a manager viewing the list, other members with memberFlag 1 are
                    // collected for a top section. There is no continue here, so such a member is
                    // also placed in an admin or letter section below.
                    if (settingTab.isManager && !e.uin.equals(app.getCurrentAccountUin()) && e.memberFlag == 1L)
                    {
                        idList.add(e);
                    }
                    // The owner and listed admins go only to the admin section and skip letter
                    // grouping.
                    if (((settingTab.ownerUin != null) && (settingTab.ownerUin.equals(e.uin))) || ((settingTab.adminUins != null) && (TroopSettingTab.containsUin(settingTab.adminUins, e.uin))))
                    {
                        adminList.add(e);
                        continue;
                    }
                    //离散化成员，存储到不同的数组中
                    String alpha;
                    // A member is grouped by the first character of its pinyin; a null or empty
                    // pinyin goes to "#".
                    if ((e.pinyin == null) || (e.pinyin.length() == 0))
                    {
                        alpha = "#";
                    } else {
                        alpha = e.pinyin.substring(0, 1);
                    }
                    if (alpha.length() == 1)
                    {
                        char c = alpha.charAt(0);
                        // Only ASCII A–Z and a–z count as letters and are uppercased, so "a" and
                        // "A" share a section. Any other character goes to "#".
                        if ((((char)65 <= c) && (c <= (char)90)) || (((char)97 <= c) && (c <= (char)122)))
                        {
                            alpha = alpha.toUpperCase();
                        }
                        else
                        {
                            alpha = "#";
                        }
                    }
                    if (groupedData.get(alpha) == null)
                    {
                        groupedData.put(alpha, new ArrayList());
                    }
                    // Counted before the add, once per letter-grouped member.
                    memberCount++;
                    ((List)groupedData.get(alpha)).add(e);
                }

                // 转换为排序的hashmap
                ListAdapter$MyComparator mycmp = new ListAdapter$MyComparator(0, true);
                // The sorted map fixes the display order: the memberFlag section, the admin
                // section, A to Z, then "#". Each list is sorted with the same comparator.
                LinkedHashMap sortedGroupedData = new LinkedHashMap();
                //如果存在标签头成员，那么在最上面显示
                if (idList.size() > 0)
                {
                    Collections.sort(idList, mycmp);
                    // This section's title is a string resource, and it sits above the admin
                    // section.
                    sortedGroupedData.put(settingTab.getString(R.string.ci), idList);
                }
                int adminSz = adminList.size();
                if (adminSz > 0)
                {
                    Collections.sort(adminList, mycmp);
                    //判断owner成员在哪个位置，如果不在list0的位置，将其放到首位
                    for (int i = 0; i < adminSz; i++)
                    {
                        // After sorting, the owner is moved to the front of the admin list, so the
                        // owner always heads that section when present.
                        ATroopMember member = (ATroopMember)adminList.get(i);
                        if ((settingTab.ownerUin != null) && (settingTab.ownerUin.equals(member.uin)))
                        {
                            adminList.remove(i);
                            adminList.add(0, member);
                            break;
                        }
                    }
                    sortedGroupedData.put(specialTitle, adminList);
                }
                // Walking 'A' to 'Z' in order adds only the letters that have members, which keeps
                // the sections in alphabetical order.
                for (char charCount = 'A' ; charCount <= 'Z' ; charCount++)
                {
                    if (groupedData.get(String.valueOf(charCount)) != null)
                    {
                        letterSectionCount++;
                        Collections.sort((List)groupedData.get(String.valueOf(charCount)), mycmp);
                        sortedGroupedData.put(String.valueOf(charCount), groupedData.get(String.valueOf(charCount)));
                    }
                }
                // "#" is added last so that non-letter names follow every letter section.
                if (groupedData.get("#") != null)
                {
                    letterSectionCount++;
                    Collections.sort((List)groupedData.get("#"), mycmp);
                    sortedGroupedData.put("#", groupedData.get("#"));
                }
                groupedData.clear();
                groupedData = sortedGroupedData;
            }
        }
        // Offsets and titles are built after the lock is released, from the final map.
        int[] sectionOffset = new int[groupedData.keySet().size()];
        String[] sectionTitle = new String[sectionOffset.length];
        Iterator sectionTitleIT = groupedData.keySet().iterator();
        // An empty map gives an empty array; refreshData treats that as "keep the old data".
        if (sectionOffset.length == 0) {
            return new Object[0];
        }

        //设置每个section的位移量，及前面所有的数目
        sectionOffset[0] = 0;
        for (int i = 1; i < sectionOffset.length; i++)
        {
            // Each header sits after the previous header plus that section's members; the iterator
            // yields section i-1 at step i. For example, sizes 2, 3 and 1 give offsets [0, 3, 7].
            sectionOffset[i] += sectionOffset[(i - 1)] + ((List)groupedData.get(sectionTitleIT.next())).size() + 1;
        }
        sectionTitleIT = groupedData.keySet().iterator();
        int k = 0;
        while (sectionTitleIT.hasNext())
        {
            sectionTitle[k] = ((String)sectionTitleIT.next());
            k++;
        }
        long end = System.currentTimeMillis();
        if (QLog.isColorLevel())
        {
            QLog.d("ListAdapter", 2, "constructHashStruct, time:" + (end - start) + ", sortType:" + sortType + ", listSize:" + list.size());
        }
        // The order of the array elements is what refreshData relies on when it casts them.
        return new Object[]{groupedData, sectionOffset, sectionTitle};
    }
    /**
     * Rebuilds the sections from the tab's member list and notifies the list view. When the result
     * is empty, the previous sections and counts stay on screen and no notification is sent.
     */
    public void refreshData() {
        if (QLog.isColorLevel())
        {
            QLog.d("ListAdapter",2,"mAdapter.notifyDataSetChanged2()");
        }
        Object arr[] = constructHashStruct(settingTab.memberList);
        if (arr.length >= 3)
        {
            groupedMembers = (LinkedHashMap)arr[0];
            sectionOffsets = (int[])arr[1];
            sectionTitles = (String[])arr[2];
            super.notifyDataSetChanged();
        }
    }
    /**
     * Makes a reused row visible again and fills it for one member. It then decides between the
     * kick button and the add-friend icon, based on manage mode, the roles of the viewer and the
     * member, and friend state.
     */
    protected void bindHolder(ListAdapter$TmViewHolder holder, ATroopMember m, Bitmap bitmap)
    {
        holder.rowLayout.setVisibility(View.VISIBLE);
        holder.avatarView.setImageBitmap(bitmap);
        holder.nameText.setText(m.displayName);
        holder.memberUin = m.uin;

        holder.kickButton.setOnClickListener(kickOutClickListener);
        holder.rowLayout.setOnClickListener(rowClickListener);
        // The icon's listener is cleared first, so that only non-friend members without a pending
        // request get a clickable icon.
        holder.addFriendIcon.setOnClickListener(null);
        if (friendsManager.isFriend(m.uin)) {
            holder.addFriendIcon.setVisibility(View.GONE);
        } else {
            holder.addFriendIcon.setVisibility(View.VISIBLE);
            if (friendsManager.hasPendingRequest(m.uin)) {
                holder.addFriendIcon.setImageResource(R.drawable.P);
            } else {
                holder.addFriendIcon.setImageResource(R.drawable.nf);

                holder.addFriendIcon.setOnClickListener(rowClickListener);
            }
        }
        // In manage mode the add-friend icon is always hidden. The kick button shows only when the
        // member is not the owner and either the viewer is the owner, no admin list is set, or the
        // member is not an admin.
        if (settingTab.manageMode)
        {
            // For example, when an admin views another admin, the kick button is hidden; when the
            // same admin views an ordinary member, it is shown. The owner can kick anyone except
            // the owner.
            if ((!m.uin.equals(settingTab.ownerUin)) && ((app.getCurrentAccountUin().equals(settingTab.ownerUin))
                    || (settingTab.adminUins == null) || (!settingTab.adminUins.contains(m.uin))))
            {
                holder.kickButton.setVisibility(View.VISIBLE);
                holder.addFriendIcon.setVisibility(View.GONE);
            }
            else
            {
                holder.kickButton.setVisibility(View.GONE);
                holder.addFriendIcon.setVisibility(View.GONE);
            }
        }
        else
        {
            // Outside manage mode the kick button is hidden, and the icon state is worked out the
            // same way as above.
            holder.kickButton.setVisibility(View.GONE);
            /*判断该成员是否已经是我的好友，不是好友的则显示“+”，点击可加为好友*/
            holder.addFriendIcon.setOnClickListener(null);
            if (friendsManager.isFriend(m.uin)) {
                holder.addFriendIcon.setVisibility(View.GONE);
            } else {
                holder.addFriendIcon.setVisibility(View.VISIBLE);
                if (friendsManager.hasPendingRequest(m.uin)) {
                    holder.addFriendIcon.setImageResource(R.drawable.P);
                } else {
                    holder.addFriendIcon.setImageResource(R.drawable.nf);
                    holder.addFriendIcon.setOnClickListener(rowClickListener);
                }
            }
        }
    }

    /** The face to preload for the row: the member's (header rows have none). */
    @Override
    protected Object getFaceInfo(int index)
    {
        // Positions past the end and header positions, for which getItem returns null, have no
        // face to preload; member rows preload by uin.
        ATroopMember m = index < getCount() ? (ATroopMember)getItem(index) : null;
        if (m == null)
        {
            return null;
        }
        CharDividedFacePreloadBaseAdapter$FaceInfo info = new CharDividedFacePreloadBaseAdapter$FaceInfo(this);
        info.faceUin = m.uin;
        info.faceType = 1;
        return info;
    }

    /**
     * Members without a uin are skipped.
     */
    protected void openMemberProfile(ATroopMember m)
    {
        if ((m == null) || (m.uin == null))
            return;
        openProfile(m.uin, m.displayName);
    }

    protected void openProfile(final String uin, String nick)
    {
        // Nothing opens if the friend manager is unavailable. Otherwise the profile is opened in
        // one of three ways: for the current account, for a friend, or for anyone else.
        FriendManager manager = (FriendManager)app.getManager(8);
        if (manager != null)
        {
            boolean isFriend = manager.isFriend(uin);
            // The viewer's own profile opens for a result with request code 3 and source id 1.
            if (uin.equals(app.getCurrentAccountUin()))
            {
                ProfileActivity.AllInOne profile = new ProfileActivity.AllInOne(uin, 0);
                profile.troopUin = settingTab.troopUin;
                profile.troopCode = settingTab.troopCode;
                profile.sourceId = 1;
                profile.nickname = nick;
                ProfileActivity.openProfileForResult(settingTab.getActivity(), profile, 3);
            }
            else if (isFriend)
            {
                // Friends and non-friends differ only in the entry type, 20 or 21, passed to the
                // constructor and the field; both use source id 4 and open without a result.
                ProfileActivity.AllInOne profile = new ProfileActivity.AllInOne(uin, 20);
                profile.entryType = 20;
                profile.troopUin = settingTab.troopUin;
                profile.troopCode = settingTab.troopCode;
                profile.sourceId = 4;
                profile.nickname = nick;
                ProfileActivity.openProfile(settingTab.getActivity(), profile);
            }
            else
            {
                ProfileActivity.AllInOne profile = new ProfileActivity.AllInOne(uin, 21);
                profile.entryType = 21;
                profile.troopUin = settingTab.troopUin;
                profile.troopCode = settingTab.troopCode;
                profile.sourceId = 4;
                profile.nickname = nick;
                ProfileActivity.openProfile(settingTab.getActivity(), profile);
            }
        }
    }

}
