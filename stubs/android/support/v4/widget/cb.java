// Stand-in for the support library's SwipeRefreshLayout.OnRefreshListener (shrunk name cb).
package android.support.v4.widget;

public interface cb {

    /** Called when the user's pull gesture starts a refresh. */
    void a();
}
