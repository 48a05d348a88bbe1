// Stand-in for Unity's engine: a focusable, empty view that logs each call under the tag "Unity"
// and takes every event that is injected into it.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout
{
	public UnityPlayer(Context context)
	{
		super(context);
		setFocusableInTouchMode(true);
	}

	public void quit()
	{
		Log.d("Unity", "quit");
	}

	public void pause()
	{
		Log.d("Unity", "pause");
	}

	public void resume()
	{
		Log.d("Unity", "resume");
	}

	public void configurationChanged(Configuration newConfig)
	{
		Log.d("Unity", "configurationChanged " + newConfig);
	}

	public void windowFocusChanged(boolean hasFocus)
	{
		Log.d("Unity", "windowFocusChanged " + hasFocus);
	}

	public boolean injectEvent(InputEvent event)
	{
		Log.d("Unity", "injectEvent " + event);
		return true;
	}
}
