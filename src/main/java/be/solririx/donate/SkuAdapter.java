/*
 * Spinner adapter that draws each Sku as a row from the listitem_sku layout, filling title,
 * description, price and icon. A row is inflated with the fragment's activity only when no
 * recycled view is passed in.
 */
package be.solririx.donate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class SkuAdapter extends ArrayAdapter<Sku> {
	final DonateFragment fragment;
	
	SkuAdapter(DonateFragment fragment, Context ctx, int txtViewSpinnerItem, Sku[] products) {
		super(ctx, txtViewSpinnerItem, products);
		this.fragment = fragment;
	}

	private void setText(View row, int txtViewId, String text) {
		((TextView)row.findViewById(txtViewId)).setText(text);
	}
	
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids stay stable only while the product array is
		// unchanged.
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		return LayoutIds.listitem_sku;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		View row = v;

		// A passed-in row is reused as is, so it must come from the same layout, because setText
		// casts the found view to TextView.
		if (row == null) {
			row = View.inflate(fragment.getActivity(), LayoutIds.listitem_sku, null);
		}

		Sku sku = getItem(position);

		if(sku != null) {
			setText(row, ViewIds.text, sku.title);
			setText(row, ViewIds.descriptionTxt, sku.description);
			setText(row, ViewIds.priceTxt, sku.price);
			
			ImageView img = (ImageView) row.findViewById(ViewIds.img);
			img.setImageResource(sku.iconRes);
		}

		return row;

	}
}
