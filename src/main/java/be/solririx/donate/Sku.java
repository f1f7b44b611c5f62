package be.solririx.donate;

import be.solririx.donate.billing.SkuDetails;

//holds a row in the UI to buy a donation
public class Sku {
	public final String skuId;	
	public String description;
	public String price;
	public final int iconRes;
	public final String title;
	
	public Sku(DonateUtil helper, String skuId, int iconRes) {
		this.skuId = skuId;
		SkuDetails d = findSkuDetails(helper);
		if(d == null) { 
			//no details available for this sku
			title = skuId;
			description = "Not found";
			// Fallback price is a fixed euro text, whatever the store's currency.
			price = "\u20ac " + "0,00";
		} else {
			title = trimTitle(d.getTitle());
			description = d.getDescription();
			price = d.getPrice();
		}
		this.iconRes = iconRes;
	}
	
	private SkuDetails findSkuDetails(DonateUtil helper) {
		// Without a helper or inventory the constructor falls back to the skuId and placeholder
		// texts.
		if(helper != null && helper.getInventory() != null)
			return helper.getInventory().getSkuDetails(skuId);
		return null;
	}
	
	//cuts the title off before the first "(", if there is one
	private static String trimTitle(String title) {
		if(title == null)
			return "";
		if(title.length() == 0)
			return "";
		
		int open = title.indexOf("(");
		if(open != -1)
			title = title.substring(0, open - 1).trim();
		return title;
	}
					
	@Override
	public String toString() {
		// ArrayAdapter's default rendering, used for the dropdown rows here, shows this text, e.g.
		// "Coffee (€ 0,00)".
		return title + " (" + price + ")";
	}
}
