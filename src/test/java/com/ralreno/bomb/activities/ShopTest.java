/*
 * Robolectric tests of the diamond shop. buy sets the SIM's subscriber ID through the telephony
 * shadow and presses one pack's buy button. Each test checks the failure message for that
 * operator's billing and that the owned count stays at 30.
 */
package com.ralreno.bomb.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.bomber.GameDriver;
import com.ralreno.rollingman.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopTest
{
	/** Puts in a SIM of the given IMSI (null: none) and buys the pack. */
	private static void buy(ShopActivity shop, String imsi, int pack)
	{
		TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSubscriberId(imsi);
		ListView packs = (ListView) shop.findViewById(R.id.listView1);
		// getChildAt indexes the rows currently laid out, so the pack index must be one of the
		// visible rows.
		packs.getChildAt(pack).findViewById(R.id.button1).performClick();
	}

	private static String owned(ShopActivity shop)
	{
		return ((TextView) shop.findViewById(R.id.own_text)).getText().toString();
	}

	@Test
	public void aChinaMobilePurchaseFailsAndTheDiamondsStay()
	{
		GameDriver game = new GameDriver();
		game.tapButton(R.array.altas9_shop);
		ShopActivity shop = game.open(game.activity, ShopActivity.class);
		// Five packs are listed, and the owned text shows 30 with its unit.
		assertEquals(5, ((ListView) shop.findViewById(R.id.listView1)).getAdapter().getCount());
		assertEquals("30个", owned(shop));

		buy(shop, "460001234567890", 4);
		assertEquals("购买失败！", ShadowToast.getTextOfLatestToast());
		assertEquals("30个", owned(shop));
		// The activity's own count matches the text, so the failed purchase changed nothing.
		assertEquals(30, game.activity.getOwnQuntity());
	}

	@Test
	public void eachOperatorAnswersThroughItsOwnBillingAndNoSimFails()
	{
		// Launched directly rather than through the menu, so this test needs no GameDriver.
		ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();

		buy(shop, "460011234567890", 0); // China Unicom
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		buy(shop, "460031234567890", 1); // China Telecom
		// This billing path reports its failure in a dialog rather than a toast.
		assertEquals("道具复活支付失败：错误代码：-1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		buy(shop, null, 2);
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		// The no-SIM toast and the next one read the same, so toasts are cleared to keep the next
		// check from passing on the old one.
		ShadowToast.reset();
		buy(shop, "310260000000000", 3); // not a Chinese operator
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		assertEquals("30个", owned(shop));
	}
}
