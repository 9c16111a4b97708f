/*
 * Shows a list of permission entries parsed from JSON, lets the user expand or collapse the list,
 * and reports which entries are checked. parseAuthorizedForms must run before getSelectedNames,
 * which reads permissionForms without a null check. parseAuthorizedForms keeps only the forms
 * marked selected and shows the expand control when there are more than three of them. It then
 * refreshes PermissionAdapter. onClick toggles expanded and the list's bottom margin, then
 * refreshes the adapter. getSelectedNames joins the value of every form whose status is positive.
 */
package com.tencent.open.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AuthorizedForm;
import unnamed.PermissionAdapter;
import unnamed.ViewHolder;

public class PermissionView extends FrameLayout implements View.OnClickListener {
    /**
     * Set by onClick; the adapter is refreshed after each change.
     */
    public boolean expanded = false;

    /**
     * Holds only the forms whose selected flag was set in the JSON, in JSON order; it is null
     * until parseAuthorizedForms succeeds.
     */
    public AuthorizedForm[] permissionForms;
    
    public Context context;

    private float density;

    private LayoutInflater inflater;

    private ListView listView;

    private PermissionAdapter adapter;

    private RelativeLayout expandLayout, collapseLayout;

    private TextView countText;

    /**
     * The list's own layout params, kept so that onClick can change its bottom margin.
     */
    private RelativeLayout.LayoutParams listLayoutParams;

    /**
     * Inflates permission_view into this frame before initViews looks up its children.
     */
    public PermissionView(Context context)
    {
        super(context);
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.permission_view, this, true);
        initViews();
    }

    private void initViews()
    {
        // density converts the 37dp margin used in onClick to pixels.
        density = getResources().getDisplayMetrics().density;
        listView = (ListView)findViewById(R.id.token_list);
        adapter = new PermissionAdapter(this, null);
        expandLayout = (RelativeLayout)findViewById(R.id.expand_layout);
        countText = (TextView)findViewById(R.id.token_count_txt);
        collapseLayout = (RelativeLayout)findViewById(R.id.collapse_layout);
        listView.setAdapter(adapter);
        listLayoutParams = (RelativeLayout.LayoutParams)listView.getLayoutParams();
    }

    /**
     * ListView adapter需要的绑定数据的函数
     * 
     * @param viewholder
     * @param position
     */
    public void bindViewHolder(ViewHolder viewholder, int position)
    {
        // Status picks the icon: 1 gets the radio drawable, any other positive value gets the
        // check, and zero or below gets the empty radio.
        AuthorizedForm form = permissionForms[position];
        viewholder.nameText.setText(form.name);
        viewholder.position = position;
        if (permissionForms[viewholder.position].status == 1) {
            viewholder.iconView.setBackgroundResource(R.drawable.chat_hongbao_radio);
        } else {
            viewholder.iconView.setBackgroundResource(permissionForms[viewholder.position].status > 0 ? R.drawable.chat_hongbao_check
                    : R.drawable.chat_hongbao_not_radio);
        }
    }

    /**
     * Returns true when at least one selected form was parsed. A missing list or a malformed entry
     * returns false and leaves permissionForms unchanged. For example, five entries with three
     * selected give three forms, so the expand control is hidden.
     */
    public boolean parseAuthorizedForms(JSONObject json)
    {
        boolean result = false;
        List<AuthorizedForm> l = new ArrayList<AuthorizedForm>();
        try {
            JSONArray m = json.getJSONArray("authorized_form_list");
            int length = m.length();
            AuthorizedForm[] parsedForms = new AuthorizedForm[length];
            for (int index = 0; index < length; index++) {
                parsedForms[index] = new AuthorizedForm(m.getJSONObject(index));
            }
            // Unselected forms are dropped here, so positions in permissionForms count only the
            // selected forms.
            for (int i = 0; i < length; i++) {
                if (parsedForms[i].selected) {
                    l.add(parsedForms[i]);
                }
            }
            AuthorizedForm[] objs = new AuthorizedForm[l.size()];
            for (int i = 0; i < l.size(); i++) {
                objs[i] = l.get(i);
            }
            permissionForms = objs;
        } catch (JSONException e) {
            return result;
        }
        result = permissionForms != null && permissionForms.length > 0;
        if(permissionForms!=null){
        	// Three or fewer forms need no expand control. Above that, the count text is the
        	// string resource with N replaced by the number of forms, for example 5.
        	if(permissionForms.length<=3){
        		expandLayout.setVisibility(View.GONE);
        	} else {
        		expandLayout.setOnClickListener(this);
        		collapseLayout.setOnClickListener(this);
        		String format = getResources().getString(R.string.request_what_permissions_count);
        		String countString = format.replace("N", "" + permissionForms.length);
        		countText.setText(countString);
        	}
        }
        adapter.notifyDataSetChanged();
        return result;
    }

    /**
     * For forms with values a, b and c where only a and c have a positive status, returns "a_c";
     * when no status is positive, returns an empty string.
     */
    public String getSelectedNames()
    {
        StringBuilder builder = new StringBuilder();
        boolean isfirst = true;
        for (int index = 0; index < permissionForms.length; index++) {
            if (permissionForms[index].status > 0) {
                if (isfirst) {
                    builder.append(permissionForms[index].value);
                    isfirst = false;
                } else {
                    builder.append("_").append(permissionForms[index].value);
                }
            }
        }
        return builder.toString();
    }

    @Override
    public void onClick( View v )
    {
        if(v == expandLayout){
            expanded = true;
            expandLayout.setVisibility(View.GONE);
            collapseLayout.setVisibility(View.VISIBLE);
            // The expanded list gets a 37dp bottom margin, which is 74 pixels at density 2;
            // collapsing sets it back to zero.
            listLayoutParams.setMargins(0, 0, 0, (int)(37*density));
            listView.setLayoutParams(listLayoutParams);
            adapter.notifyDataSetChanged();
        } else if (v==collapseLayout){
            expanded = false;
            expandLayout.setVisibility(View.VISIBLE);
            collapseLayout.setVisibility(View.GONE);
            listLayoutParams.setMargins(0, 0, 0, 0);
            listView.setLayoutParams(listLayoutParams);
            adapter.notifyDataSetChanged();
        }
    }
}
