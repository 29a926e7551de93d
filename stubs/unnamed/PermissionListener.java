package unnamed;

import java.util.ArrayList;

/** Part of the permission stand-in (see PermissionRequest): told the outcome of a check. */
public interface PermissionListener {
    void onGranted();

    void onDenied(ArrayList<String> deniedPermissions);
}
