package com.tencent.qqnt.avatar;

/** How a face is shown: its size, and the picture shown while it loads or when there is none (0 none). */
public class AvatarOption {
    public final AvatarSizeType sizeType;
    public final int defaultResId;

    AvatarOption(AvatarSizeType sizeType, int defaultResId) {
        this.sizeType = sizeType;
        this.defaultResId = defaultResId;
    }

    public static class Builder {
        private AvatarSizeType sizeType = AvatarSizeType.SMALL;
        private int defaultResId;

        public Builder setSizeType(AvatarSizeType type) {
            sizeType = type;
            return this;
        }

        // The names the watch call screen (QQNTC2CWatchActivity) sets them by.
        public Builder sizeType(AvatarSizeType type) {
            return setSizeType(type);
        }

        public int getDefaultAvatarRes() {
            return getDefaultResId();
        }

        public void setDefaultAvatarRes(int resId) {
            setDefaultResId(resId);
        }

        public int getDefaultResId() {
            return defaultResId;
        }

        public void setDefaultResId(int resId) {
            defaultResId = resId;
        }

        public AvatarOption build() {
            return new AvatarOption(sizeType, defaultResId);
        }
    }
}
