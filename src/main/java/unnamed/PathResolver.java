/*
 * Turns a Uri into a file system path, or null. File Uris give their path directly. Other Uris are
 * queried through the content resolver for the DATA column of the first row. getPathFromKitKat
 * first checks for a document Uri and maps the ids of the storage, downloads and media providers
 * onto a plain path or a queryable Uri; any other Uri falls back to the older route.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * A file path from a content or file Uri; callers pick the method by API level. Null when the Uri
 * names no file on the device.
 */
public class PathResolver {

    /**
     * Delegates unchanged to getPathBeforeKitKat.
     */
    public static String getPathBeforeHoneycomb(Context context, Uri uri) {
        return getPathBeforeKitKat(context, uri);
    }

    public static String getPathBeforeKitKat(Context context, Uri uri) {
        // The check ignores case, so "FILE" also counts, and a null scheme goes to the query.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return getDataColumn(context, uri, null, null);
    }

    /** Also resolves the document Uris of the storage, downloads and media providers. */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getPathFromKitKat(Context context, Uri uri) {
        if (!DocumentsContract.isDocumentUri(context, uri)) {
            return getPathBeforeKitKat(context, uri);
        }
        // Document ids look like "primary:DCIM/a.jpg", "image:42" or "42".
        String[] split = DocumentsContract.getDocumentId(uri).split(":");
        String authority = uri.getAuthority();
        if ("com.android.externalstorage.documents".equals(authority)) {
            // The part after the colon becomes a path under the external storage root, so
            // "primary:DCIM/a.jpg" gives root + "/DCIM/a.jpg". The volume part before the colon is
            // not used.
            return Environment.getExternalStorageDirectory() + "/" + split[1];
        } else if ("com.android.providers.downloads.documents".equals(authority)) {
            Uri downloads = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(split[0]));
            return getDataColumn(context, downloads, null, null);
        } else if ("com.android.providers.media.documents".equals(authority)) {
            // The type before the colon picks the table, and any type other than video or audio
            // queries images. The number after the colon is then matched against _id.
            Uri media = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return getDataColumn(context, media, "_id=?", new String[]{split[1]});
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Only the DATA column is projected, so index 0 below is that column. A null sort order
        // leaves the row order to the provider.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty result gives null, and the finally closes the cursor on every path,
            // including when getString throws.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
