package com.tencent.mobileqq.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlite.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The options of a vote. While the account may vote, a tap selects an option (a single-choice
 * vote moves the choice, a multi-choice one takes up to maxChoices); once it voted or the vote
 * ended, each option shows its count and the account's own choices are marked.
 */
class VoteActivity$VoteAdapter extends BaseAdapter implements View.OnClickListener {
    final VoteActivity activity;
    private List<String> options = new ArrayList<>();
    private int maxChoices = 1;
    private boolean hasVoted;
    private boolean voteEnded;
    private List<String> voteCounts = new ArrayList<>();
    private List<String> userChoices = new ArrayList<>();
    private final Set<Integer> selected = new LinkedHashSet<>();

    VoteActivity$VoteAdapter(VoteActivity activity) {
        this.activity = activity;
    }

    VoteActivity$VoteAdapter setOptions(List<String> options) {
        this.options = options;
        return this;
    }

    VoteActivity$VoteAdapter setMaxChoices(int maxChoices) {
        this.maxChoices = maxChoices;
        return this;
    }

    void setVoteResult(boolean hasVoted, List<String> voteCounts, List<String> userChoices) {
        this.hasVoted = hasVoted;
        this.voteCounts = voteCounts;
        this.userChoices = userChoices;
    }

    void setVoteEnded(boolean ended) {
        this.voteEnded = ended;
    }

    /** The positions chosen (0-based), in the order they were tapped. */
    Set<Integer> getSelectedPositions() {
        return selected;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VoteActivity$VoteHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.vote_option_item, parent, false);
            holder = new VoteActivity$VoteHolder();
            holder.optionText = convertView.findViewById(R.id.vote_option_text);
            holder.countText = convertView.findViewById(R.id.vote_option_count);
            holder.checkIcon = convertView.findViewById(R.id.vote_option_check);
            holder.backgroundView = convertView.findViewById(R.id.vote_option_background);
            convertView.setTag(holder);
        } else {
            holder = (VoteActivity$VoteHolder) convertView.getTag();
        }
        holder.optionText.setText(options.get(position));
        boolean showResult = hasVoted || voteEnded;
        holder.countText.setVisibility(showResult ? View.VISIBLE : View.GONE);
        holder.countText.setText(position < voteCounts.size() ? voteCounts.get(position) : "0");
        holder.backgroundView.setVisibility(View.GONE);
        if (showResult) {
            holder.checkIcon.setVisibility(View.GONE);
            convertView.setOnClickListener(null);
            if (userChoices.contains(String.valueOf(position + 1))) {
                convertView.post(new VoteActivity$VoteAdapter$ItemRunnable(this, holder, convertView));
            }
        } else {
            holder.checkIcon.setVisibility(selected.contains(position) ? View.VISIBLE : View.INVISIBLE);
            convertView.setTag(R.id.vote_option_text, position);
            convertView.setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        Integer position = (Integer) v.getTag(R.id.vote_option_text);
        if (selected.remove(position)) {
            // tapped again: unchosen
        } else if (maxChoices <= 1) {
            selected.clear();
            selected.add(position);
        } else if (selected.size() < maxChoices) {
            selected.add(position);
        }
        notifyDataSetChanged();
    }
}
