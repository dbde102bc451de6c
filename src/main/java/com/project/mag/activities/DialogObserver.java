/*
 * Turns a Boolean update into a blocking info dialog on one of seven screens. Each constructor
 * overload records the screen together with a kind code, and onChanged switches on that code to
 * cast the target back and build the dialog. On true it shows a non-cancelable InfoDialog filled
 * from two string resources; its only button dismisses the dialog and finishes the screen. On
 * false it does nothing and leaves any dialog that is already shown in place. Kinds 0, 1 and 4
 * hold each new dialog only in a local variable and in its click handler.
 */
package com.project.mag.activities;

import androidx.lifecycle.Observer;

import com.project.mag.activities.scans.LiveScanActivity;
import com.project.mag.activities.scans.ScanActivity;
import com.project.mag.dialog.InfoDialog;

/**
 * Implements the raw Observer, so onChanged receives a plain Object and must cast it itself.
 */
public final class DialogObserver implements Observer {

    /**
     * Typed as Object so that one field can hold any of the seven screen types; kind tells
     * onChanged which cast is valid.
     */
    public final Object target;
    /**
     * Codes 0 to 6 are set only by the constructors, one code per screen type, and both fields are
     * final and set together, so the cast chosen in onChanged always matches the stored target.
     */
    public final int kind;


    public DialogObserver(final ScanPage target) {
        this.kind = 3;
        this.target = target;
    }

    /**
     * Kind 6 has no case label of its own and is handled by the default branch.
     */
    public DialogObserver(final ScanActivity target) {
        this.kind = 6;
        this.target = target;
    }


    public DialogObserver(final RegisterHardware target) {
        this.kind = 1;
        this.target = target;
    }

    public DialogObserver(final Settings target) {
        this.kind = 4;
        this.target = target;
    }

    public DialogObserver(final Location target) {
        this.kind = 0;
        this.target = target;
    }

    public DialogObserver(final LiveScanActivity target) {
        this.kind = 5;
        this.target = target;
    }

    public DialogObserver(final ScanListActivity target) {
        this.kind = 2;
        this.target = target;
    }


    @Override
    public final void onChanged(final Object o) {
        // A null value passes the (Boolean) cast but throws NullPointerException when it is
        // unboxed in the if; a non-Boolean value throws ClassCastException.
        switch (this.kind) {
            case 0: {
                final Location activity = (Location) this.target;
                if ((Boolean) o) {
                    final InfoDialog dialog = new InfoDialog(activity);
                    // Not cancelable, so back or an outside touch does not close it; the submit
                    // button is the only way out, and it also finishes the screen.
                    dialog.setCancelable(false);
                    dialog.playShowSound();
                    dialog.setDescription(activity.getString(2131952139));
                    dialog.setMessage(activity.getString(2131951857));
                    // The handler captures the local dialog, so a click closes exactly this
                    // instance; a second true value builds another dialog without closing this
                    // one.
                    dialog.onSubmitClickListener = () -> {
                        dialog.dismiss();
                        activity.finish();
                    };
                    dialog.show();
                }
                break;
            }
            // Same steps as kind 0, for the hardware registration screen.
            case 1: {
                final RegisterHardware activity = (RegisterHardware) this.target;
                if ((Boolean) o) {
                    final InfoDialog dialog = new InfoDialog(activity);
                    dialog.setCancelable(false);
                    dialog.playShowSound();
                    dialog.setDescription(activity.getString(2131952139));
                    dialog.setMessage(activity.getString(2131951857));
                    dialog.onSubmitClickListener = () -> {
                        dialog.dismiss();
                        activity.finish();
                    };
                    dialog.show();
                }
                break;
            }
            // kinds 2, 3, 5 and the default keep the dialog in the screen's dialog field and dismiss
            // the previous one first, so at most one is showing.
            case 2: {
                final ScanListActivity activity = (ScanListActivity) this.target;
                if ((Boolean) o) {
                    // replace any dialog that is still showing
                    if (activity.dialog != null) {
                        activity.dialog.dismiss();
                    }
                    activity.dialog = new InfoDialog(activity);
                    activity.dialog.setCancelable(false);
                    activity.dialog.playShowSound();
                    activity.dialog.setDescription(activity.getString(2131952139));
                    activity.dialog.setMessage(activity.getString(2131951857));
                    // Reads the field when clicked, so it dismisses whichever dialog it holds at
                    // that time.
                    activity.dialog.onSubmitClickListener = () -> {
                        activity.dialog.dismiss();
                        activity.finish();
                    };
                    activity.dialog.show();
                }
                break;
            }
            // Same replace-then-show steps as kind 2, using ScanPage's dialog field.
            case 3: {
                final ScanPage activity = (ScanPage) this.target;
                if ((Boolean) o) {
                    if (activity.dialog != null) {
                        activity.dialog.dismiss();
                    }
                    activity.dialog = new InfoDialog(activity);
                    activity.dialog.setCancelable(false);
                    activity.dialog.playShowSound();
                    activity.dialog.setDescription(activity.getString(2131952139));
                    activity.dialog.setMessage(activity.getString(2131951857));
                    activity.dialog.onSubmitClickListener = () -> {
                        activity.dialog.dismiss();
                        activity.finish();
                    };
                    activity.dialog.show();
                }
                break;
            }
            // As in kinds 0 and 1, the Settings dialog is held only locally.
            case 4: {
                final Settings activity = (Settings) this.target;
                if ((Boolean) o) {
                    final InfoDialog dialog = new InfoDialog(activity);
                    dialog.setCancelable(false);
                    dialog.playShowSound();
                    dialog.setDescription(activity.getString(2131952139));
                    dialog.setMessage(activity.getString(2131951857));
                    dialog.onSubmitClickListener = () -> {
                        dialog.dismiss();
                        activity.finish();
                    };
                    dialog.show();
                }
                break;
            }
            // LiveScanActivity keeps its dialog in activeDialog rather than in a field named
            // dialog; apart from that the steps match kind 2.
            case 5: {
                final LiveScanActivity activity = (LiveScanActivity) this.target;
                if ((Boolean) o) {
                    if (activity.activeDialog != null) {
                        activity.activeDialog.dismiss();
                    }
                    activity.activeDialog = new InfoDialog(activity);
                    activity.activeDialog.setCancelable(false);
                    activity.activeDialog.playShowSound();
                    activity.activeDialog.setDescription(activity.getString(2131952139));
                    activity.activeDialog.setMessage(activity.getString(2131951857));
                    activity.activeDialog.onSubmitClickListener = () -> {
                        activity.activeDialog.dismiss();
                        activity.finish();
                    };
                    activity.activeDialog.show();
                }
                break;
            }
            // Reached for kind 6, which the ScanActivity constructor sets, and for any other code,
            // although no constructor sets one.
            default: {
                final ScanActivity activity = (ScanActivity) this.target;
                if ((Boolean) o) {
                    if (activity.infoDialog != null) {
                        activity.infoDialog.dismiss();
                    }
                    // Stored before it is configured, so the null check above finds it on the next
                    // true value even while it is still showing.
                    activity.infoDialog = new InfoDialog(activity);
                    activity.infoDialog.setCancelable(false);
                    activity.infoDialog.playShowSound();
                    activity.infoDialog.setDescription(activity.getString(2131952139));
                    activity.infoDialog.setMessage(activity.getString(2131951857));
                    activity.infoDialog.onSubmitClickListener = () -> {
                        activity.infoDialog.dismiss();
                        activity.finish();
                    };
                    activity.infoDialog.show();
                }
                break;
            }

        }
    }
}
