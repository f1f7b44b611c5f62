/*
 * Records multi-choice dialog toggles: the clicked row index is mapped through shareKeys to a key,
 * and the row's checked state is stored under that key in shareSelection.
 */
package be.solririx.events.activities;

import android.content.DialogInterface;

class ChoiceDialogListener implements DialogInterface.OnMultiChoiceClickListener {
    final EventDetailsActivity activity;

    ChoiceDialogListener(EventDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        int key = (Integer) activity.shareKeys.get(which);
        activity.shareSelection.put(key, isChecked);
    }
}
