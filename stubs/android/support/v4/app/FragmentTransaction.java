// Stand-in for the support library's FragmentTransaction: a batch of fragment adds, run on commit.
package android.support.v4.app;

import java.util.ArrayList;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final ArrayList<Fragment> adds = new ArrayList<>();
    private boolean committed;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    /**
     * Adds the fragment with its view going into the container of that id (looked up in the
     * activity when the view is made); the fragment is then found by that id.
     */
    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        if (fragment.containerId != 0 && fragment.containerId != containerViewId) {
            throw new IllegalStateException("Can't change container ID of fragment " + fragment
                    + ": was " + fragment.containerId + " now " + containerViewId);
        }
        fragment.containerId = containerViewId;
        fragment.fragmentId = containerViewId;
        adds.add(fragment);
        return this;
    }

    /**
     * Commits: runs the adds at once on the calling (main) thread. Each fragment is brought to the
     * activity's current state: created now, its view made once the activity is created, then
     * started and resumed in step with the activity.
     */
    public void commit() {
        if (committed) {
            throw new IllegalStateException("commit already called");
        }
        committed = true;
        // The library's commit only schedules the transaction to run later on the main thread;
        // here the fragments are added before commit returns.
        for (Fragment f : adds) {
            manager.addFragment(f);
        }
    }
}
