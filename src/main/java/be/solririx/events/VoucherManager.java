/*
 * Keeps voucher codes and a SKU list as comma-joined strings under the keys "vouchers" and "SKU"
 * in the private "voucher" shared preferences, and syncs both with a remote service. The first
 * call that passes a context stores the application context and starts a background initialize.
 * initialize asks the status endpoint, keyed by the device's ANDROID_ID and the stored codes, for
 * the active codes and SKUs. registerVoucher sends a new code to the register endpoint and, on
 * success, stores the returned code and repeats the status query.
 */
package be.solririx.events;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

import be.solririx.donate.DonateUtil;

public class VoucherManager
{
	/**
	 * Application context shared by every method here; getPrefs throws IllegalThreadStateException
	 * while it is still null.
	 */
	private static Context appContext;

	public static void checkVoucherAsync(final Context context, final String voucher, final Handler h, final Runnable success, final Runnable failure)
	{
		ensureContext(context);
		new Thread(new VoucherCheckTask(context, voucher, success, failure, h)).start();
	}

	/**
	 * Matches sku_check against the saved SKU list, not against the voucher codes, so a stored SKU
	 * string "A,B" matches "B". A missing context or any other exception yields false.
	 */
	public static boolean hasVoucher(Context ctx, String sku_check)
	{
		boolean matches = false;
		try
		{
			ensureContext(ctx);
			String[] skuArray = getSkus(ctx);
			for (String sku : skuArray)
			{
				if (sku.equals(sku_check))
				{
					matches = true;
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			//ignore
		}
		return matches;
	}

	/**
	 * An empty store gives an array holding one empty string, not an empty array, because
	 * String.split on "" returns one empty element.
	 */
	public static String[] getVouchers()
	{
		String vouchers = getStoredVouchers();
		return vouchers.split(",");
	}

	public static void initAsync(Context ctx)
	{
		setContext(ctx);
		if (!initialized && !initializing)
		{
			new Thread(new VoucherInitTask(ctx)).start();
		}
	}

	/**
	 * The HashSet drops duplicates, and the empty entry of an empty store. The saved order is the
	 * set's iteration order, not insertion order.
	 */
	private static void addVoucher(String voucher)
	{
		String[] vcrs1 = getVouchers();
		HashSet<String> vcrs = new HashSet<>();
		Collections.addAll(vcrs, vcrs1);
		vcrs.remove("");
		vcrs.add(voucher);
		vcrs1 = vcrs.toArray(new String[vcrs.size()]);
		saveVouchers(vcrs1);
	}

	/**
	 * initialized is set in a finally block, so a failed fetch still counts as done, and
	 * initialization is not retried while the process lives.
	 */
	private static boolean initialized = false;
	private static boolean initializing = false;

	/**
	 * Runs on the calling thread and makes a network call when vouchers are stored. initAsync
	 * therefore calls it from a background thread. Synchronized, so threads that several initAsync
	 * calls start run it once.
	 */
	public static synchronized void initialize(Context ctx)
	{
		if (!initialized && !initializing)
		{
			try
			{
				// The context is stored before the flag is set, since setContext ignores it
				// once initialization has started.
				setContext(ctx);
				initializing = true;
				fetchVoucherStatus();
			}
			finally
			{
				initialized = true;
				initializing = false;
			}
			// Runs after the flags flip, so the initAsync call inside hasVoucher starts no second
			// thread, and the check reads the SKU list that was just fetched.
			if (hasVoucher(ctx, "CLEAR_DONATE"))
			{
				DonateUtil.queryDonationStatus(ctx);
				DonateUtil.clearDonationFlag(ctx);
			}
			if (hasVoucher(ctx, "CLEAR_VOUCHER"))
			{
				// Only "vouchers" is blanked here; the SKU list stays until a later status fetch
				// finds no stored codes and clears it.
				clearVouchers();
			}
		}
	}

	private static SharedPreferences getPrefs()
	{
		ensureContext(appContext);
		return appContext.getSharedPreferences("voucher", Context.MODE_PRIVATE);
	}
	private static void ensureContext(Context ctx)
	{
		if (ctx != null)
		{
			initAsync(ctx);
		}
		if (appContext == null)
		{
			throw new IllegalThreadStateException();
		}
	}
	/**
	 * Stores the application context rather than ctx itself. Once initialization has started the
	 * call is ignored, so the first stored context stays; a null ctx before then throws
	 * NullPointerException.
	 */
	private static void setContext(Context ctx)
	{
		if (!initialized && !initializing)
		{
			if (ctx == null)
				throw new NullPointerException();
			appContext = ctx.getApplicationContext();
		}
	}
	private static String[] getSkus(Context ctx)
	{
		String[] skuArray;
		try
		{
			ensureContext(ctx);
			SharedPreferences prefs = getPrefs();
			String sku_string = prefs.getString("SKU", "");
			if ("".equals(sku_string))
			{
				skuArray = new String[0];
			}
			else
			{
				skuArray = sku_string.split(",");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			//ignore
			skuArray = new String[0];
		}
		return skuArray;
	}

	private static String getStoredVouchers()
	{
		SharedPreferences prefs = getPrefs();
		return prefs.getString("vouchers", "");
	}
	private static void saveVouchers(String[] vouchers)
	{
		String vcrs = TextUtils.join(",", vouchers);
		SharedPreferences.Editor e = getPrefs().edit();
		e.putString("vouchers", vcrs);
		e.apply();
	}

	/**
	 * With no stored codes the SKU list is cleared without a network call, and when offline both
	 * lists stay as they are. Only a reply whose result is true replaces them, codes first, so a
	 * reply with no "SKU" array leaves the new codes next to the old SKUs.
	 */
	private static void fetchVoucherStatus()
	{
		String stored = getStoredVouchers();
		if ("".equals(stored))
		{
			saveSkus("");
		}
		else if (!AppUtils.isOnline(appContext)) //check connection
		{
			return;
		}
		else
		{
			Uri.Builder builder = new Uri.Builder();
			builder.scheme("https")
				  .authority("codes.example")
				  .appendPath("android")
				  .appendPath("status")
				  .appendPath(Settings.Secure.getString(appContext.getContentResolver(),
										  Settings.Secure.ANDROID_ID))
				  .appendPath(stored);
			String uri = builder.build().toString();
			try
			{
				JSONObject result = AppUtils.fetchJson(uri);
				if (result != null)
				{
					if (result.getBoolean("result"))
					{
						JSONArray vouchers = result.getJSONArray("active");
						String[] vcrs = new String[vouchers.length()];
						for (int i = 0; i < vcrs.length; ++i)
						{
							vcrs[i] = vouchers.getString(i);
						}
						saveVouchers(vcrs);

						JSONArray skuList = result.getJSONArray("SKU");
						String[] vcrs1 = new String[skuList.length()];
						for (int i = 0; i < vcrs1.length; ++i)
						{
							vcrs1[i] = skuList.getString(i);
						}
						saveSkuList(vcrs1);
					}
				}
			}
			catch (Exception e)
			{
				//ignore
			}
		}
	}

	private static void saveSkuList(String[] vcrs1)
	{
		String vcrs = TextUtils.join(",", vcrs1);
		saveSkus(vcrs);
	}

	private static void saveSkus(String vcrs)
	{
		SharedPreferences.Editor e = getPrefs().edit();
		e.putString("SKU", vcrs);
		e.apply();
	}

	private static void clearVouchers()
	{
		SharedPreferences.Editor e = getPrefs().edit();
		e.putString("vouchers", "");
		e.apply();
	}

	static boolean registerVoucher(Context ctx, String voucher)
	{
		boolean success = false;
		try
		{
			ensureContext(ctx);
			// A null or empty code, or no connection, returns false without sending a request.
			if (voucher != null && !"".equals(voucher))
			{
				if (AppUtils.isOnline(appContext))
				{
					Uri.Builder builder = new Uri.Builder();
					builder.scheme("https")
						  .authority("codes.example")
						  .appendPath("android")
						  .appendPath("register")
						  .appendPath(Settings.Secure.getString(appContext.getContentResolver(),
										  Settings.Secure.ANDROID_ID))
						  .appendPath(voucher)
						  .appendPath(appContext.getString(StringResources.appid));
					String uri = builder.build().toString();
					JSONObject result = AppUtils.fetchJson(uri);
					if (result != null && result.getBoolean("result"))
					{
						// The code returned by the server is what gets stored, in place of the
						// code that was passed in.
						voucher = result.getString("voucher");
						addVoucher(voucher);
						// apply updates the in-memory preferences at once, so this status query
						// already sees the code added above.
						fetchVoucherStatus();
						success = true;
					}
				}
			}
		}
		catch (Exception e)
		{
			//ignore
		}
		return success;
	}
}
