// Stand-in for PictureSelector (com.luck.picture.lib.config.PictureMimeType): the image media type.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }
}
