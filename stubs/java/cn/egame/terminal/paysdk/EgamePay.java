// Stand-in for China Telecom's billing SDK (cn.egame.terminal.paysdk), which cannot be had here:
// every purchase answers payFailed with an error code; it never reports a payment.
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

public class EgamePay
{
	private static final int PAY_ERROR_NO_SDK = -1;

	public static void init(Activity activity)
	{
	}

	public static void pay(Activity activity, Map<String, String> payParams, EgamePayListener listener)
	{
		listener.payFailed(payParams, PAY_ERROR_NO_SDK);
	}
}
