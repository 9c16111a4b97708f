package com.welveno.util.image;

import com.welveno.util.image.image.Image;

/** What an image request produced. */
public class ImageResult {
    private final Image image;

    public ImageResult(Image image) {
        this.image = image;
    }

    public Image getImage() {
        return image;
    }
}
