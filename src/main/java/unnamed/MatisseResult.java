/*
 * Holds the picked image's URI and file path; only the path has a getter.
 */
package unnamed;

import android.net.Uri;

public class MatisseResult {
    private Uri uri;
    private String path;

    public MatisseResult(Uri uri, String path) {
        this.uri = uri;
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
