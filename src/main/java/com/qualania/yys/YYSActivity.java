package com.qualania.yys;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Process;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The activity Android launches; it hands itself to Plugin, passes battery changes on while it lives
 * and hands the game's Login, Register and Logout calls on to the sign-in binding.
 */
public class YYSActivity extends UnityPlayerActivity
{
	private final Bind_BaseClass bind_ = new Bind_Guest();

	private final BroadcastReceiver battery_receiver_ = new BroadcastReceiver()
	{
		@Override
		public void onReceive( Context context, Intent intent )
		{
			Plugin.onValue(EventID.BATTERY_CHANGED, intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1));
		}
	};

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
		Plugin._ins = this;
		Plugin.actMgr = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		Plugin.pid = Process.myPid();
		bind_.Init(this);
		registerReceiver(battery_receiver_, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	protected void onDestroy()
	{
		unregisterReceiver(battery_receiver_);
		super.onDestroy();
	}

	public void Login()
	{
		bind_.Login();
	}

	public void Register()
	{
		bind_.Register();
	}

	public void Logout()
	{
		bind_.Logout();
	}
}
