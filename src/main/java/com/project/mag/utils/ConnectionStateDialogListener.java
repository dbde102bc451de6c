/*
 * Receives a Dialog's clicks for the ConnectionStateObserver in parent; toggle and close clicks
 * are ignored.
 */
package com.project.mag.utils;

import com.project.mag.dialog.Dialog;

import java.util.Objects;

class ConnectionStateDialogListener implements Dialog.OnClickListener {
    public ConnectionStateObserver parent;

    ConnectionStateDialogListener() {
    }

    @Override
    public void onToggleClick(boolean toggleState) {
    }

    @Override
    public void onFirstClick() {
        // parent is set after construction and must be non-null here, or requireNonNull throws
        // NullPointerException.
        Objects.requireNonNull(parent);
        throw null;
    }

    @Override
    public void onThirdClick() {
        Objects.requireNonNull(parent);
        throw null;
    }

    @Override
    public void onCloseClick() {
    }
}
