package be.solririx.events.day;

/**
 * Runs when a voucher check fails. It shows the invalid-code state and then redraws the list of
 * active vouchers.
 */
class VoucherFailureTask implements Runnable {
    final VoucherFragment fragment;

    VoucherFailureTask(VoucherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setState(3);
        fragment.refreshVouchers();
    }
}
