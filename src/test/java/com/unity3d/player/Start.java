package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start under Robolectric, no test: launches the app as the launcher does, follows the
 * intent that the launcher activity starts, and prints the log on the console.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test public void start() throws Exception
	{
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		// Null when the manifest declares no launcher activity, and activityOf then throws.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity proxy = Robolectric.buildActivity(activityOf(launch), launch).setup().get();
		// Robolectric only records the activity the proxy starts, so it is built here by hand.
		Intent next = shadowOf(proxy).getNextStartedActivity();
		Robolectric.buildActivity(activityOf(next), next).setup();
	}

	static Class<? extends Activity> activityOf(Intent intent) throws ClassNotFoundException
	{
		// Needs an explicit component, and a class that is not an Activity fails in asSubclass.
		return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
	}
}
