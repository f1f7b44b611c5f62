/*
 * Dialog button handler whose onClick does nothing, so a press triggers no action of its own.
 */
package be.solririx.events.activities;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final EventDetailsActivity activity;

    NoOpDialogListener(EventDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
