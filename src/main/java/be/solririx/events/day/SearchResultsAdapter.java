/*
 * Binds each search-result cursor row to an inflated list item and shows a date header only above
 * the first row of each date. bindView loads the Event by the id in column 0 and compares the date
 * in column 1 with the previous row's date. It then hands the event to DayItemBinder to fill in
 * the rest of the row.
 */
package be.solririx.events.day;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.solririx.events.AppUtils;
import be.solririx.events.LayoutIds;
import be.solririx.events.TextScaler;
import be.solririx.events.ViewIds;
import be.solririx.events.model.Event;

import java.util.Locale;

/**
 * Lists search results, with a date header above the first event of each day.
 */
class SearchResultsAdapter extends android.support.v4.widget.CursorAdapter {
    final DayItemBinder binder;
    final EventSearchFragment fragment;

    SearchResultsAdapter(EventSearchFragment fragment, Context context, Cursor cursor,
                         DayItemBinder binder) {
        super(context, cursor);
        this.fragment = fragment;
        this.binder = binder;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The row is inflated without a parent and text-scaled once at creation, and reused rows
        // keep that scaling.
        View v = View.inflate(context, LayoutIds.event_search_item, null);
        v = TextScaler.scaleText(context, v);

        return v;
    }

    /**
     * @param v view to use.
     */
    @Override
    public void bindView(View v, Context context, Cursor cursor) {
        final Event evt = Event.findById(fragment.getActivity(), cursor.getLong(0));
        final TextView headerDate = (TextView) v.findViewById(ViewIds.date);

        boolean hideDateString = true;

        // Both values are read before the cursor steps back, because after that step it points at
        // the previous row.
        final long currentDateMillis = cursor.getLong(1);
        // The header is shown when there is no previous row or the previous row has a different
        // date. For example, dates D, D, E give headers on rows 0 and 2 only.
        if (!cursor.moveToPrevious() || (cursor.getLong(1) != currentDateMillis)) {
            hideDateString = false;
        }

        if (hideDateString) {
            headerDate.setVisibility(View.GONE);
        } else {
            headerDate.setVisibility(View.VISIBLE);
            // The millisecond value is divided by 1000 before formatting, so 86400000 becomes
            // 86400, and the result is then upper-cased in the default locale.
            String dateText = AppUtils.formatDate(fragment.getActivity(), currentDateMillis / 1000);
            dateText = dateText.toUpperCase(Locale.getDefault());
            headerDate.setText(dateText);
        }
        binder.bindEvent(fragment.getActivity(), evt, v);
    }
}
