/*
 * Dialog button handler that calls shareEvent on the event details activity and ignores the dialog
 * and the button index.
 */
package be.solririx.events.activities;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final EventDetailsActivity activity;

    ConfirmDialogListener(EventDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.shareEvent();
    }
}
