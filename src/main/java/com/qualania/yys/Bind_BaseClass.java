package com.qualania.yys;

import android.content.Context;

/**
 * 第三方登录基类，包括初始化，登录，注册，注销等。
 */
public abstract class Bind_BaseClass
{
	/**
	 * 初始化
	 */
	public abstract void Init( Context c );
	/**
	 * 进行登录操作
	 */
	public abstract void Login();
	/**
	 * 进行注册操作
	 */
	public void Register() {}
	/**
	 * 进行主动登出操作
	 */
	public void Logout() {}
}
