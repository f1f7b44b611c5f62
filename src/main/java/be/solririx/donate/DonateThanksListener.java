/*
 * On a successful purchase, shows a short thanks toast and redraws the fragment so the
 * confirmation panel can appear; failures do nothing.
 */
package be.solririx.donate;

import android.widget.Toast;

class DonateThanksListener extends ResultCallback {
	final DonateFragment fragment;
	DonateThanksListener(DonateFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onResult(boolean success) {
		if(success) {
			Toast.makeText(fragment.getActivity(), Strings.donate_toast_thanks, Toast.LENGTH_SHORT).show();
			fragment.updateViews(); //to reflect the newly added purchase
		}
	}

}
