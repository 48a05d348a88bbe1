/*
 * Hosts the Unity player view inside a NativeActivity, forwarding lifecycle, configuration, focus,
 * key and motion events to it, while reporting lifecycle steps, back presses and activity results
 * to Enhance. onCreate builds mUnityPlayer, and the overrides that use it rely on that having
 * happened first. The sendBroadcast and startActivity overrides let Enhance consume certain
 * intents, and an intent Enhance claims never reaches the superclass.
 */
package com.unity3d.player;

import android.app.NativeActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.fgl.enhance.Enhance;
import com.fgl.enhance.injection.tools.Inject;
import com.fgl.enhance.injection.tools.InjectionMethod;
import com.fgl.enhance.injection.tools.InjectionUtils;
import com.fgl.enhance.injection.tools.InsertionLocation;

public class UnityPlayerNativeActivity extends NativeActivity
{
	@Inject(insertion = InsertionLocation.AFTER_SUPER, method =InjectionMethod.INSERT_OR_APPEND)
	@Override protected void onStart()
	{
		super.onStart();
		// Start and stop are reported after super, so Enhance sees the activity once the platform
		// has already moved it into that state.
		Enhance.onActivityStart(this);
		InjectionUtils.START_INJECTION();
		Enhance.onActivityStart(this);
		InjectionUtils.END_INJECTION();
	}

	@Inject(insertion = InsertionLocation.AFTER_SUPER, method =InjectionMethod.INSERT_OR_APPEND)
	@Override protected void onStop()
	{
		super.onStop();
		Enhance.onActivityStop(this);
		InjectionUtils.START_INJECTION();
		Enhance.onActivityStop(this);
		InjectionUtils.END_INJECTION();
	}

	@Inject(insertion = InsertionLocation.START_OF_METHOD, method =InjectionMethod.INSERT_OR_APPEND)
	@Override public void onBackPressed()
	{
		// Enhance hears of the back press before super, which by default finishes the activity.
		Enhance.onActivityBackPressed(this);
		InjectionUtils.START_INJECTION();
		Enhance.onActivityBackPressed(this);
		InjectionUtils.END_INJECTION();
		super.onBackPressed();
	}

	@Inject(insertion = InsertionLocation.START_OF_METHOD, method =InjectionMethod.INSERT_OR_APPEND)
	@Override public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Enhance sees the result before the superclass handles it.
		Enhance.onActivityResult(this, requestCode, resultCode, data);
		InjectionUtils.START_INJECTION();
		Enhance.onActivityResult(this, requestCode, resultCode, data);
		InjectionUtils.END_INJECTION();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Inject(insertion = InsertionLocation.START_OF_METHOD, method =InjectionMethod.INSERT_OR_APPEND)
	@Override public void sendBroadcast(Intent intent)
	{
		// Intents with this action are handed to Enhance in-process and never broadcast
		// system-wide. Putting the constant first keeps a null action from throwing.
		if("com.fgl.INVOKE".equals(intent.getAction()))
		{
			Enhance.emulateBroadcastReceive(this, intent);
			return;
		}
		InjectionUtils.START_INJECTION();
		if("com.fgl.INVOKE".equals(intent.getAction()))
			Enhance.emulateBroadcastReceive(this, intent);
		else
		{
			InjectionUtils.END_INJECTION();
			super.sendBroadcast(intent);
		}
	}

	@Inject(insertion = InsertionLocation.START_OF_METHOD, method =InjectionMethod.INSERT_OR_APPEND)
	@Override public void startActivity(Intent intent)
	{
		// If interceptIntent returns true, Enhance has taken the intent and no activity is
		// launched.
		if(Enhance.interceptIntent(this, intent)) return;
		InjectionUtils.START_INJECTION();
		if(!Enhance.interceptIntent(this, intent))
		{
			InjectionUtils.END_INJECTION();
			super.startActivity(intent);
		}
	}

	/**
	 * Null until onCreate assigns it.
	 */
	protected UnityPlayer mUnityPlayer;

	// Setup activity layout
	@Override protected void onCreate (Bundle savedInstanceState)
	{
		// A window feature must be requested before content is set, so this comes ahead of
		// setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Enhance.onActivityCreate(this, savedInstanceState);

		Enhance.onActivityCreate(this, savedInstanceState);

		// Taking the surface with a null callback stops the window from handing it to
		// NativeActivity's native side, leaving drawing to the Unity view. RGBX_8888 asks for an
		// opaque 32-bit format.
		getWindow().takeSurface(null);
		getWindow().setFormat(PixelFormat.RGBX_8888);

		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		// The player takes focus so key input is routed to it.
		mUnityPlayer.requestFocus();
	}

	// Quit Unity
	@Override protected void onDestroy ()
	{
		// The player shuts down before super.onDestroy and the Enhance notification.
		mUnityPlayer.quit();
		super.onDestroy();
		Enhance.onActivityDestroy(this);

		Enhance.onActivityDestroy(this);
	}

	// Pause Unity
	@Override protected void onPause()
	{
		super.onPause();
		// Unity pauses after the platform does and resumes after it, below.
		mUnityPlayer.pause();

		Enhance.onActivityPause(this);
		Enhance.onActivityPause(this);
	}

	// Resume Unity
	@Override protected void onResume()
	{
		super.onResume();
		mUnityPlayer.resume();
		Enhance.onActivityResume(this);
		Enhance.onActivityResume(this);
	}

	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// The new configuration goes to the player after the base class has applied it.
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	// Pass generic events to Unity
	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Multiple-key events go straight to Unity
		if(event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		// Other key actions take normal dispatch, which can land in onKeyDown or onKeyUp below.
		return super.dispatchKeyEvent(event);
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// super is not called, so the player's return value alone decides whether the key counts
		// as handled.
		return mUnityPlayer.injectEvent(event);
	}

	@Override public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	@Override public boolean onTouchEvent(MotionEvent event)
	{
		// Touches and generic motion such as joystick input go straight to the player with the
		// same return rule.
		return mUnityPlayer.injectEvent(event);
	}

	@Override public boolean onGenericMotionEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}
}
