// Stand-in for the support library's Fragment: a piece of UI whose lifecycle the host FragmentActivity drives.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int ACTIVITY_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;

    // Lifecycle state, moved only by the FragmentManager.
    int state = INITIALIZING;
    FragmentActivity host;
    Bundle arguments;
    View view;
    // The id the fragment is found by: its container's id, or the android:id of its <fragment> tag.
    int fragmentId;
    int containerId;
    // The view the fragment's view goes into; looked up by containerId when not given.
    ViewGroup container;
    String tag;
    // Declared by a <fragment> tag; inLayout once the tag has been inflated in this activity.
    boolean fromLayout;
    boolean inLayout;
    boolean added;
    boolean removing;
    boolean detached;
    // State saved by an earlier instance of the activity, handed to the lifecycle until started.
    Bundle savedState;

    /** Thrown when instantiate can't make the fragment. */
    public static class InstantiationException extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public InstantiationException(String message, Exception cause) {
            super(message, cause);
        }
    }

    public Fragment() {
    }

    /**
     * Makes a fragment of the named class through its public no-argument constructor, with args as
     * its arguments (args may be null).
     */
    public static Fragment instantiate(Context context, String fname, Bundle args) {
        try {
            Class<?> cls = Class.forName(fname, false, Fragment.class.getClassLoader());
            Fragment f = (Fragment) cls.getConstructor().newInstance();
            if (args != null) {
                args.setClassLoader(f.getClass().getClassLoader());
                f.setArguments(args);
            }
            return f;
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new InstantiationException("Unable to instantiate fragment " + fname
                    + ": make sure class name exists, is public, is a Fragment, and has an empty"
                    + " constructor that is public", e);
        }
    }

    /** Supplies the construction arguments; only before the fragment is added. */
    public void setArguments(Bundle args) {
        if (state > INITIALIZING) {
            throw new IllegalStateException("Fragment already active");
        }
        arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    /** The host activity, or null while the fragment is not attached. */
    public final FragmentActivity getActivity() {
        return host;
    }

    /** The host activity as a context, or null while the fragment is not attached. */
    public Context getContext() {
        return host;
    }

    public final Resources getResources() {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        return host.getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    /** The view made by onCreateView, or null when there is none. */
    public View getView() {
        return view;
    }

    /** True while the fragment is being taken out of its activity. */
    public final boolean isRemoving() {
        return removing;
    }

    /** True once the fragment has been detached from its activity. */
    public final boolean isDetached() {
        return detached;
    }

    /**
     * These lifecycle callbacks are empty and nothing checks that overrides call super; the
     * support library throws SuperNotCalledException when an override skips it.
     */
    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /** Makes the fragment's view; null (the default) means the fragment has no UI. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    // Called by the manager right after onCreateView, before onViewCreated.
    void setUpView(View created) {
    }

    // Called by the manager after onDestroyView, before the view is dropped.
    void tearDownView() {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + Integer.toHexString(System.identityHashCode(this))
                + " id=0x" + Integer.toHexString(fragmentId) + (tag != null ? " " + tag : "") + "}";
    }
}
