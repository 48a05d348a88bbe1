/*
 * Checks, under Robolectric, that each of the three activity classes in ACTIVITIES passes
 * lifecycle, result, back-press, broadcast and activity-start calls to Enhance. Each check drives
 * the activity and then searches the lines Enhance writes under the tag "Enhance". The static
 * intercept flag is switched on around a single startActivity call only and is cleared right
 * after, so it cannot affect later calls or tests.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fgl.enhance.Enhance;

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
public class EnhanceHooksTest
{
	/**
	 * Adds nothing of its own, so any Enhance call logged for it comes from FragmentActivity and
	 * its superclasses.
	 */
	public static class GameActivity extends FragmentActivity
	{
	}

	public static class PlayerFragment extends Fragment
	{
		/**
		 * Returns a fresh plain view so the fragment-tag test can compare it by identity with what
		 * onCreateView hands back.
		 */
		@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			return new View(getActivity());
		}
	}

	private static final List<Class<? extends Activity>> ACTIVITIES =
		List.of(UnityPlayerProxyActivity.class, UnityPlayerNativeActivity.class, GameActivity.class);

	private static boolean logged(String message)
	{
		// This is a prefix match, so trailing details need not be known: "onActivityResult
		// GameActivity" matches "onActivityResult GameActivity request 7 result -1 null". Logs
		// pile up over the loop, and the activity name in the prefix keeps one type's lines from
		// matching another's.
		return ShadowLog.getLogsForTag("Enhance").stream().anyMatch(item -> item.msg.startsWith(message));
	}

	@Test public void lifecycleReachesEnhance()
	{
		for(Class<? extends Activity> type : ACTIVITIES)
		{
			// setup() runs create, start and resume, which yields the first three expected calls.
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
			Intent request = new Intent("pick");
			controller.get().startActivityForResult(request, 7);
			// Delivers RESULT_OK (-1) for request code 7 with no data, which reaches
			// onActivityResult.
			shadowOf(controller.get()).receiveResult(request, Activity.RESULT_OK, null);
			controller.get().onBackPressed();
			controller.pause().stop().destroy();
			for(String call : List.of("Create", "Start", "Resume", "Result", "BackPressed", "Pause", "Stop", "Destroy"))
				assertTrue(call + " of " + type, logged("onActivity" + call + " " + type.getSimpleName()));
		}
	}

	@Test public void invokeBroadcastsGoToEnhanceAndOthersAreSent()
	{
		for(Class<? extends Activity> type : ACTIVITIES)
		{
			Activity activity = Robolectric.buildActivity(type).create().get();
			activity.sendBroadcast(new Intent("com.fgl.INVOKE"));
			activity.sendBroadcast(new Intent("other"));
			assertTrue(type.toString(), logged("emulateBroadcastReceive " + type.getSimpleName() + " Intent { act=com.fgl.INVOKE }"));
		}
		List<String> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
			.map(Intent::getAction).collect(Collectors.toList());
		// The application's record holds every broadcast sent in this test: one "other" per
		// activity and no INVOKE, because INVOKE went to Enhance instead of being sent.
		assertEquals(List.of("other", "other", "other"), sent);
	}

	@Test public void intentsThatEnhanceHandlesStartNothing()
	{
		for(Class<? extends Activity> type : ACTIVITIES)
		{
			Activity activity = Robolectric.buildActivity(type).create().get();
			// Drops any start made during create, so the queue holds only this test's starts.
			shadowOf(activity).clearNextStartedActivities();
			activity.startActivity(new Intent("other"));
			Enhance.setInterceptIntents(true);
			activity.startActivity(new Intent("handled"));
			Enhance.setInterceptIntents(false);
			// The queue yields "other" and then nothing, so "handled" was never started.
			assertEquals("other", shadowOf(activity).getNextStartedActivity().getAction());
			assertNull(shadowOf(activity).getNextStartedActivity());
			assertTrue(type.toString(), logged("interceptIntent " + type.getSimpleName() + " Intent { act=handled } handled"));
		}
	}

	@Test public void fragmentTagBuildsTheFragmentsView()
	{
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		// The android:name attribute names the fragment class that the platform fragment manager
		// instantiates.
		AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.name, PlayerFragment.class.getName()).build();
		View view = activity.onCreateView("fragment", activity, attrs);
		Fragment fragment = activity.getFragmentManager().getFragments().get(0);
		assertTrue(fragment instanceof PlayerFragment);
		assertSame(fragment.getView(), view);
		// The same attributes under any other tag give null, leaving that view to default
		// inflation.
		assertNull(activity.onCreateView("TextView", activity, attrs));
	}
}
