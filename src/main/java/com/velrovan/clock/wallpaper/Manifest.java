/*
 * Declares this package's C2D_MESSAGE permission name as a compile-time constant.
 */
package com.velrovan.clock.wallpaper;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.velrovan.clock.wallpaper.permission.C2D_MESSAGE";
    }
}
