package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

/**
 * Stand-in for a runtime-permission library (not served). check() tells the listener at once when
 * every permission is held; otherwise it asks for the missing ones (a headless fragment asks, so
 * FragmentActivity passes them to ActivityCompat.requestPermissions and hands the answer back),
 * and on a denial shows the rationale and tells the listener which were denied.
 */
public class PermissionRequest {
    private final Activity activity;
    private PermissionListener listener;
    private String rationale;
    private String[] permissions;

    private PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest listener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public PermissionRequest rationale(String rationale) {
        this.rationale = rationale;
        return this;
    }

    public PermissionRequest permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onGranted();
            return;
        }
        AskFragment fragment = new AskFragment();
        fragment.request = this;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, "PermissionRequest").commitNow();
        fragment.requestPermissions(missing.toArray(new String[0]), 1);
    }

    void onAnswer(String[] asked, int[] grantResults) {
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < asked.length; i++) {
            // An interrupted request answers with no results: all asked count as denied.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(asked[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            new AlertDialog.Builder(activity).setMessage(rationale).setPositiveButton(android.R.string.ok, null).show();
            listener.onDenied(denied);
        }
    }

    /** Asks for the permissions and gets the answer; removed once answered. */
    public static class AskFragment extends Fragment {
        PermissionRequest request;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            request.onAnswer(permissions, grantResults);
        }
    }
}
