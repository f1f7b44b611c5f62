/*
 * Shows the donation screen and switches among the wait, no-network, donate and confirmation
 * panels using two flags. checking stays true until the helper's setup callback fires, and ready
 * holds that callback's result. onStart registers SetupListener with the shared DonateUtil; the
 * callback clears checking and calls enableDonate or disableDonate, which redraw. Buy clicks go
 * through BuyClickListener, and a successful purchase redraws via DonateThanksListener.
 */
package be.solririx.donate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

//a fragment where the user can donate some money
public class DonateFragment extends Fragment {

	public static DonateFragment instance = null; //set to the fragment that started the purchase flow
	
	final ResultCallback thanksListener = new DonateThanksListener(this);
	
	Spinner skuSpinner;	
	private Button buyButton;

	private View donateView, noNetworkView, waitView, confirmView;
	private boolean ready = false;
	boolean checking = true; //waiting for the helper to be ready

	private final View.OnClickListener buyClickListener = new BuyClickListener(this);
	private final ResultCallback setupListener = new SetupListener(this);
	
	public DonateFragment() {
		
	}

	/**
	 * Registers the setup callback before drawing; since checking starts true, the updateViews
	 * call here shows only the wait panel until the callback runs.
	 */
	@Override
	public void onStart() {
		this.getHelper().whenReady(setupListener);
		super.onStart();
		updateViews();
	}
	
	final void disableDonate() {
		ready = false;
		updateViews();
	}
	
	final void enableDonate() {
		ready = true;
		updateViews();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		DonateUtil helper = getHelper();
		if(helper != null)
			helper.onActivityResult(requestCode, resultCode, data);
	}
	


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(LayoutIds.fragment_donate, container, false);
		bindViews(rootView);
		if(buyButton != null)
			buyButton.setOnClickListener(buyClickListener);
		return rootView;
	}

	final void bindViews(View rootView) {
		if(rootView != null) {
			waitView = rootView.findViewById(ViewIds.wait);
			donateView = rootView.findViewById(ViewIds.donate);
			noNetworkView = rootView.findViewById(ViewIds.no_network);
			confirmView = rootView.findViewById(ViewIds.confirm);
			skuSpinner = (Spinner) rootView.findViewById(ViewIds.spinner1);
			buyButton = (Button) rootView.findViewById(ViewIds.button1);			
		}
	}
	
	/**
	 * Offline or not ready shows only the no-network panel with the buy button disabled; online
	 * and ready shows the donate panel, plus the confirmation when the helper reports owned
	 * donations. Any exception ends the call early and skips the spinner refill.
	 */
	final void updateViews() {
		//no activity no views to update
		try {
			if(getActivity() == null)
				return;

			bindViews(getView());
			
			// A missing wait or confirm view means the layout isn't bound yet, so nothing is
			// drawn.
			if(waitView == null || confirmView == null) {
				return;
			} else if(checking) {
				waitView.setVisibility(View.VISIBLE);
				buyButton.setVisibility(View.GONE);
				donateView.setVisibility(View.GONE);
				noNetworkView.setVisibility(View.GONE);
				confirmView.setVisibility(View.GONE);
				
				return;
			} else {
				buyButton.setVisibility(View.VISIBLE);
				buyButton.setEnabled(ready && DonateUtil.isNetworkAvailable(getActivity()));
			}
			
			//after connecting, this fragment can display:
			// 1. a no network connection warning
			// 2. a donate panel with selector panel and buy button
			// 3. plus a confirmation of the donation if already bought
			if(!DonateUtil.isNetworkAvailable(getActivity()) || !ready) {
				waitView.setVisibility(View.GONE);
				donateView.setVisibility(View.GONE);
				noNetworkView.setVisibility(View.VISIBLE);
				confirmView.setVisibility(View.GONE);
				return;
			} else {
				waitView.setVisibility(View.GONE);
				donateView.setVisibility(View.VISIBLE);
				noNetworkView.setVisibility(View.GONE);
				DonateUtil helper = getHelper();
				if(helper != null && helper.hasOwnedDonations())
				    confirmView.setVisibility(View.VISIBLE);
				else
					confirmView.setVisibility(View.GONE);				
			}
			
		} catch(Exception e) {
			return;
		}
		
		// The adapter is rebuilt on every redraw, so the selection resets; with three or more
		// products the third (index 2) is selected, and a null product array gives an empty list.
		if(getHelper() != null) {
			Sku[] skus = getHelper().getProducts();
			if(skus == null)
				skus = new Sku[0];
	        //adapter to get icon on spinner
	        ArrayAdapter<Sku> adapter = new SkuAdapter(this, getActivity(), LayoutIds.listitem_sku, skus);
	        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);	        
	        skuSpinner.setAdapter(adapter);
	        if(skus.length > 2)
	        	skuSpinner.setSelection(2);
		}		
	}
	
	final DonateUtil getHelper() {
		return DonateUtil.getInstance(this.getActivity());		
	}
	
}
