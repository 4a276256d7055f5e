package com.qualania.yys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PluginTest
{
	private YYSActivity act;
	private final List<String> got = new ArrayList<String>();

	@Before
	public void start()
	{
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

	private void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startHandsTheActivityToPlugin()
	{
		assertSame(act, Plugin._ins);
		assertSame(act, UnityPlayer.currentActivity);
		assertEquals(Process.myPid(), Plugin.pid);
		assertTrue(Plugin.actMgr != null);
	}

	@Test
	public void eventsReachTheHandlerOnTheUiThreadAndAreDroppedWithoutActivity()
	{
		Plugin.onEvent(1, "a");
		Plugin.onValue(2, 3);
		idle();
		assertEquals("[1:a, 2=3]", got.toString());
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
		assertFalse(Plugin.showToast("", false));
	}
}
