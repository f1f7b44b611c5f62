/*
 * Runs startSetup on the singleton, on the thread that getInstance starts.
 */
package be.solririx.donate;

final class SetupRunnable implements Runnable {

    @Override
    public void run() {
        DonateUtil.instance.startSetup();
    }
}
