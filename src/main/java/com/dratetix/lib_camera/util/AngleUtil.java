/*
 * Holds one shared instance in INSTANCE and declares no other members.
 */
package com.dratetix.lib_camera.util;

public final class AngleUtil {

    public static final AngleUtil INSTANCE = new AngleUtil();
}
