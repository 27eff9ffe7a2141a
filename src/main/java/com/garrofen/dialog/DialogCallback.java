/*
 * Notified by DebugDialog.onClick after a server choice is saved.
 */
package com.garrofen.dialog;

public interface DialogCallback {
    void lodingDissmiss();

}
