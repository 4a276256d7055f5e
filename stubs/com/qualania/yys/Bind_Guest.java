// Stand-in binding for the third-party sign-in service, which is not rebuilt here: it signs in as this device.
package com.qualania.yys;

import android.content.Context;
import android.provider.Settings;

public class Bind_Guest extends Bind_BaseClass
{
	private Context context_;

	@Override
	public void Init( Context c )
	{
		context_ = c;
	}

	@Override
	public void Login()
	{
		Plugin.onEvent(EventID.LOGIN_RESULT, Settings.Secure.getString(context_.getContentResolver(), Settings.Secure.ANDROID_ID));
	}
}
