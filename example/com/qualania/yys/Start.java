package com.qualania.yys;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Android (here Robolectric) launches YYSActivity, then this does the Unity game's part.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void run() throws Exception
	{
		YYSActivity act = Robolectric.setupActivity(YYSActivity.class);
		System.out.println("started " + Plugin._ins.getLocalClassName() + ", pid " + Plugin.pid);
		Plugin.setupEventHandler(new IEvent()
		{
			public void onEvent( int eventID, String message )
			{
				System.out.println("onEvent " + eventID + " " + message);
			}

			public void onValue( int eventID, int value )
			{
				System.out.println("onValue " + eventID + " " + value);
			}
		});
		System.out.println("loadRawFile(a.txt): " + new String(Plugin.loadRawFile("a.txt")));
		System.out.println("FileExists(a.txt): " + Plugin.FileExists("a.txt") + ", FileExists(b.txt): " + Plugin.FileExists("b.txt"));
		System.out.println("showToast: " + Plugin.showToast("Hello", false));
		// The device's id, which Robolectric leaves unset; the game logs in as this device.
		Settings.Secure.putString(act.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b9c0e1a7d4e36");
		act.Login();
		File apk = new File(Environment.getExternalStorageDirectory(), "update.apk");
		apk.createNewFile();
		// The user grants the permission and allows installs from this app.
		shadowOf(act.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		shadowOf(act.getPackageManager()).setCanRequestPackageInstalls(true);
		System.out.println("installApk: " + Plugin.installApk(apk.getPath()));
		// Android reports a battery change.
		act.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80));
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("started " + shadowOf(act).getNextStartedActivity());
	}
}
