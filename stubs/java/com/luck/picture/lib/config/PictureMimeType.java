// Stand-in for PictureSelector 2.x's PictureMimeType (com.luck.picture.lib.config.PictureMimeType): the gallery kind
// and the kind of a picked file from its MIME type.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    /** Gallery kind: images only. */
    public static int ofImage() {
        return 1;
    }

    /** 1 for an image (or an unknown type), 2 for a video, 3 for an audio file. */
    public static int pictureToVideo(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) {
            return 2;
        }
        if (pictureType != null && pictureType.startsWith("audio")) {
            return 3;
        }
        return 1;
    }
}
