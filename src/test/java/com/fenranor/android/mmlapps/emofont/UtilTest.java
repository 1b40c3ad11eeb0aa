/*
 * Checks that Util.getAllFile returns one FileManager per font package in a fixed order. Each
 * entry carries its display name, its .mtz file name and the raw resource id whose bytes match the
 * file of that name in the source tree.
 */
package com.fenranor.android.mmlapps.emofont;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	/**
	 * Drains the stream into memory and closes it; InputStream.transferTo needs Java 9 or later.
	 */
	static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		in.close();
		return out.toByteArray();
	}

	@Test
	public void getAllFileMakesOneEntryPerFontPackageNamedByListtext() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ArrayList<FileManager> items = new Util().getAllFile(context);

		assertEquals(2, items.size());
		String[] fields = { "dejavu_sans", "dejavu_serif" };
		String[] names = { "DejaVu Sans", "DejaVu Serif" };
		int[] ids = { R.raw.dejavu_sans, R.raw.dejavu_serif };
		for (int i = 0; i < items.size(); i++) {
			FileManager item = items.get(i);
			assertEquals(names[i], item.getName());
			assertEquals(fields[i] + ".mtz", item.getFileName());
			assertEquals(ids[i], item.getFileResource());
			// Opening the stored id and reading src/main/res/raw under the stored file name shows
			// that both point to the same file.
			assertArrayEquals(Files.readAllBytes(Paths.get("src/main/res/raw", item.getFileName())),
					read(context.getResources().openRawResource(item.getFileResource())));
		}
	}
}
