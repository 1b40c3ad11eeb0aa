/*
 * Drives MainActivity under Robolectric through its list rows, their buttons and the dialogs those
 * open, then checks which files land on disk, which activities start, and which toasts and media
 * deletions follow. Each test begins from launch, which sets up the activity and idles the main
 * looper so the rows exist. Helpers click a view, idle again and read the result back from
 * Robolectric shadows. Whether a theme manager resolves is set by makeLaunchable and storage state
 * by ShadowEnvironment, so a test sets both before pressing a row. Background copies are waited on
 * by polling in awaitStartedActivity.
 */
package com.fenranor.android.mmlapps.emofont;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The package that tests register as launchable so the row button takes the install path;
	 * withoutThemeManagerButtonOpensHelpWithSettings leaves it unregistered and gets the help
	 * dialog instead.
	 */
	static final String HUAWEI = "com.huawei.android.thememanager";

	MainActivity activity;
	ListView list;

	@Before
	public void launch() {
		// setup() runs create, start and resume and makes the window visible, so the ListView gets
		// laid out and getChildAt can return rows.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs whatever setup posted to the main looper, so the list has attached its rows before
		// it is read.
		idle();
		list = activity.findViewById(R.id.list);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Registers a MAIN/LAUNCHER ResolveInfo for pkg with the shadow package manager, so a launcher
	 * query for that package resolves; it stays registered for the rest of the test, and more
	 * packages can be added alongside.
	 */
	static void makeLaunchable(String pkg) {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = pkg + ".Main";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
	}

	View row(int i) {
		return list.getChildAt(i);
	}

	AlertDialog pressRowButton(int i) {
		row(i).findViewById(R.id.button1).performClick();
		idle();
		// This is the newest dialog Robolectric recorded, which is the one the click opened only
		// if the click opened one.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	/** ToolTask sleeps 500 ms in the background before it starts the theme manager. */
	Intent awaitStartedActivity() throws Exception {
		Intent started = null;
		// Polls every 50 ms for up to 5000 ms, about 100 tries, idling the main looper each time
		// so work posted back to it runs and its startActivity is recorded; each call consumes one
		// started intent.
		for (int waited = 0; started == null && waited < 5000; waited += 50) {
			Thread.sleep(50);
			idle();
			started = shadowOf(activity).getNextStartedActivity();
		}
		assertNotNull(started);
		return started;
	}

	static byte[] raw(String fileName) throws Exception {
		// The path is relative to the working directory the tests run in, and these bytes are what
		// a copy must match.
		return Files.readAllBytes(Paths.get("src/main/res/raw", fileName));
	}

	@Test
	public void listShowsOneRowPerFontPackage() {
		String[] names = { "DejaVu Sans", "DejaVu Serif" };
		// Count and order follow getAllFile: two packages, two rows.
		assertEquals(names.length, list.getChildCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) row(i).findViewById(R.id.txtName)).getText().toString());
			assertNotNull(((ImageView) row(i).findViewById(R.id.imge)).getDrawable());
		}
	}

	@Test
	public void installCopiesPackageToThemeFolderThenOpensThemeManager() throws Exception {
		makeLaunchable(HUAWEI);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File installed = new File(Environment.getExternalStorageDirectory(), "MIUI/theme/dejavu_sans.mtz");

		// The positive button of the install dialog must copy nothing.
		press(pressRowButton(0), AlertDialog.BUTTON_POSITIVE);
		assertFalse(installed.exists());

		// A copy that fails leaves no empty file behind, so the next copy is not skipped.
		FileManager entry = (FileManager) list.getAdapter().getItem(0);
		int resource = entry.getFileResource();
		// Resource id 0 makes opening the raw resource fail; the adapter holds this same object,
		// so it is restored afterwards.
		entry.setFileResource(0);
		press(pressRowButton(0), AlertDialog.BUTTON_NEGATIVE);
		// The theme manager is still started after the failed copy, so awaiting it shows the task
		// finished before the file is checked.
		awaitStartedActivity();
		assertFalse(installed.exists());
		entry.setFileResource(resource);

		press(pressRowButton(0), AlertDialog.BUTTON_NEGATIVE);
		// With the id restored, the same press copies the whole package, byte for byte, into
		// MIUI/theme on external storage.
		assertArrayEquals(raw("dejavu_sans.mtz"), Files.readAllBytes(installed.toPath()));

		assertEquals(HUAWEI, awaitStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void installWithoutStorageUsesCacheDirAndKeepsExistingFile() throws Exception {
		makeLaunchable(HUAWEI);
		// With storage unmounted, installs go to the activity's cache directory instead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		File existing = new File(activity.getCacheDir(), "dejavu_serif.mtz");
		// A three-byte file placed ahead of time under the second package's name must survive that
		// package's install, so an existing file is not overwritten.
		Files.write(existing.toPath(), new byte[] { 1, 2, 3 });

		press(pressRowButton(0), AlertDialog.BUTTON_NEGATIVE);
		press(pressRowButton(1), AlertDialog.BUTTON_NEGATIVE);
		// One await per install, since each call consumes one started intent.
		awaitStartedActivity();
		awaitStartedActivity();

		assertArrayEquals(raw("dejavu_sans.mtz"), Files.readAllBytes(new File(activity.getCacheDir(), "dejavu_sans.mtz").toPath()));
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(existing.toPath()));
	}

	@Test
	public void withoutThemeManagerButtonOpensHelpWithSettings() {
		// Nothing is launchable here, so the row button opens the help dialog; its negative button
		// opens system Settings and its positive one only closes it.
		AlertDialog help = pressRowButton(0);
		press(help, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

		help = pressRowButton(0);
		press(help, AlertDialog.BUTTON_POSITIVE);
		assertFalse(help.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void rowTapDeletesInstalledFileAndItsMediaEntry() throws Exception {
		makeLaunchable(HUAWEI);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File installed = new File(Environment.getExternalStorageDirectory(), "MIUI/theme/dejavu_sans.mtz");
		press(pressRowButton(0), AlertDialog.BUTTON_NEGATIVE);
		awaitStartedActivity();

		// With only HUAWEI launchable, tapping the row keeps the file, shows one toast and sends
		// no delete through the content resolver.
		row(0).performClick();
		idle();
		assertTrue(installed.exists());
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(shadowOf(activity.getContentResolver()).getDeleteStatements().isEmpty());

		// Once this second package resolves, the tap opens a dialog whose negative button deletes
		// the file and sends one delete selected by its absolute path, then a second toast.
		makeLaunchable("com.android.thememanager");
		row(0).performClick();
		idle();
		press((AlertDialog) ShadowAlertDialog.getLatestDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(installed.exists());
		List<ShadowContentResolver.DeleteStatement> deletes = shadowOf(activity.getContentResolver()).getDeleteStatements();
		assertEquals(1, deletes.size());
		assertArrayEquals(new String[] { installed.getAbsolutePath() }, deletes.get(0).getSelectionArgs());
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
