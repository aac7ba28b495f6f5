/*
 * Checks that SDUtility writes an object to the game folder on external storage with its bytes
 * encoded, and reads it back. The SdCard rule mounts the storage before the folder is used and
 * deletes the folders the test made once it ends.
 */
package com.ralreno.framework.utilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SDUtilityTest
{
	@Rule
	public final SdCard sdCard = new SdCard();

	@Test
	public void savesAndLoadsEncodedObjects()
	{
		SDUtility.setGameName("sdutilitytest");
		sdCard.mount(SDUtility.getGameFolder());
		String path = SDUtility.getGameFolder() + "list";
		ArrayList<String> saved = new ArrayList<String>();
		saved.add("profile");
		SDUtility.saveObject(path, saved, true);

		byte[] raw = SDUtility.load(path, false);
		byte[] plain = SDUtility.load(path, true);
		// With encoding on, the first stored byte is the plain byte XOR SDUtility.code.
		assertEquals((byte) (plain[0] ^ SDUtility.code), raw[0]);
		ArrayList<String> loaded = SDUtility.loadObject(path, true);
		assertArrayEquals(saved.toArray(), loaded.toArray());
		// A missing file gives null, not an exception.
		assertNull(SDUtility.loadObject(SDUtility.getGameFolder() + "none", true));

		// a file holding a type the game never saves is not read
		SDUtility.saveObject(path, new HashMap<String, String>(), true);
		assertNull(SDUtility.loadObject(path, true));
	}
}
