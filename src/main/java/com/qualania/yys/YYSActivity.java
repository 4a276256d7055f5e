package com.qualania.yys;

import android.app.ActivityManager;
import android.os.Bundle;
import android.os.Process;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The activity Android launches; it hands itself to Plugin.
 */
public class YYSActivity extends UnityPlayerActivity
{
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
		Plugin._ins = this;
		Plugin.actMgr = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		Plugin.pid = Process.myPid();
	}
}
