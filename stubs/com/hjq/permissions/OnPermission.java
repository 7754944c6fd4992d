// Stand-in for XXPermissions' older OnPermission callback (not served): gets the permissions Android granted and those it denied.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /** Called when some were granted; all tells whether every asked permission was. */
    void hasPermission(List<String> granted, boolean all);

    /** Called when some were denied; never tells whether Android will no longer ask for one of them. */
    void noPermission(List<String> denied, boolean never);
}
