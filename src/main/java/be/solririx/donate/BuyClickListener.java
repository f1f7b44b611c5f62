/*
 * Starts a purchase for the spinner's selected Sku, rebinding views first if needed and recording
 * the fragment in DonateFragment.instance before calling the helper.
 */
package be.solririx.donate;

import android.view.View;

//send donation request
class BuyClickListener implements View.OnClickListener {
	
	final DonateFragment fragment;
	
	BuyClickListener(DonateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if(fragment.skuSpinner == null)
			fragment.bindViews(fragment.getView());

		if(fragment.skuSpinner != null) {
			Sku selected = (Sku) fragment.skuSpinner.getSelectedItem();
			if(selected != null) { 
				DonateFragment.instance = fragment;
				DonateUtil helper = fragment.getHelper();
				// No purchase is attempted while the helper is missing or reports itself
				// unavailable.
				if(helper != null && !helper.isUnavailable()) {
					helper.purchase(fragment.getActivity(), selected.skuId, fragment.thanksListener);
				}
			}
		}
	}

}
