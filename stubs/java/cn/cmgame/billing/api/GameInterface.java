// Stand-in for China Mobile's billing SDK (cn.cmgame.billing), which cannot be had here: every
// purchase answers "failed" (result code 2) through the callback; it never reports a payment.
package cn.cmgame.billing.api;

import android.content.Context;

public class GameInterface
{
	private static final int BILLING_RESULT_FAILED = 2;

	public interface IPayCallback
	{
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public static void doBilling(Context context, boolean useSms, boolean isRepeated, String billingIndex, Object cpParam, IPayCallback callback)
	{
		callback.onResult(BILLING_RESULT_FAILED, billingIndex, null);
	}
}
