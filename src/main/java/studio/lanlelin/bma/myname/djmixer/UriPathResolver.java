/*
 * The scheme is compared without regard to case. For a content Uri, the resolver is asked for only
 * the DATA column, and the value in the first row is returned.
 */
package studio.lanlelin.bma.myname.djmixer;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns the picker's Uri into a file path: a file: Uri gives its path, a content: Uri the DATA
 * column its provider gives. Anything else gives null.
 */
public class UriPathResolver {

    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            // A null cursor, which the resolver gives when no provider answers, falls through to
            // null.
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    // An empty result gives null.
                    if (cursor.moveToFirst()) {
                        // If the provider has no DATA column, getColumnIndexOrThrow throws, and
                        // the exception reaches the caller.
                        return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    }
                } finally {
                    // The finally block closes the cursor on the early return and when the column
                    // lookup throws.
                    cursor.close();
                }
            }
        }
        return null;
    }
}
