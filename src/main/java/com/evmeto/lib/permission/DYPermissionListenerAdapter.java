package com.evmeto.lib.permission;

import java.util.List;

/**
 * Outcome of a permission request: all granted, some denied (the system may ask again), or some
 * rejected for good ("don't ask again"). Every method does nothing; override the ones needed.
 */
public class DYPermissionListenerAdapter {

    public void onPermissionGranted(List<String> permissions) {
    }

    public void onPermissionDenied(List<String> permissions) {
    }

    public void onPermissionRejected(List<String> permissions) {
    }
}
