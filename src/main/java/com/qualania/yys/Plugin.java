/*
 * Static helpers that pass events and Android tasks between the Unity player and the app. onEvent
 * and onValue post each event onto the UI thread of the activity held in _ins, where it reaches
 * whatever IEvent setupEventHandler last stored; an event posted while no handler is set is
 * dropped. loadRawFile and FileExists read assets through UnityPlayer.currentActivity, while
 * showToast and installApk need _ins to be set before they do anything.
 */
package com.qualania.yys;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class Plugin
{
	private static final String TAG = "YYSPlugin";
	private static IEvent event_handler_;
	public static ActivityManager actMgr;
	public static int pid;

	public static void setupEventHandler( IEvent h )
	{
		event_handler_ = h;
	}

	//在UI线程中把事件转发给event_handler_
	public static void onEvent( final int ev, final String login_msg )
	{
		// The null check runs on the calling thread, but event_handler_ is read only when the
		// Runnable runs, so the handler current at that moment gets the event.
		if( _ins != null )
		{
			_ins.runOnUiThread(new Runnable()
			{
				public void run()
				{
					if( event_handler_ != null )
					{
						event_handler_.onEvent(ev,login_msg);
					}
				}
			});
		}
	}

	public static void onValue( final int ev, final int value )
	{
		if( _ins != null )
		{
			_ins.runOnUiThread(new Runnable()
			{
				public void run()
				{
					if( event_handler_ != null )
					{
						event_handler_.onValue(ev,value);
					}
				}
			});
		}
	}

	/**
	 * While this is null, onEvent, onValue, showToast and installApk return without acting.
	 */
	public static YYSActivity _ins;

	//读取assets中的文件内容
	private static final int FILE_READ_BUFF_LEN = 32768;
	public static byte[] loadRawFile( String name )
	{
		InputStream inStream = null;
		try
		{
			inStream = UnityPlayer.currentActivity.getAssets().open(name);
		}
		catch (IOException e)
		{
			// A failed open is only logged, and the method then returns an empty array, so a
			// missing asset looks the same as an empty one.
			Log.e(TAG, e.getMessage());
		}

		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		if( inStream != null )
		{
			try
			{
				byte[] buffer = new byte[FILE_READ_BUFF_LEN];
				int readLen = 0;
				// Copies in 32768-byte chunks until read returns -1; a read error midway keeps the
				// bytes already copied, so the result can be shorter than the asset.
				while ((readLen = inStream.read(buffer)) != -1)
				{
					outStream.write(buffer, 0, readLen);
				}
				outStream.close();
			}
			catch (IOException e)
			{
				Log.e(TAG, e.getMessage());
			}
			finally
			{
				try
				{
					inStream.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		return outStream.toByteArray();
	}

	//检查assets中是否存在该文件
	public static boolean FileExists( String name )
	{
		InputStream inStream = null;

		try
		{
			inStream = UnityPlayer.currentActivity.getAssets().open(name);
		}
		catch (IOException e)
		{
		}

		// The asset counts as present only if it could be opened; any IOException from open means
		// absent.
		boolean ok = ( inStream != null );
		if( inStream != null )
		{
			try
			{
				inStream.close();
			}
			catch (IOException e)
			{
			}
		}
		return ok;
	}

	//弹出消息提示出来
	public static boolean showToast(String toast, boolean isLongDurtion)
	{
		// Null or empty text is rejected before the activity is touched.
		if(TextUtils.isEmpty(toast))
		{
			Log.e("QUALANIA_SHOW_TOAST", "showToast parm is empty.");
			return false;
		}
		if (_ins != null)
		{
			Toast.makeText(_ins, toast, isLongDurtion ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
			return true;
		}

		return false;
	}

	//安装.APK文件
	public static boolean installApk(final String fileName)
	{
		// Captured once so the Runnable keeps this activity even if _ins changes; the returned
		// true only means the work was posted, because every check below runs later on the UI
		// thread.
		final Activity act = _ins;
		if( act == null )
		{
			Log.e("QUALANIA_INSTALL_APK", "act is null");
			return false;
		}

		act.runOnUiThread(new Runnable()
		{
			public void run()
			{
				String bundleID = "";
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// Without read permission a request with code 200 is made and this attempt
					// ends, so installApk must be called again after the user answers.
					if(act.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
					{
						Log.e("QUALANIA_INSTALL_APK", "start request READ_EXTERNAL_STORAGE permission.");
						act.requestPermissions(
								new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
						return;
					}
				}

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					// On Android 8.0 and later, installing needs the unknown-sources permission;
					// the settings screen is opened and this attempt ends.
					if (!act.getPackageManager().canRequestPackageInstalls()) {
						Log.e("QUALANIA_INSTALL_APK", "startInstallPermissionSettingActivity.");
						startInstallPermissionSettingActivity();
						return;
					}
				}

				if(act.getApplicationContext() == null)
				{
					Log.e("QUALANIA_INSTALL_APK", "getBaseContext error.");
					return;
				}
				// The authority is the package name plus .fileprovider, e.g.
				// com.example.game.fileprovider, and must match a FileProvider declared for the
				// app.
				bundleID = act.getApplicationContext().getPackageName() + ".fileprovider";
				Log.e("QUALANIA_INSTALL_APK", bundleID);

				if( TextUtils.isEmpty(fileName) || TextUtils.isEmpty(bundleID) )
				{
					Log.e("QUALANIA_INSTALL_APK", String.format("invalid parm bundleID:%s fileName:%s", bundleID, fileName));
					return;
				}

				File apk = new File(fileName);
				boolean exists = apk.exists();
				boolean isDir = apk.isDirectory();
				if(!exists || isDir)
				{
					String out = !exists ? String.format("parm:%s is not exist.", fileName) : String.format("parm:%s is a directory.", fileName);
					Log.e("QUALANIA_INSTALL_APK", out);
					return;
				}

				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri data;
				//Android 7.0以上则需要使用FileProvider
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					try {
						// When getUriForFile throws, data stays null and nothing is launched.
						data = FileProvider.getUriForFile(act, bundleID, apk);
					}
					catch(Exception e) {
						Log.e("QUALANIA_INSTALL_APK", "getUriForFile exception " + e.getMessage());
						data = null;
					}

					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					/**
					 * 授予接收方读取该Uri的权限
					 */
					intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				} else {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					data = Uri.fromFile(apk);
				}

				if(data != null) {
					intent.setDataAndType(data, "application/vnd.android.package-archive");
					Log.i("QUALANIA_INSTALL_APK", "installation launched success:" + fileName);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					act.startActivity(intent);
				}
				else
				{
					Log.e("QUALANIA_INSTALL_APK", "failed to install:" + fileName);
				}
			}
		});
		return true;
    }

	@RequiresApi(api = Build.VERSION_CODES.O)
	private static void startInstallPermissionSettingActivity() {
		Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		_ins.startActivity(intent);
	}

}
