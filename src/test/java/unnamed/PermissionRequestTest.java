/*
 * Robolectric tests for PermissionRequest, the builder that takes a listener, a rationale and a
 * set of permissions and then runs check. Permissions that are already held must give onGranted at
 * once with no request. Missing permissions must be asked for, and the answer, passed back through
 * the activity's onRequestPermissionsResult, decides between onGranted and onDenied. Grants and
 * refusals are set on the application's shadow.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {
    /**
     * Holds "granted" or the names passed to onDenied, so one list records either outcome.
     */
    private final List<String> outcome = new ArrayList<>();
    /**
     * Grants and refusals are set here on the application's shadow.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /**
     * Asks for camera and storage together on every call.
     */
    private void check() {
        PermissionRequest.with(activity)
                .listener(new PermissionListener() {
                    @Override
                    public void onGranted() {
                        outcome.add("granted");
                    }

                    @Override
                    public void onDenied(ArrayList<String> deniedPermissions) {
                        outcome.addAll(deniedPermissions);
                    }
                })
                .rationale("Please turn on permissions")
                .permissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    @Test
    public void heldPermissionsAreGrantedAtOnceAndMissingOnesAreAskedFor() {
        // With both held, onGranted fires at once and no request is recorded.
        app.grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        check();
        assertEquals(Arrays.asList("granted"), outcome);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        outcome.clear();
        // Only storage is now missing, so only storage is requested.
        app.denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        check();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // Feeds the answer back through the activity; one grant for the one requested permission
        // leads to onGranted.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList("granted"), outcome);
    }

    @Test
    public void aRefusalTellsWhichWereDenied() {
        // Both are denied, so both are requested.
        app.denyPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        check();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Camera is granted and storage refused, so onDenied receives only storage.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), outcome);
    }
}
