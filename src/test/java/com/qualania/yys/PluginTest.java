/*
 * Robolectric tests for the plug-in's static calls. Before each test, YYSActivity is created and a
 * handler is installed that records every event as a string. Each test then calls Plugin and
 * checks the recorded strings or Robolectric's shadow state. Results delivered through the main
 * looper are checked only after idle() has drained it.
 */
package com.qualania.yys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PluginTest
{
	private YYSActivity act;
	/**
	 * Holds "id:message" for each onEvent and "id=value" for each onValue, in arrival order, so a
	 * whole sequence can be compared as one toString().
	 */
	private final List<String> got = new ArrayList<String>();

	@Before
	public void start()
	{
		// The pid has to be set before the activity is created, because onCreate copies
		// Process.myPid() into Plugin.pid, which startHandsTheActivityToPlugin expects to be 77.
		ShadowProcess.setPid(77);
		act = Robolectric.setupActivity(YYSActivity.class);
		Plugin.setupEventHandler(new IEvent()
		{
			public void onEvent( int eventID, String message )
			{
				got.add(eventID + ":" + message);
			}

			public void onValue( int eventID, int value )
			{
				got.add(eventID + "=" + value);
			}
		});
	}

	/**
	 * Runs everything queued on the main looper; until then the handler has not been called.
	 */
	private void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startHandsTheActivityToPlugin()
	{
		assertSame(act, Plugin._ins);
		assertSame(act, UnityPlayer.currentActivity);
		assertEquals(77, Plugin.pid);
		assertTrue(Plugin.actMgr != null);
	}

	@Test
	public void eventsReachTheHandlerOnTheUiThreadAndAreDroppedWithoutActivity()
	{
		Plugin.onEvent(1, "a");
		Plugin.onValue(2, 3);
		idle();
		assertEquals("[1:a, 2=3]", got.toString());
		// With no activity, both later calls are dropped, so the list still holds only the first
		// two entries.
		Plugin._ins = null;
		Plugin.onEvent(1, "b");
		Plugin.onValue(2, 4);
		idle();
		assertEquals(2, got.size());
	}

	@Test
	public void loadRawFileReadsAnAssetAndGivesEmptyForAMissingOne()
	{
		assertArrayEquals("yys".getBytes(), Plugin.loadRawFile("a.txt"));
		// A missing asset yields a zero-length array, not null.
		assertEquals(0, Plugin.loadRawFile("none.txt").length);
	}

	@Test
	public void fileExists()
	{
		assertTrue(Plugin.FileExists("a.txt"));
		assertFalse(Plugin.FileExists("none.txt"));
	}

	@Test
	public void showToast()
	{
		assertTrue(Plugin.showToast("hi", true));
		assertEquals("hi", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		// Empty text returns false.
		assertFalse(Plugin.showToast("", false));
	}

	private String apk() throws Exception
	{
		// Each call makes an empty file on external storage; if the file already exists, the path
		// is simply reused.
		File f = new File(Environment.getExternalStorageDirectory(), "g.apk");
		f.createNewFile();
		return f.getPath();
	}

	@Test
	public void installApkViewsTheApkThroughTheFileProvider() throws Exception
	{
		shadowOf(act.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		shadowOf(act.getPackageManager()).setCanRequestPackageInstalls(true);
		assertTrue(Plugin.installApk(apk()));
		idle();
		Intent i = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("application/vnd.android.package-archive", i.getType());
		assertTrue(i.getData().toString().startsWith("content://com.qualania.yys.fileprovider/"));
	}

	@Test
	public void installApkAsksForWhatItLacksAndLaunchesNothingForABadPath() throws Exception
	{
		ShadowApplication app = shadowOf(act.getApplication());
		// The first call lacks the read permission, so a permission request is expected instead of
		// an install.
		shadowOf(act.getPackageManager()).setCanRequestPackageInstalls(false);
		Plugin.installApk(apk());
		idle();
		assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(act).getLastRequestedPermission().requestedPermissions[0]);
		app.getNextStartedActivity(); // the permission dialog; the install waits for a later call
		app.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		Plugin.installApk(apk());
		idle();
		// With the permission but without the right to request installs, the unknown-sources
		// settings screen is opened.
		assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, app.getNextStartedActivity().getAction());
		shadowOf(act.getPackageManager()).setCanRequestPackageInstalls(true);
		// A missing file and a directory path both launch nothing, even with every right granted.
		Plugin.installApk(apk() + "x");
		Plugin.installApk(Environment.getExternalStorageDirectory().getPath());
		idle();
		assertNull(app.getNextStartedActivity());
	}

	@Test
	public void batteryChangesReachTheHandler()
	{
		act.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42));
		idle();
		assertEquals("[" + EventID.BATTERY_CHANGED + "=42]", got.toString());
	}

	@Test
	public void loginReachesTheHandlerWithTheDeviceId()
	{
		// The device id set here is the exact message LOGIN_RESULT must carry.
		Settings.Secure.putString(act.getContentResolver(), Settings.Secure.ANDROID_ID, "d1");
		((YYSActivity)UnityPlayer.currentActivity).Login();
		idle();
		assertEquals("[" + EventID.LOGIN_RESULT + ":d1]", got.toString());
	}
}
