// Stand-in for the support library's FragmentManager: keeps an activity's fragments and moves them through their lifecycle.
package android.support.v4.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentManager {
    // Sorted by attribute id, as obtainStyledAttributes requires.
    private static final int[] FRAGMENT_ATTRS = {android.R.attr.name, android.R.attr.id, android.R.attr.tag};
    private static final String VIEW_STATE = "android:view_state";

    private final FragmentActivity activity;
    private final ArrayList<Fragment> added = new ArrayList<>();
    private final List<Fragment> addedView = Collections.unmodifiableList(added);
    // The state the activity has reached; every added fragment is brought to it.
    private int state = Fragment.INITIALIZING;
    private boolean destroyed;

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Begins a transaction; its commit runs at once, on the calling (main) thread. */
    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /**
     * The fragment with this id: the id given to its transaction (its container's id) or the
     * android:id of its layout tag; the most recently added one wins. Null when there is none.
     */
    public Fragment findFragmentById(int id) {
        for (int i = added.size() - 1; i >= 0; i--) {
            if (added.get(i).fragmentId == id) {
                return added.get(i);
            }
        }
        for (int i = added.size() - 1; i >= 0; i--) {
            if (added.get(i).containerId == id) {
                return added.get(i);
            }
        }
        return null;
    }

    /** The fragments added to this activity, in the order they were added (a live, read-only view). */
    public List<Fragment> getFragments() {
        return addedView;
    }

    /**
     * This is package-private in this stub but public in the support library's FragmentManager.
     */
    Fragment findFragmentByTag(String tag) {
        for (int i = added.size() - 1; i >= 0; i--) {
            if (tag.equals(added.get(i).tag)) {
                return added.get(i);
            }
        }
        return null;
    }

    /**
     * This stub has no check for state already saved, whereas in the support library a commit
     * after onSaveInstanceState throws IllegalStateException.
     */
    void addFragment(Fragment f) {
        if (destroyed) {
            throw new IllegalStateException("Activity has been destroyed");
        }
        if (f.added) {
            throw new IllegalStateException("Fragment already added: " + f);
        }
        f.added = true;
        f.removing = false;
        added.add(f);
        moveToState(f, state);
    }

    void removeFragment(Fragment f) {
        if (!f.added) {
            return;
        }
        f.removing = true;
        moveToState(f, Fragment.INITIALIZING);
        added.remove(f);
        f.added = false;
    }

    /**
     * Handles a {@code <fragment>} tag met while inflating a layout: makes the named support
     * fragment (or reuses the one restored under the same id), adds it under the tag's android:id
     * (else its tag, else the parent's id), creates its view at once and returns it for the
     * inflater to place. Returns null when the class is not a support fragment.
     */
    View inflateFragment(View parent, Context context, AttributeSet attrs) {
        String fname = attrs.getAttributeValue(null, "class");
        TypedArray a = context.obtainStyledAttributes(attrs, FRAGMENT_ATTRS);
        if (fname == null) {
            fname = a.getString(0);
        }
        int id = a.getResourceId(1, View.NO_ID);
        String tag = a.getString(2);
        a.recycle();

        if (fname == null || !isSupportFragmentClass(fname)) {
            return null;
        }
        int containerId = parent != null ? parent.getId() : View.NO_ID;
        if (containerId == View.NO_ID && id == View.NO_ID && tag == null) {
            throw new IllegalArgumentException(attrs.getPositionDescription()
                    + ": Must specify unique android:id, android:tag, or have a parent with an id for " + fname);
        }

        Fragment f = id != View.NO_ID ? findFragmentById(id) : null;
        if (f == null && tag != null) {
            f = findFragmentByTag(tag);
        }
        if (f == null && containerId != View.NO_ID) {
            f = findFragmentById(containerId);
        }
        if (f == null) {
            f = Fragment.instantiate(context, fname, null);
            f.fromLayout = true;
            f.inLayout = true;
            f.fragmentId = id != View.NO_ID ? id : containerId;
            f.containerId = containerId;
            f.tag = tag;
            addFragment(f);
        } else if (f.inLayout) {
            throw new IllegalArgumentException(attrs.getPositionDescription() + ": Duplicate id 0x"
                    + Integer.toHexString(id) + ", tag " + tag + ", or parent id 0x"
                    + Integer.toHexString(containerId) + " with another fragment for " + fname);
        } else {
            // Restored from saved state: its tag is back, so its view can be made now.
            f.inLayout = true;
            if (f.state >= Fragment.CREATED) {
                createView(f, null);
            }
            moveToState(f, state);
        }
        if (f.view == null) {
            throw new IllegalStateException("Fragment " + fname + " did not create a view.");
        }
        if (id != View.NO_ID) {
            f.view.setId(id);
        }
        if (f.view.getTag() == null) {
            f.view.setTag(tag);
        }
        return f.view;
    }

    private static boolean isSupportFragmentClass(String fname) {
        try {
            return Fragment.class.isAssignableFrom(Class.forName(fname, false, Fragment.class.getClassLoader()));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    void dispatchCreate() {
        moveAll(Fragment.CREATED);
    }

    void dispatchActivityCreated() {
        moveAll(Fragment.ACTIVITY_CREATED);
    }

    void dispatchStart() {
        moveAll(Fragment.STARTED);
    }

    void dispatchResume() {
        moveAll(Fragment.RESUMED);
    }

    void dispatchPause() {
        moveAll(Fragment.STARTED);
    }

    void dispatchStop() {
        moveAll(Fragment.ACTIVITY_CREATED);
    }

    /** The activity is going away: every fragment is removed and torn down. */
    void dispatchDestroy() {
        for (Fragment f : added) {
            f.removing = true;
        }
        moveAll(Fragment.INITIALIZING);
        for (Fragment f : added) {
            f.added = false;
        }
        added.clear();
        destroyed = true;
    }

    private void moveAll(int newState) {
        state = newState;
        // A copy: a fragment's callback may add further fragments, which addFragment brings up itself.
        for (Fragment f : new ArrayList<>(added)) {
            if (f.added) {
                moveToState(f, newState);
            }
        }
    }

    void moveToState(Fragment f, int target) {
        if (f.fromLayout && !f.inLayout && target > Fragment.CREATED) {
            // A restored layout fragment waits at CREATED until its <fragment> tag is inflated again.
            target = Fragment.CREATED;
        }
        while (f.state < target) {
            switch (f.state) {
                case Fragment.INITIALIZING:
                    attachAndCreate(f);
                    break;
                case Fragment.CREATED:
                    activityCreated(f);
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.onStart();
                    f.state = Fragment.STARTED;
                    break;
                default:
                    f.onResume();
                    f.state = Fragment.RESUMED;
                    break;
            }
        }
        while (f.state > target) {
            switch (f.state) {
                case Fragment.RESUMED:
                    f.onPause();
                    f.state = Fragment.STARTED;
                    break;
                case Fragment.STARTED:
                    f.onStop();
                    f.state = Fragment.ACTIVITY_CREATED;
                    break;
                case Fragment.ACTIVITY_CREATED:
                    destroyView(f);
                    f.state = Fragment.CREATED;
                    break;
                default:
                    destroyView(f);
                    f.onDestroy();
                    f.onDetach();
                    f.host = null;
                    f.detached = true;
                    f.state = Fragment.INITIALIZING;
                    break;
            }
        }
    }

    private void attachAndCreate(Fragment f) {
        f.host = activity;
        f.detached = false;
        f.onAttach(activity);
        f.onCreate(f.savedState);
        f.state = Fragment.CREATED;
        if (f.fromLayout && f.inLayout) {
            // A layout fragment's view is made straight away: the inflater places it.
            createView(f, null);
        }
    }

    private void activityCreated(Fragment f) {
        if (!f.fromLayout && f.view == null) {
            ViewGroup container = findContainer(f);
            createView(f, container);
        }
        f.onActivityCreated(f.savedState);
        if (f.view != null && f.savedState != null) {
            SparseArray<Parcelable> viewState = f.savedState.getSparseParcelableArray(VIEW_STATE, Parcelable.class);
            if (viewState != null) {
                f.view.restoreHierarchyState(viewState);
            }
        }
        f.savedState = null;
        f.state = Fragment.ACTIVITY_CREATED;
    }

    private ViewGroup findContainer(Fragment f) {
        if (f.container != null || f.containerId == 0 || f.containerId == View.NO_ID) {
            return f.container;
        }
        View found = activity.findViewById(f.containerId);
        if (!(found instanceof ViewGroup)) {
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.containerId)
                    + " (" + resourceName(f.containerId) + ") for fragment " + f);
        }
        f.container = (ViewGroup) found;
        return f.container;
    }

    private String resourceName(int id) {
        try {
            return activity.getResources().getResourceName(id);
        } catch (RuntimeException e) {
            return "unknown";
        }
    }

    private void createView(Fragment f, ViewGroup container) {
        View created = f.onCreateView(activity.getLayoutInflater(), container, f.savedState);
        f.view = created;
        if (created == null) {
            return;
        }
        // The fragment saves its own view state, so the activity's hierarchy save leaves it out.
        created.setSaveFromParentEnabled(false);
        if (container != null) {
            container.addView(created);
        }
        f.setUpView(created);
        f.onViewCreated(created, f.savedState);
    }

    private void destroyView(Fragment f) {
        if (f.view == null) {
            return;
        }
        f.onDestroyView();
        f.tearDownView();
        if (!f.fromLayout) {
            ViewParent parent = f.view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(f.view);
            }
        }
        f.view = null;
    }

    /** Saves every added fragment (class, ids, arguments and its own state) for a new activity instance. */
    Bundle saveState() {
        ArrayList<Bundle> list = new ArrayList<>();
        for (Fragment f : added) {
            Bundle entry = new Bundle();
            entry.putString("class", f.getClass().getName());
            entry.putInt("id", f.fragmentId);
            entry.putInt("container", f.containerId);
            entry.putString("tag", f.tag);
            entry.putBoolean("fromLayout", f.fromLayout);
            entry.putBundle("args", f.arguments);
            entry.putBundle("state", f.savedState != null ? f.savedState : saveFragmentState(f));
            list.add(entry);
        }
        Bundle out = new Bundle();
        out.putParcelableArrayList("fragments", list);
        return out;
    }

    private Bundle saveFragmentState(Fragment f) {
        Bundle out = new Bundle();
        f.onSaveInstanceState(out);
        if (f.view != null) {
            SparseArray<Parcelable> viewState = new SparseArray<>();
            f.view.saveHierarchyState(viewState);
            out.putSparseParcelableArray(VIEW_STATE, viewState);
        }
        return out;
    }

    /** Makes the fragments saved by saveState again; they are added before the activity's onCreate body runs. */
    void restoreState(Bundle saved) {
        if (saved == null) {
            return;
        }
        ArrayList<Bundle> list = saved.getParcelableArrayList("fragments", Bundle.class);
        if (list == null) {
            return;
        }
        for (Bundle entry : list) {
            entry.setClassLoader(Fragment.class.getClassLoader());
            Fragment f = Fragment.instantiate(activity, entry.getString("class"), entry.getBundle("args"));
            f.fragmentId = entry.getInt("id");
            f.containerId = entry.getInt("container");
            f.tag = entry.getString("tag");
            f.fromLayout = entry.getBoolean("fromLayout");
            f.savedState = entry.getBundle("state");
            if (f.savedState != null) {
                f.savedState.setClassLoader(f.getClass().getClassLoader());
            }
            addFragment(f);
        }
    }
}
