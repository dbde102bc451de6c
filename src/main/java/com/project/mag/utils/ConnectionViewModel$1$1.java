package com.project.mag.utils;

import com.project.mag.dialog.Dialog;

import java.util.Objects;

class ConnectionViewModel$1$1 implements Dialog.OnClickListener {
    public ConnectionViewModel$1 parent;

    ConnectionViewModel$1$1() {
    }

    @Override
    public void onToggleClick(boolean toggleState) {
    }

    @Override
    public void onFirstClick() {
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
