// Stand-in for China Unicom's billing SDK (com.unicom.dcLoader), which cannot be had here: every
// purchase answers "failed" (flag 2) through the listener; it never reports a payment.
package com.unicom.dcLoader;

import android.app.Activity;

public class Utils
{
	private static final int PAY_FAILED = 2;

	private static final Utils instance = new Utils();

	public interface UnipayPayResultListener
	{
		void PayResult(String paycode, int flag, String desc);
	}

	public static Utils getInstances()
	{
		return instance;
	}

	public void initSDK(Activity activity, int mode)
	{
	}

	public void pay(Activity activity, String paycode, UnipayPayResultListener listener)
	{
		listener.PayResult(paycode, PAY_FAILED, "billing SDK not available");
	}
}
