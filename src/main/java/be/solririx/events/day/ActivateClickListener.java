package be.solririx.events.day;

import android.view.View;

/**
 * Click handler that starts VoucherFragment's activate check for the code that has been entered.
 */
class ActivateClickListener implements View.OnClickListener {
    final VoucherFragment fragment;

    ActivateClickListener(VoucherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activate();
    }
}
