package se.bratenia.mlearning.interaction.utils;

import android.webkit.MimeTypeMap;

/**
 * Tells the kind of a local path or a URL by its file extension.
 */
public class Utils {

    public static boolean isVideoUri(String uri) {
        String name = uri.substring(uri.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        return type != null && type.startsWith("video/");
    }
}
