/*
 * Checks the two Unity activities under Robolectric. The launcher's entry activity must forward to
 * UnityPlayerNativeActivity with the launch extras and no animation. The native activity must show
 * mUnityPlayer and pass lifecycle, configuration, focus and input events to it. Player calls are
 * read back in order from lines logged under the tag "Unity"; index 0 is the resume that setup
 * triggers.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivitiesTest
{
	private static List<String> unityLog()
	{
		return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).collect(Collectors.toList());
	}

	/**
	 * Runs the proxy with the given intent through setup and returns the first activity it
	 * started, or null if it started none.
	 */
	private static Intent startedByProxy(Intent launch)
	{
		return shadowOf(Robolectric.buildActivity(UnityPlayerProxyActivity.class, launch).setup().get()).getNextStartedActivity();
	}

	@Test public void launcherOpensNativeActivityWithoutAnimation() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The manifest's launcher entry resolves to the proxy class.
		assertEquals(UnityPlayerProxyActivity.class, Start.activityOf(launch));
		Intent next = startedByProxy(launch);
		assertEquals(UnityPlayerNativeActivity.class, Start.activityOf(next));
		// Equality rather than a bit test, so no flag other than NO_ANIMATION may be set.
		assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION, next.getFlags());
		assertNull(next.getExtras());
	}

	@Test public void launchExtrasReachNativeActivity()
	{
		// An extra of 3 must arrive unchanged; the default 0 would show that it was dropped.
		assertEquals(3, startedByProxy(new Intent(Intent.ACTION_MAIN).putExtra("level", 3)).getIntExtra("level", 0));
	}

	@Test public void nativeActivityShowsFocusedPlayerWithoutTitle()
	{
		// Before the window is shown, which would focus the first focusable view by itself.
		UnityPlayerNativeActivity activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).create().get();
		// The player must be the first child of the content view.
		assertSame(activity.mUnityPlayer, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertTrue(activity.mUnityPlayer.isFocused());
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertEquals(PixelFormat.RGBX_8888, activity.getWindow().getAttributes().format);
	}

	@Test public void lifecycleRotationAndFocusReachPlayer()
	{
		ActivityController<UnityPlayerNativeActivity> controller = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
		UnityPlayerNativeActivity activity = controller.get();
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The landscape change must reach the player rather than recreate the activity; assertSame
		// below proves the same instance survived.
		controller.configurationChange(landscape).windowFocusChanged(false).pause().stop().destroy();
		assertSame(activity, controller.get());
		List<String> log = unityLog();
		assertEquals("resume", log.get(0));
		// The configuration's text form carries " land " for landscape orientation.
		assertTrue(log.get(1), log.get(1).startsWith("configurationChanged") && log.get(1).contains(" land "));
		// Stop logs nothing, and destroy ends in quit.
		assertEquals(List.of("windowFocusChanged false", "pause", "quit"), log.subList(2, log.size()));
	}

	@Test public void keysTouchAndMotionReachPlayer()
	{
		UnityPlayerNativeActivity activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
		// This constructor builds an ACTION_MULTIPLE event carrying the characters "ab".
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), "ab", 0, 0)));
		assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
		MotionEvent stick = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 1, 0);
		// The joystick source makes this a generic motion event rather than a touch.
		stick.setSource(InputDevice.SOURCE_JOYSTICK);
		assertTrue(activity.dispatchGenericMotionEvent(stick));
		List<String> log = unityLog();
		assertEquals("resume", log.get(0));
		// Resume plus five events: each event reaches the player exactly once, in dispatch order.
		assertEquals(6, log.size());
		assertTrue(log.get(1).contains("ACTION_DOWN") && log.get(2).contains("ACTION_UP") && log.get(3).contains("ACTION_MULTIPLE"));
		assertTrue(log.get(4).contains("ACTION_DOWN") && log.get(5).contains("ACTION_MOVE"));
	}
}
