package com.tencent.av.business.manager.magicface;

/** A magic face or sticker of a call: its id, its type and how it plays. */
public class FaceItem {
    private final String id, type;
    private final boolean inCreative, interact;

    public FaceItem(String id, String type, boolean inCreative, boolean interact) {
        this.id = id;
        this.type = type;
        this.inCreative = inCreative;
        this.interact = interact;
    }

    public String getId() {
        return id;
    }

    public boolean isSameType(String type) {
        return this.type.equals(type);
    }

    /** Shown on the avatar. */
    public boolean isInCreative() {
        return inCreative;
    }

    /** Played by both sides together. */
    public boolean isInteract() {
        return interact;
    }

    @Override
    public String toString() {
        return type + ":" + id;
    }
}
