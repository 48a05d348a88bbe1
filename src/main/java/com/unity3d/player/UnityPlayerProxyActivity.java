/*
 * Acts as a launch hop: on creation it starts UnityPlayerNativeActivity with no transition
 * animation, copying any extras from its own launch intent. Like the native activity, it reports
 * its lifecycle steps, back presses and results to Enhance. It also lets Enhance absorb INVOKE
 * broadcasts. That launch goes through the startActivity override, so Enhance may intercept it and
 * the native activity then never starts.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fgl.enhance.Enhance;
import com.fgl.enhance.injection.tools.Inject;
import com.fgl.enhance.injection.tools.InjectionMethod;
import com.fgl.enhance.injection.tools.InjectionUtils;
import com.fgl.enhance.injection.tools.InsertionLocation;

// Forwards its launch Intent to UnityPlayerNativeActivity.
public class UnityPlayerProxyActivity extends Activity
{

	@Inject(insertion = InsertionLocation.AFTER_SUPER, method =InjectionMethod.INSERT_OR_APPEND)
	@Override protected void onStart()
	{
		super.onStart();
		// Start and stop are reported after super.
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
	@Override protected void onPause()
	{
		// Pause is reported before super, while resume below is reported after it.
		Enhance.onActivityPause(this);
		InjectionUtils.START_INJECTION();
		Enhance.onActivityPause(this);
		InjectionUtils.END_INJECTION();
		super.onPause();
	}

	@Inject(insertion = InsertionLocation.END_OF_METHOD, method =InjectionMethod.INSERT_OR_APPEND)
	@Override protected void onResume()
	{
		super.onResume();
		InjectionUtils.START_INJECTION();
		Enhance.onActivityResume(this);
		InjectionUtils.END_INJECTION();
		Enhance.onActivityResume(this);
	}

	@Inject(insertion = InsertionLocation.START_OF_METHOD, method =InjectionMethod.INSERT_OR_APPEND)
	@Override protected void onDestroy()
	{
		// Enhance learns of destruction before the base class tears the activity down.
		Enhance.onActivityDestroy(this);
		InjectionUtils.START_INJECTION();
		Enhance.onActivityDestroy(this);
		InjectionUtils.END_INJECTION();
		super.onDestroy();
	}

	@Inject(insertion = InsertionLocation.START_OF_METHOD, method =InjectionMethod.INSERT_OR_APPEND)
	@Override public void onBackPressed()
	{
		// Enhance is told first, because super.onBackPressed by default finishes this activity.
		Enhance.onActivityBackPressed(this);
		InjectionUtils.START_INJECTION();
		Enhance.onActivityBackPressed(this);
		InjectionUtils.END_INJECTION();
		super.onBackPressed();
	}

	@Inject(insertion = InsertionLocation.START_OF_METHOD, method =InjectionMethod.INSERT_OR_APPEND)
	@Override public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The result reaches Enhance before the superclass handles it.
		Enhance.onActivityResult(this, requestCode, resultCode, data);
		InjectionUtils.START_INJECTION();
		Enhance.onActivityResult(this, requestCode, resultCode, data);
		InjectionUtils.END_INJECTION();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Inject(insertion = InsertionLocation.START_OF_METHOD, method =InjectionMethod.INSERT_OR_APPEND)
	@Override public void sendBroadcast(Intent intent)
	{
		// Broadcasts with this action go to Enhance in-process instead of the system. The
		// constant-first equals tolerates a null action.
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
		// A true return from interceptIntent means Enhance consumed the intent, and the launch is
		// skipped.
		if(Enhance.interceptIntent(this, intent)) return;
		InjectionUtils.START_INJECTION();
		if(!Enhance.interceptIntent(this, intent))
		{
			InjectionUtils.END_INJECTION();
			super.startActivity(intent);
		}
	}

	// Setup proxy Activity
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Enhance.onActivityCreate(this, savedInstanceState);
        Enhance.onActivityCreate(this, savedInstanceState);
        // An explicit component intent, so it resolves only to the native player activity.
        Intent intent = new Intent(this, UnityPlayerNativeActivity.class);
        // Suppressing the animation keeps the switch between the two activities from being
        // visible.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the launch intent carries none, and then nothing is copied.
        if(extras != null) intent.putExtras(extras);
        // This call goes through the startActivity override above, so Enhance gets the first
        // chance to handle the launch.
        startActivity(intent);
    }
}
