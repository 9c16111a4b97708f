/*
 * Holds one avatar suit: its id, display name, the part ids that make it up, its corns value and
 * whether it is a reward suit.
 */
package com.tencent.mobileqq.apollo;

/**
 * 套装信息
 */
public class ApolloDressConfig$DressInfo {
    public int id;
    public String name;
    public int[] dressIds;
    public int corns;
    public boolean reward;

    public ApolloDressConfig$DressInfo(int id, String name, int[] dressIds, int corns) {
        // Suits built this way are never reward suits.
        this(id, name, dressIds, corns, false);
    }

    public ApolloDressConfig$DressInfo(int id, String name, int[] dressIds, int corns, boolean reward) {
        this.id = id;
        this.name = name;
        this.dressIds = dressIds;
        this.corns = corns;
        this.reward = reward;
    }

    /**
     * The id fills the %d in the image path, so id 8801 gives a path ending in
     * vipApollo_item_8801/preview.png.
     */
    public String getPreviewUrl() {
        return String.format("http://img.example/qqshow/admindata/comdata/vipApollo_item_%d/preview.png", this.id);
    }
}
