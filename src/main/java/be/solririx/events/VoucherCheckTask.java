/*
 * Registers one voucher on whichever thread runs the task, then runs the success or failure
 * callback, posted through the handler when one is given and run on the current thread otherwise.
 */
package be.solririx.events;

import android.content.Context;
import android.os.Handler;

final class VoucherCheckTask implements Runnable
{
	final Context context;
	final String voucher;
	final Runnable success;
	final Runnable failure;
	final Handler h;

	VoucherCheckTask(Context context, String voucher, Runnable success, Runnable failure, Handler h)
	{
		this.context = context;
		this.voucher = voucher;
		this.success = success;
		this.failure = failure;
		this.h = h;
	}

	@Override
	public void run()
	{
		// registerVoucher blocks on a network call, which is why checkVoucherAsync runs this task
		// on its own thread.
		Runnable r = VoucherManager.registerVoucher(context, voucher) ? success : failure;
		if (r != null)
		{
			if (h == null)
			{
				r.run();
			}
			else
			{
				h.post(r);
			}
		}
	}
};
