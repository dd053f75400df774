// Stand-in for PictureSelector 2.2's LocalMedia (com.luck.picture.lib.entity): one picked file.
// Nothing is compressed here, so the compressed path is the file itself.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return path;
    }

    // enableCrop(true) is accepted but nothing is cropped here, so no pick is cut.
    public boolean isCut() {
        return false;
    }

    public String getCutPath() {
        return null;
    }
}
