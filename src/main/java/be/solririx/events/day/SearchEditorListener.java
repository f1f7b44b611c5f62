package be.solririx.events.day;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Starts a search only for the keyboard's search action. It returns true in that case so the
 * action counts as handled, and returns false otherwise so other actions keep their default
 * handling.
 */
class SearchEditorListener implements TextView.OnEditorActionListener {
    final EventSearchFragment fragment;

    SearchEditorListener(EventSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            fragment.searchFromField();
            result = true;
        }
        return result;
    }
}
