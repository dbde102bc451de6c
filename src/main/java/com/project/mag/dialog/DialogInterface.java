/*
 * Empty marker; because its simple name matches the platform's, code in this package writes
 * android.content.DialogInterface in full.
 */
package com.project.mag.dialog;

public interface DialogInterface {


}
