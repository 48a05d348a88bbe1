// Stand-in for the Enhance SDK (an ad and monetisation service): each call is logged under the
// tag "Enhance" with the activity and what it was given, and nothing else is done.
package com.fgl.enhance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public final class Enhance
{
	private static boolean interceptIntents;

	private Enhance()
	{
	}

	// Only a test's own call makes interceptIntent handle intents; by default it handles none.
	public static void setInterceptIntents(boolean intercept)
	{
		interceptIntents = intercept;
	}

	public static void onActivityCreate(Activity activity, Bundle savedInstanceState)
	{
		log("onActivityCreate", activity, savedInstanceState);
	}

	public static void onActivityStart(Activity activity)
	{
		log("onActivityStart", activity, null);
	}

	public static void onActivityResume(Activity activity)
	{
		log("onActivityResume", activity, null);
	}

	public static void onActivityPause(Activity activity)
	{
		log("onActivityPause", activity, null);
	}

	public static void onActivityStop(Activity activity)
	{
		log("onActivityStop", activity, null);
	}

	public static void onActivityDestroy(Activity activity)
	{
		log("onActivityDestroy", activity, null);
	}

	public static void onActivityBackPressed(Activity activity)
	{
		log("onActivityBackPressed", activity, null);
	}

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
		log("onActivityResult", activity, "request " + requestCode + " result " + resultCode + " " + data);
	}

	public static void emulateBroadcastReceive(Activity activity, Intent intent)
	{
		log("emulateBroadcastReceive", activity, intent);
	}

	public static boolean interceptIntent(Activity activity, Intent intent)
	{
		log("interceptIntent", activity, intent + (interceptIntents ? " handled" : " not handled"));
		return interceptIntents;
	}

	private static void log(String call, Activity activity, Object given)
	{
		Log.d("Enhance", call + " " + activity.getClass().getSimpleName() + (given == null ? "" : " " + given));
	}
}
