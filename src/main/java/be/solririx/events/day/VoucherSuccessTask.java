package be.solririx.events.day;

/**
 * Runs when a voucher check succeeds. It returns the form to an enabled, cleared state and then
 * redraws the list of active vouchers.
 */
class VoucherSuccessTask implements Runnable {
    final VoucherFragment fragment;

    VoucherSuccessTask(VoucherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // success
        fragment.setState(2);
        // sets txt_active_vouchers
        fragment.refreshVouchers();
    }
}
