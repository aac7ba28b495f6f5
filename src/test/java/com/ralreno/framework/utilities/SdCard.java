package com.ralreno.framework.utilities;

import android.os.Environment;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Mounts the SD card (SDUtility writes to a real folder here) and, after the test, removes the
 * folders the test made on it.
 */
public class SdCard extends ExternalResource
{
	private File created;

	/** Mounts the card; the first missing folder of path, and all below it, go after the test. */
	public void mount(String path)
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		created = new File(path);
		while (!created.getParentFile().exists())
			created = created.getParentFile();
	}

	@Override
	protected void after()
	{
		if (created != null)
			delete(created);
	}

	private static void delete(File file)
	{
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		file.delete();
	}
}
