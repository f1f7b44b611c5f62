/*
 * Runnable that calls VoucherManager.initialize, so initAsync can run its network call off the
 * caller's thread.
 */
package be.solririx.events;

import android.content.Context;

final class VoucherInitTask implements Runnable
{
	final Context context;

	VoucherInitTask(Context context)
	{
		this.context = context;
	}

	@Override
	public void run()
	{
		VoucherManager.initialize(context);
	}
}
