package com.ralreno.framework.utilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import android.os.Environment;

@RunWith(RobolectricTestRunner.class)
public class SDUtilityTest
{
	private File created;

	@After
	public void removeWhatWasWritten()
	{
		delete(created);
	}

	private static void delete(File file)
	{
		File[] children = file.listFiles();
		if (children != null)
		{
			for (File child : children)
			{
				delete(child);
			}
		}
		file.delete();
	}

	@Test
	public void savesAndLoadsEncodedObjects()
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SDUtility.setGameName("sdutilitytest");
		created = new File(SDUtility.getGameFolder());
		while (!created.getParentFile().exists())
		{
			created = created.getParentFile();
		}
		String path = SDUtility.getGameFolder() + "list";
		ArrayList<String> saved = new ArrayList<String>();
		saved.add("profile");
		SDUtility.saveObject(path, saved, true);

		byte[] raw = SDUtility.load(path, false);
		byte[] plain = SDUtility.load(path, true);
		assertEquals((byte) (plain[0] ^ SDUtility.code), raw[0]);
		ArrayList<String> loaded = SDUtility.loadObject(path, true);
		assertArrayEquals(saved.toArray(), loaded.toArray());
		assertNull(SDUtility.loadObject(SDUtility.getGameFolder() + "none", true));
	}
}
