/*
 * Receives a user-data dialog's result: cancellation, or saving with the entered text.
 */
package de.valterio.fanclub.listeners.user;

public interface DfbUserDataDialogListener {
    void onDataChangeCancel();
    void onDataChangeSave(String text);
}
