package com.tencent.mobileqq.utils;

/** Image file types told apart by the first bytes of the file; the key is the usual extension in capitals. */
public enum FileType {
    JPEG("JPG", "FFD8FF"), PNG("PNG", "89504E47"), GIF("GIF", "47494638"), BMP("BMP", "424D"), WEBP("WEBP", "52494646");

    private final String key;
    public final String magic;

    FileType(String key, String magic) {
        this.key = key;
        this.magic = magic;
    }

    public String getKey() {
        return key;
    }
}
