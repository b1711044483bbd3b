// Stand-in for PictureSelector 2.x's LocalMedia (com.luck.picture.lib.entity.LocalMedia): one picked (or wrapped)
// picture: its path, the path of its compressed copy and its MIME type.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String path;
    private String compressPath;
    private String pictureType;

    public LocalMedia() {
    }

    /** Used by PictureSelector.obtainMultipleResult. */
    public LocalMedia(String path, String compressPath, String pictureType) {
        this.path = path;
        this.compressPath = compressPath;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getPictureType() {
        return pictureType;
    }
}
