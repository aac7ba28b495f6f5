/*
 * Writes an int through ConfigurationManager while one activity is registered with UIUtility. It
 * then registers a new activity and reads the value back, so stored ints must persist beyond the
 * activity that wrote them.
 */
package com.ralreno.framework;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ralreno.framework.ui.UIUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationManagerTest
{
	@Test
	public void keptIntsOutliveTheActivityThatWroteThem()
	{
		UIUtility.setMainActivity(Robolectric.buildActivity(Activity.class).setup().get());
		// Nothing is stored yet, so the default 0 comes back.
		assertEquals(0, ConfigurationManager.getInstance().getInt("Mode", 0));
		ConfigurationManager.getInstance().putInt("Mode", 2);

		// The new activity replaces the first as main activity before the read.
		UIUtility.setMainActivity(Robolectric.buildActivity(Activity.class).setup().get());

		assertEquals(2, ConfigurationManager.getInstance().getInt("Mode", 0));
	}
}
