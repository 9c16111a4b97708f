package com.tencent.mobileqq.activity;

import com.tencent.mobileqq.recommend.RecommendContact;
import com.tencent.qqlite.app.QQAppInterface;

import java.text.Collator;
import java.util.Comparator;

/** Orders the contacts offered to add: by source in the given order, new ones first, then by name. */
public class RecommendContactComparator implements Comparator {
    private final int[] sourceOrder;
    private final Collator collator = Collator.getInstance();

    public RecommendContactComparator(int[] sourceOrder, QQAppInterface app) {
        this.sourceOrder = sourceOrder;
    }

    private int rank(int sourceType) {
        for (int i = 0; i < sourceOrder.length; i++) {
            if (sourceOrder[i] == sourceType) {
                return i;
            }
        }
        return sourceOrder.length;
    }

    public int compare(Object a, Object b) {
        RecommendContact x = (RecommendContact) a, y = (RecommendContact) b;
        int bySource = rank(x.sourceType) - rank(y.sourceType);
        if (bySource != 0) {
            return bySource;
        }
        if (x.highlighted != y.highlighted) {
            return x.highlighted ? -1 : 1;
        }
        return collator.compare(x.name == null ? "" : x.name, y.name == null ? "" : y.name);
    }
}
