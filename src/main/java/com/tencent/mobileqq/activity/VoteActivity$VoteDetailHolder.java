package com.tencent.mobileqq.activity;

import java.util.ArrayList;
import java.util.List;

/** A vote as its page shows it: what the server's answer (get_feed) holds. */
class VoteActivity$VoteDetailHolder {
    final VoteActivity activity;
    String title;
    /** How many options one may choose, as text. */
    String maxChoices;
    /** When voting ends, in seconds, as text. */
    String deadline;
    boolean isAnonymous;
    List<String> options = new ArrayList<>();
    /** The votes of each option, index-aligned with options. */
    List<String> voteCounts = new ArrayList<>();
    String picUrl;
    String creatorUin;
    boolean hasVoted;
    /** The options (1-based, as text) that the account chose. */
    List<String> userChoices = new ArrayList<>();
    boolean isEnded;
    List voterUins = new ArrayList();

    VoteActivity$VoteDetailHolder(VoteActivity activity) {
        this.activity = activity;
    }
}
