/*
 * Clears checking first, so the redraw inside enableDonate or disableDonate leaves the wait panel.
 */
package be.solririx.donate;

class SetupListener extends ResultCallback {
	final DonateFragment fragment;
	SetupListener(DonateFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onResult(boolean success) {
		fragment.checking = false;
		if(!success)
			fragment.disableDonate();
		else
			fragment.enableDonate();
	}

}
