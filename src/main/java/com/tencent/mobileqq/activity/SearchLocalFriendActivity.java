/*
 * Searches the signed-in user's locally stored friends and opens a chat with the one the user
 * picks. onCreate builds the search box and result list and starts a FriendsLoadTask thread.
 * loadFriends fills allFriends from the friend database, and filterFriends rebuilds matchedFriends
 * from it for a query string. The adapter is built on the matchedFriends list itself, so each
 * rebuild plus notifyDataSetChanged updates the screen, and list positions index straight into
 * matchedFriends.
 */
package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.tencent.mobileqq.app.AppConstants;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.data.FriendDetail;
import com.tencent.qqlite.data.Friends;
import com.tencent.mobileqq.utils.ChnToSpell;

import java.util.ArrayList;
import java.util.List;

import unnamed.FriendDetailAdapter;
import unnamed.FriendsLoadTask;
import unnamed.FriendSearchTextWatcher;

public class SearchLocalFriendActivity extends IphoneTitleBarActivity implements AdapterView.OnItemClickListener, AppConstants {

    /**
     * Every loaded friend, with status-10 friends at the front; filterFriends reads it and
     * loadFriends fills it.
     */
    private List allFriends;
    private FriendDetailAdapter resultAdapter;
    private ListView resultList;
    public EditText searchBox;
    private ImageView searchIcon;
    /**
     * The current search hits, shared with resultAdapter as its backing list.
     */
    private List matchedFriends;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2130903405);
        setTitle(2131493621);
        searchIcon = (ImageView) findViewById(2131296552);
        searchBox = (EditText) findViewById(2131297648);
        searchBox.addTextChangedListener(new FriendSearchTextWatcher(this, null));
        searchBox.setSelection(0);
        resultList = (ListView) findViewById(2131297638);
        allFriends = new ArrayList();
        matchedFriends = new ArrayList();
        resultAdapter = new FriendDetailAdapter(this, this, matchedFriends);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(this);
        (new Thread(new FriendsLoadTask(this))).start();
    }

    public void loadFriends() {
        // Reads friends whose groupid is 0 or more, sorted by status and then name; a null result
        // leaves allFriends empty.
        List list = app.getEntityManagerFactory().createEntityManager().query(Friends.class, false, "groupid>=?", new String[]{
                "0"
        }, null, null, "status,name", null);
        if (list == null) {
            return;
        }
        ChnToSpell.initChnToSpellDB(this);
        int i = 0;
        do {
            if (i >= list.size()) {
                return;
            }
            Friends friends = (Friends) list.get(i);
            FriendDetail frienddetail = new FriendDetail();
            // Display name falls back from name to a non-empty alias to the uin, e.g. null name
            // and alias "" gives the uin.
            if (friends.name == null) {
                if (friends.alias == null || "".equals(friends.alias)) {
                    frienddetail.setName(friends.uin);
                } else {
                    frienddetail.setName(friends.alias);
                }
            } else {
                frienddetail.setName(friends.name);
            }
            frienddetail.setUin(friends.uin);
            frienddetail.setPyFirst(ChnToSpell.MakeSpellCode(frienddetail.getName(), 2));
            frienddetail.setPyAll(ChnToSpell.MakeSpellCode(frienddetail.getName(), 1));
            frienddetail.setStatus(friends.status);
            // friends with status 10 are put at the head of the list
            if (friends.status == 10) {
                // Each status-10 friend goes to index 0, so these come out reversed: query order
                // A(10), B(10), C gives [B, A, C].
                allFriends.add(0, frienddetail);
            } else {
                allFriends.add(frienddetail);
            }
            // The alias is set after the object is already in allFriends; a null alias leaves the
            // FriendDetail default.
            if (friends.alias != null) {
                frienddetail.setAlias(friends.alias);
            }
            i++;
        } while (true);
    }

    public void filterFriends(String s) {
        matchedFriends.clear();
        // An empty or blank query leaves matchedFriends cleared, so the list shows nothing.
        if (!s.equals("") && s.trim().length() != 0) {
            for (int i = 0; i < allFriends.size(); i++) {
                FriendDetail frienddetail = (FriendDetail) allFriends.get(i);
                // Because && binds tighter than ||, a uin hit counts only when the alias is empty;
                // name, uin and alias tests are case-sensitive, while both pinyin tests use the
                // lower-cased query, e.g. "Zh" is checked as "zh".
                if (frienddetail != null && (frienddetail.getName().indexOf(s) >= 0 || frienddetail.getUin().indexOf(s) >= 0 && frienddetail.getAlias().equals("") || frienddetail.getPyAll().indexOf(s.toLowerCase()) >= 0 || frienddetail.getPyFirst().indexOf(s.toLowerCase()) >= 0 || frienddetail.getAlias().indexOf(s) >= 0)) {
                    matchedFriends.add(frienddetail);
                }
            }

            resultAdapter.notifyDataSetChanged();
            return;
        } else {
            resultAdapter.notifyDataSetChanged();
            return;
        }
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Position i is valid here because the adapter displays matchedFriends directly.
        FriendDetail frienddetail = (FriendDetail) matchedFriends.get(i);
        openChat(frienddetail.getUin(), 0);
        finish();
    }

    protected void openChat(String s, int i) {
        // Opens ChatActivity for uin s with conversation type i; onItemClick passes 0.
        Intent intent = (new Intent(this, ChatActivity.class)).addCategory("android.intent.category.CHAT").addFlags(0x20000000).addFlags(0x4000000).putExtra("uin", s).putExtra("uintype", i);
        startActivity(intent);
    }
}
