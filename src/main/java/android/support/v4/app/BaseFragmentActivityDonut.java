/*
 * Forwards activity lifecycle events, back presses and activity results to matching static Enhance
 * hooks. For start, stop, resume and create the hook runs after the superclass call; for pause,
 * destroy, back press and results it runs before. Outgoing intents are screened too: broadcasts
 * with one fixed action are handed to Enhance instead of being sent, and Enhance may consume an
 * intent before startActivity reaches the superclass. View inflation first asks the subclass's
 * fragment dispatcher, then falls back to the superclass.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.fgl.enhance.Enhance;
import com.fgl.enhance.injection.tools.Inject;
import com.fgl.enhance.injection.tools.InjectionMethod;
import com.fgl.enhance.injection.tools.InjectionUtils;
import com.fgl.enhance.injection.tools.InsertionLocation;

abstract class BaseFragmentActivityDonut extends Activity {

    /**
     * Enhance runs after super.onStart, so it sees an activity that has already started.
     */
    @Override
    @Inject(insertion = InsertionLocation.AFTER_SUPER, method = InjectionMethod.INSERT_OR_APPEND)
    protected void onStart() {
        super.onStart();
        Enhance.onActivityStart(this);
        InjectionUtils.START_INJECTION();
        Enhance.onActivityStart(this);
        InjectionUtils.END_INJECTION();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Before Honeycomb the inflater calls this activity's onCreateView only if the activity is
        // its factory. A factory can be set only once, so an existing one is kept. This runs
        // before super.onCreate so the factory is in place before any layout is inflated.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && getLayoutInflater().getFactory() == null) {
            getLayoutInflater().setFactory(this);
        }

        super.onCreate(savedInstanceState);
        Enhance.onActivityCreate(this, savedInstanceState);
        Enhance.onActivityCreate(this, savedInstanceState);
    }

    @Override
    @Inject(insertion = InsertionLocation.AFTER_SUPER, method = InjectionMethod.INSERT_OR_APPEND)
    protected void onStop() {
        super.onStop();
        Enhance.onActivityStop(this);
        InjectionUtils.START_INJECTION();
        Enhance.onActivityStop(this);
        InjectionUtils.END_INJECTION();
    }

    /**
     * Subclass fragment handling gets first claim on every inflated tag; the superclass is asked
     * only when that returns null.
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Null parent because this three-argument variant has no parent view.
        View v = dispatchFragmentsOnCreateView(null, name, context, attrs);
        if (v == null) {
            v = super.onCreateView(name, context, attrs);
        }
        return v;
    }

    /**
     * Enhance is told of the pause before super.onPause runs.
     */
    @Override
    @Inject(insertion = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
    protected void onPause() {
        Enhance.onActivityPause(this);
        InjectionUtils.START_INJECTION();
        Enhance.onActivityPause(this);
        InjectionUtils.END_INJECTION();
        super.onPause();
    }

    @Override
    @Inject(insertion = InsertionLocation.END_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
    protected void onResume() {
        super.onResume();
        InjectionUtils.START_INJECTION();
        Enhance.onActivityResume(this);
        InjectionUtils.END_INJECTION();
        Enhance.onActivityResume(this);
    }

    /**
     * Enhance is told before super.onDestroy tears the activity down.
     */
    @Override
    @Inject(insertion = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
    protected void onDestroy() {
        Enhance.onActivityDestroy(this);
        InjectionUtils.START_INJECTION();
        Enhance.onActivityDestroy(this);
        InjectionUtils.END_INJECTION();
        super.onDestroy();
    }

    @Override
    @Inject(insertion = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
    public void onBackPressed() {
        Enhance.onActivityBackPressed(this);
        InjectionUtils.START_INJECTION();
        Enhance.onActivityBackPressed(this);
        InjectionUtils.END_INJECTION();
        super.onBackPressed();
    }
	
	/**
	 * Enhance sees the result before the superclass dispatches it.
	 */
	@Override
    @Inject(insertion = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Enhance.onActivityResult(this, requestCode, resultCode, data);
        InjectionUtils.START_INJECTION();
        Enhance.onActivityResult(this, requestCode, resultCode, data);
        InjectionUtils.END_INJECTION();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @Inject(insertion = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
	public void sendBroadcast(Intent intent) {
		// The literal is the receiver, so a null action gives false and the broadcast is sent
		// normally. A null intent throws NullPointerException here.
		if ("com.fgl.INVOKE".equals(intent.getAction())) {
			// A matching intent is handed to Enhance and never reaches super.sendBroadcast.
			Enhance.emulateBroadcastReceive(this, intent);
			return;
		}
		InjectionUtils.START_INJECTION();
		if ("com.fgl.INVOKE".equals(intent.getAction())) {
			Enhance.emulateBroadcastReceive(this, intent);
		} else {
            InjectionUtils.END_INJECTION();
            super.sendBroadcast(intent);
		}
	}

    /**
     * Subclasses return a fragment's view for the tag, or null to let onCreateView fall back to
     * the superclass.
     */
    abstract View dispatchFragmentsOnCreateView(View parent, String name, Context context, AttributeSet attrs);

    @Override
    @Inject(insertion = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
    public void startActivity(Intent intent) {
        // A true result means Enhance consumed the intent, so no activity is started.
        if (Enhance.interceptIntent(this, intent)) {
            return;
        }
        InjectionUtils.START_INJECTION();
        if (!Enhance.interceptIntent(this, intent)) {
            InjectionUtils.END_INJECTION();
            super.startActivity(intent);
        }
    }

}
