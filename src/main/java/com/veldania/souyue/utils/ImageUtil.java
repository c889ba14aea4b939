package com.veldania.souyue.utils;

import android.media.ExifInterface;

public class ImageUtil {
    /** How far the picture in that file is turned, in degrees, from its EXIF data. */
    public static int readPictureDegree(String path) {
        try {
            // A file without an orientation tag counts as normal.
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Mirrored orientations fall to the default and give 0, like upright pictures.
            switch (o) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
            }
        } catch (Exception e) {
            // An unreadable or missing file gives 0, so callers never get an error.
            return 0;
        }
    }
}
