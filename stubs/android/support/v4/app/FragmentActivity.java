// Stand-in for the support library's FragmentActivity: an Activity that hosts support fragments and drives their lifecycle.
package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

/**
 * This stub never forwards onActivityResult to fragments, whereas the support library's
 * FragmentActivity routes results of a fragment's startActivityForResult back to that fragment.
 */
public class FragmentActivity extends android.app.Activity {
    private static final String FRAGMENTS_TAG = "android:support:fragments";

    private final FragmentManager fragments = new FragmentManager(this);
    private boolean activityCreatedDispatched;

    /** The manager of this activity's support fragments. */
    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            fragments.restoreState(savedInstanceState.getBundle(FRAGMENTS_TAG));
        }
        fragments.dispatchCreate();
    }

    /** Inflates a {@code <fragment>} layout tag naming a support fragment; other tags go to the framework. */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if ("fragment".equals(name)) {
            View view = fragments.inflateFragment(parent, context, attrs);
            if (view != null) {
                return view;
            }
        }
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!activityCreatedDispatched) {
            activityCreatedDispatched = true;
            fragments.dispatchActivityCreated();
        }
        fragments.dispatchStart();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        fragments.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        fragments.dispatchPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(FRAGMENTS_TAG, fragments.saveState());
    }

    @Override
    protected void onStop() {
        super.onStop();
        fragments.dispatchStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragments.dispatchDestroy();
    }
}
