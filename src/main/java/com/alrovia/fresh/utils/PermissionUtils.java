/*
 * Checks runtime permissions against the given context, either one permission at a time or a whole
 * collection at once.
 */
package com.alrovia.fresh.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.annimon.stream.Stream;

import java.util.Collection;

public class PermissionUtils {

    public static boolean areGranted(@NonNull Context context, @NonNull Collection<String> permissions) {
        // allMatch returns true for an empty collection and stops at the first permission that is
        // not granted.
        return Stream.of(permissions).allMatch(permission -> isGranted(context, permission));
    }

    public static boolean isGranted(@NonNull Context context, @NonNull String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
