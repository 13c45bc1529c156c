package com.synevo.iface;

import java.util.List;

/**
 * Receives the outcome of a permission request, granted and denied permissions apart.
 */

public interface IPermissionRequester {
    void onPermissionsGranted(int requestCode, List<String> grantedPermissions);

    void onPermissionsDenied(int requestCode, List<String> deniedPermissions);
}
