// Stand-in for XXPermissions' OnPermissionCallback (not served): gets the permissions Android granted and those it denied.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** Called when some were granted; all tells whether every asked permission was. */
    void onGranted(List<String> permissions, boolean all);

    /** Called when some were denied; never tells whether Android will no longer ask for one of them. */
    void onDenied(List<String> permissions, boolean never);
}
