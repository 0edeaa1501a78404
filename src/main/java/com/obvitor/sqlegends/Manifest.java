/*
 * Exposes the app's custom permission name as a compile-time string constant.
 */
package com.obvitor.sqlegends;

public final class Manifest {
    public static final class permission {
        public static final String sqlegends = "getui.permission.GetuiService.com.obvitor.sqlegends";
    }
}
