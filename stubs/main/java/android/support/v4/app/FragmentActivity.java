// Stand-in for the support library's FragmentActivity, which is not served here: it hands
// <fragment> tags to the platform's fragment manager.
package android.support.v4.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class FragmentActivity extends BaseFragmentActivityDonut {

    @Override
    View dispatchFragmentsOnCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // The framework's onCreateView sends any other tag back to the three-argument overload,
        // so only fragment tags go there and the rest fall back to default inflation.
        if (!"fragment".equals(name)) {
            return null;
        }
        return super.onCreateView(parent, name, context, attrs);
    }
}
