/*
 * Launches the Matisse picker for a single JPEG or PNG image, from an activity or a fragment, and
 * turns the returned intent into a MatisseResult. Both launchers use request code 500, which
 * parseMatisseResult checks, so the three must keep that number in step. Camera capture and the
 * selection counter are off, and thumbnails load through Glide.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.List;

import pro.bridazo.scanner.R;

public class MatisseHelper {
    public static void openMatisse(Activity activity) {
        Matisse.from(activity)
            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
            .countable(false)
            .capture(false)
            .theme(R.style.Matisse_Dracula)
            .showSingleMediaType(true)
            .maxSelectable(1)
            .gridExpectedSize(activity.getResources().getDimensionPixelSize(R.dimen.preview_image_size))
            .thumbnailScale(0.85f)
            .imageEngine(new GlideEngine())
            .forResult(500);
    }

    public static void openMatisseFromFragment(Fragment fragment) {
        // Same settings as openMatisse, started from the fragment so that the fragment receives
        // the result.
        Matisse.from(fragment)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .countable(false)
                .capture(false)
                .theme(R.style.Matisse_Dracula)
                .showSingleMediaType(true)
                .maxSelectable(1)
                .gridExpectedSize(fragment.getResources().getDimensionPixelSize(R.dimen.preview_image_size))
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(500);
    }

    public static MatisseResult parseMatisseResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, a cancelled pick or a missing intent gives null, as does a
        // result without a first URI or path; only the first selection is used, which matches the
        // one-item limit.
        if (requestCode == 500 && resultCode == Activity.RESULT_OK && data != null) {
            List<Uri> uris = Matisse.obtainResult(data);
            if (uris == null || uris.get(0) == null) {
                return null;
            }
            List<String> paths = Matisse.obtainPathResult(data);
            if (paths == null || paths.get(0) == null) {
                return null;
            }

            return new MatisseResult(uris.get(0), paths.get(0));
        }

        return null;
    }
}
