/*
 * Requests Android runtime permissions and passes the answer back to a listener. checkPermissions
 * asks only for permissions not already held. If none are missing, the listener is called at once;
 * otherwise the listener is stored under a random request code, and that code is passed to the
 * system request. The activity must forward its permission result to managePermissionsResult,
 * which finds the listener by the same code, removes it and reports whether every permission was
 * granted.
 */
package com.sylazo.fsa.we_dashboard.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.legacy.app.ActivityCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class PermissionUtils {
    /**
     * Pending listeners keyed by request code. This is static state shared by all callers, and an
     * entry stays here until its code is answered or replaced.
     */
    static HashMap<Integer, PermissionListener> listenerMaps = new HashMap<>();

    public interface PermissionListener {
        void permissionGranted(boolean granted);
    }

    public static void checkPermissions(Activity activity, String[] permissions, PermissionListener listener) {
        ArrayList<String> permissionsToRequest = new ArrayList<>();

        for (String permission : permissions)
            if (!hasPermission(activity, permission))
                permissionsToRequest.add(permission);

        // With a null listener no request is made at all, even when permissions are missing.
        if (listener != null) {
            if (permissionsToRequest.isEmpty())
                listener.permissionGranted(true);
            else {
                Random rand = new Random();
                // Codes range from 0 to 31999, and putting a code that is already pending replaces
                // the earlier listener.
                int uniqueId = rand.nextInt(32000);
                String[] permissionsArray = new String[permissionsToRequest.size()];
                permissionsToRequest.toArray(permissionsArray);
                listenerMaps.put(uniqueId, listener);
                requestPermission(activity, permissionsArray, uniqueId);
            }
        }
    }

    public static void checkPermissions(Activity activity, ArrayList<String> permissions, PermissionListener listener) {
        String[] permissionsArray = new String[permissions.size()];
        permissions.toArray(permissionsArray);
        checkPermissions(activity, permissionsArray, listener);
    }

    public static void managePermissionsResult(int uniqueId, String[] permissions, int[] grantResults) {
        // A code with no stored listener, such as one already answered, is ignored.
        PermissionListener listener = listenerMaps.get(uniqueId);

        if (listener != null) {
            listenerMaps.remove(uniqueId);
            boolean permissionsGranted = true;

            // Any single denial makes the answer false. An empty results array leaves it true.
            for (int result : grantResults)
                if (!permissionsGranted || result != PackageManager.PERMISSION_GRANTED)
                    permissionsGranted = false;

            listener.permissionGranted(permissionsGranted);
        }
    }

    private static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static void requestPermission(Activity activity, String[] permissions, int uniqueId) {
        ActivityCompat.requestPermissions(activity, permissions, uniqueId);
    }
}
