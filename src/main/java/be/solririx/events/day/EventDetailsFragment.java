/*
 * Shows one event's details: a header image with the city and name, then one row for each database
 * field the event has a value for, built from EventDatabase.queryFields and the event's columns.
 * The host must be an EventDetailsActivity that supplies the event and the database, and the
 * event's rowId must match the "event" argument. The estimated fun-factor row is added hidden and
 * is filled in when ReviewCache calls onScore. Scrolling sets a collapse fraction from 0 to 1
 * across the header height, which is sent to the host through onSlideOffset. The same fraction
 * shifts the header, shows or hides the review button, and hides the title texts once past half.
 */
package be.solririx.events.day;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.solririx.events.AppComponents;
import be.solririx.events.AppUtils;
import be.solririx.events.AttrIds;
import be.solririx.events.DrawableRes;
import be.solririx.events.EventDatabase;
import be.solririx.events.ImageLoader;
import be.solririx.events.LayoutIds;
import be.solririx.events.StringResources;
import be.solririx.events.TextScaler;
import be.solririx.events.ViewIds;
import be.solririx.events.activities.EventDetailsActivity;
import be.solririx.events.model.Event;
import be.solririx.events.distance.DistanceService;
import be.solririx.events.model.forecast.ReviewCache;
import be.solririx.events.model.forecast.ReviewEntry;
import be.solririx.events.model.forecast.ScoreCallback;
import be.solririx.events.views.ObservableScrollView;
import be.solririx.events.views.ScrollViewListener;

import java.net.URL;
import java.util.Locale;

public class EventDetailsFragment extends Fragment implements ScoreCallback, ScrollViewListener {

    /**
     * Marker tag set on each row's value TextView so that onScore can find the fun-factor value
     * with findViewWithTag.
     */
    private final static Object viewTagKey = new Object();
    long eventId;
    private Event event;
    /**
     * Source of view ids; nextId pre-increments it, so the first id handed out is 2 and each call
     * adds one.
     */
    private int idCounter = 1;
    private LinearLayout detailsContainer;
    private ImageView headerImage;
    private TextView titleView;
    private TextView subtitleView;
    private View funFactorRow;
    private EventDetailsActivity hostActivity;
    private int linkColor;
    private ImageButton reviewButton;
    private ObservableScrollView scrollView;

    public static Bundle createArguments(long eventRowId) {
        Bundle args = new Bundle();
        args.putLong("event", eventRowId);
        return args;
    }

    private View addTimeRow(int iconRes, String label, long timestamp) {
        return addRow(iconRes, label, AppUtils.formatTime(getActivity(), timestamp));
    }

    private View addLinksRow(int iconRes, String label, String value) {
        String[] links = value.split(",");
        String[] linkHtml = new String[links.length];
        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < links.length; j++) {
            String link = links[j].trim();
            // With more than one link, each one is prefixed by " - "; a single link gets no
            // prefix, and every link is followed by a line break.
            if (links.length > 1) {
                sb.append(" - ");
            }
            try {
                URL url = new URL(link);
                String host = url.getHost();
                if (host.startsWith("www.")) {
                    host = host.substring(4);
                }
                linkHtml[j] = "<a href='" + link + "'>" + AppUtils.capitalize(host, new char[]{'.', '-', ' '})
                        .replace("Mountainbike.Be", "Mountainbike.be") + "</a>";
            } catch (Exception ignored) {
                linkHtml[j] = "<a href='" + link + "'>" + link + "</a>";
            }
            sb.append(linkHtml[j]);
            sb.append("<br>");
        }
        // Html.fromHtml turns the anchors into URL spans, and LinkMovementMethod below makes them
        // respond to taps.
        Spanned htmlLinks = Html.fromHtml(sb.toString());
        View view = LayoutInflater.from(getActivity()).inflate(LayoutIds.event_detail_item, detailsContainer,
                false);
        // The label goes into android.R.id.text1 and the value into android.R.id.text2.
        TextView labelView = ((TextView) view.findViewById(android.R.id.text1));
        labelView.setText(label.toUpperCase(Locale.getDefault()));
        TextView valueView = ((TextView) view.findViewById(android.R.id.text2));
        valueView.setLinksClickable(true);
        valueView.setText(htmlLinks);
        valueView.setMovementMethod(LinkMovementMethod.getInstance());
        valueView.setLinkTextColor(linkColor);
        detailsContainer.addView(view);
        // Each row uses two ids from nextId: one for its value view and one for the row itself.
        valueView.setId(nextId());
        valueView.setTag(viewTagKey);
        view.setId(nextId());
        // An iconRes of 0 means no icon, and the layout's own image is kept.
        if (iconRes != 0) {
            ((ImageView) view.findViewById(ViewIds.img)).setImageResource(iconRes);
        }
        return view;
    }

    private View addTextRow(int iconRes, String label, String value, boolean linkify) {
        View v = LayoutInflater.from(getActivity()).inflate(LayoutIds.event_detail_item, detailsContainer,
                false);
        TextView labelView = ((TextView) v.findViewById(android.R.id.text1));
        labelView.setText(label.toUpperCase(Locale.getDefault()));
        TextView valueView = ((TextView) v.findViewById(android.R.id.text2));
        // Linkify.ALL turns web addresses, e-mail addresses, phone numbers and map addresses in
        // the text into links.
        if (linkify) {
            valueView.setAutoLinkMask(Linkify.ALL);
            valueView.setLinksClickable(true);
            valueView.setLinkTextColor(linkColor);
        }
        valueView.setText(value);
        if (iconRes != 0) {
            ((ImageView) v.findViewById(ViewIds.img)).setImageResource(iconRes);
        }
        detailsContainer.addView(v);
        valueView.setId(nextId());
        valueView.setTag(viewTagKey);
        v.setId(nextId());
        return v;
    }

    private EventDatabase getEventDatabase() {
        return hostActivity.getDatabase();
    }

    private void loadHeaderImage(Event event, ImageView imgView) {
        ImageLoader.load(getActivity(), event.latitude, event.longitude, imgView);
    }

    /**
     * The row starts with empty text and is GONE; scoring starts with the event's day of year and
     * coordinates, and reports back to onScore.
     */
    private View addFunFactorRow() {
        funFactorRow = addTextRow(DrawableRes.icon_funfactor, getString(StringResources.estimatedFunFactor), "", false);
        funFactorRow.setVisibility(View.GONE);
        ReviewCache.startScoring(
                getActivity(),
                eventId,
                ReviewEntry.dayOfYear(event.timestamp),
                event.latitude,
                event.longitude,
                this);
        return funFactorRow;
    }

    private View addRow(int iconRes, String label, String value) {
        return addTextRow(iconRes, label, value, false);
    }

    private View addDistanceRow() {
        // Returns null without adding a row when the distance service is off, there is no event,
        // or no distance text is available.
        if (!DistanceService.isEnabled(getActivity()) || event == null) {
            return null;
        }
        String distance = DistanceService.getDistanceText(getActivity(), event);
        if (distance == null) {
            return null;
        }
        return addRow(DrawableRes.icon_car, getActivity().getString(StringResources.traveldistance_and_time), distance);
    }

    private int nextId() {
        return ++idCounter;
    }

    @Override
    public void onScore(int score) {
        // A negative score, rows that do not exist yet, or a fragment being removed leave the row
        // hidden.
        if (score < 0 || detailsContainer == null || funFactorRow == null || isRemoving()) {
            return;
        }
        TextView tv = (TextView) funFactorRow.findViewWithTag(viewTagKey);
        if (tv != null) {
            // A score of 73 shows as "73%".
            tv.setText(String.valueOf(score) + "%");
            funFactorRow.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onScrolled(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (hostActivity == null || titleView == null) {
            return;
        }

        double pc;
        // At the top or above it the fraction is 0; otherwise it is y divided by the header
        // height, capped at 1. For example, a 400 px header with y at 100 gives 0.25, and with no
        // header and y above 0 nothing changes.
        if (y <= 0) {
            pc = 0;
        }
        else if (headerImage == null) {
            return;
        }
        else {
            int h = headerImage.getHeight();
            // A header not yet measured has height 0, so any positive y gives the full fraction of
            // 1.
            if (y < h) {
                pc = ((double) y) / h;
            }
            else {
                pc = 1;
            }
        }

        if (reviewButton != null) {
            // The review button shows only when the view is scrolled fully to the top.
            reviewButton.setVisibility(pc > 0 ? View.GONE : View.VISIBLE);
        }
        hostActivity.onSlideOffset(pc);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && headerImage != null) {
            // The header moves at half the scroll speed using integer division, so y at 101 moves
            // it 50 px; setTranslationY needs Honeycomb or later.
            headerImage.setTranslationY(y / 2);
        }
        if (titleView != null && subtitleView != null) {
            // The title and subtitle hide once more than half of the header has scrolled away.
            if (pc > 0.5) {
                titleView.setVisibility(View.GONE);
                subtitleView.setVisibility(View.GONE);
            }
            else {
                titleView.setVisibility(View.VISIBLE);
                subtitleView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that is not an EventDetailsActivity fails here with a ClassCastException; the
            // scroll state is then reapplied at position 0.
            hostActivity = (EventDetailsActivity) context;
            onScrolled(scrollView, 0, 0, 0, 0);
        } catch (ClassCastException ex) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments eventId stays 0, and the rowId check in onCreateView then throws
            // unless the event's rowId is 0.
            eventId = getArguments().getLong("event");
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.eventdetails, container, false);
        TypedValue typedValue = new TypedValue();
        // The theme's accent colour becomes the link colour used by the link and linkified rows.
        getContext().getTheme().resolveAttribute(AttrIds.colorAccent, typedValue, true);
        linkColor = typedValue.data;
        scrollView = (ObservableScrollView) view.findViewById(ViewIds.scroller);
        scrollView.setScrollViewListener(this);
        detailsContainer = (LinearLayout) view.findViewById(ViewIds.wrapper);
        headerImage = (ImageView) view.findViewById(ViewIds.headImg);
        event = hostActivity.getEvent();
        // Throws if the host's event does not have the row id given in the arguments.
        if (event.rowId != eventId) {
            throw new IllegalArgumentException("Strange eventID");
        }
        titleView = (TextView) view.findViewById(ViewIds.text1);
        subtitleView = (TextView) view.findViewById(ViewIds.text2);
        // A layout without the title view tells the host right away that the header is fully
        // collapsed.
        if (titleView != null) {
            titleView.setText(event.city);
            subtitleView.setText(event.name);
        }
        else {
            hostActivity.onSlideOffset(1);
        }
        reviewButton = (ImageButton) view.findViewById(ViewIds.button_review);
        reviewButton.setOnClickListener(new ReviewClickListener(this));

        // The customizer binds the view first, and in the loop below its isMatch can exclude
        // fields.
        AppComponents.getInstance(getContext())
                .eventDetailsCustomizer.bindView(this, view, event);

        EventDatabase database = getEventDatabase();
        // Cursor columns used: 1 is the field name, 2 the display name, 3 the display type, and an
        // optional 4 is an override type that applies only when it is from 0 to 7.
        Cursor c = database.queryFields();
        try {
            int pos = 0;
            while (c.moveToNext()) {
                String fieldName = c.getString(1);
                String fieldValue = event.getColumn(fieldName);
                // Fields that are null or empty, or that the customizer claims, are skipped and
                // not counted in pos.
                if (fieldValue != null && !"".equals(fieldValue) && !AppComponents.getInstance(getContext())
                        .eventDetailsCustomizer.isMatch(event, c, fieldName, fieldValue)) {
                    pos++;
                    // the fun factor row goes right before the third shown field
                    if (pos == 3) {
                        // With fewer than three shown fields, no fun-factor row is created at all.
                        addFunFactorRow();
                    }
                    String localizedName = c.getString(2);
                    int type = c.getInt(3);
                    if (c.getColumnCount() > 4) {
                        int overrideType = c.getInt(4);
                        if (overrideType >= 0 && overrideType <= 7) {
                            type = overrideType;
                        }
                    }
                    // Field names not listed below keep iconRes 0, so the row keeps the layout's
                    // own image.
                    int iconRes = 0;
                    if ("Address".equals(fieldName)) {
                        iconRes = DrawableRes.icon_address;
                    } else if ("Time".equals(fieldName)) {
                        iconRes = DrawableRes.icon_time;
                    } else if ("Distances".equals(fieldName)) {
                        iconRes = DrawableRes.icon_distance;
                    } else if ("Date".equals(fieldName)) {
                        iconRes = DrawableRes.icon_date;
                    } else if ("EMail".equals(fieldName)) {
                        iconRes = DrawableRes.icon_email;
                    } else if ("Website".equals(fieldName)) {
                        iconRes = DrawableRes.icon_browser;
                    } else if ("Source".equals(fieldName)) {
                        iconRes = DrawableRes.icon_browser;
                    } else if ("Forum".equals(fieldName)) {
                        iconRes = DrawableRes.icon_forum;
                    } else if ("Cancelled".equals(fieldName)) {
                        iconRes = DrawableRes.ic_warning_amber_24dp;
                    }
                    // display type of the field
                    switch (type) {
                        case 0:
                            addRow(iconRes, localizedName, fieldValue);
                            break;
                        case 1:
                        case 4:
                            addTextRow(iconRes, localizedName, fieldValue, true);
                            break;
                        case 2:
                            // Type 2 values are parsed as a timestamp; a non-numeric value throws
                            // NumberFormatException out of onCreateView.
                            addTimeRow(iconRes, localizedName, Long.parseLong(fieldValue));
                            break;
                        case 3:
                            // Type 3 adds the travel distance row, when one is available, above
                            // the field's own row.
                            addDistanceRow();
                            addRow(iconRes, localizedName, fieldValue);
                            break;
                        case 6:
                            addLinksRow(iconRes, localizedName, fieldValue);
                            break;
                        case 5:
                            // Type 5 replaces slashes with dashes before the text is linkified.
                            addTextRow(iconRes, localizedName, fieldValue.replace("/", "-"), true);
                            break;
                        case 7:
                            // Type 7 shows a fixed cancelled message instead of the field's value.
                            addTextRow(iconRes, localizedName, getActivity().getString(StringResources.tour_is_cancelled), false);
                            break;
                        // Other types add no row, although the field was already counted in pos.
                        default:
                            break;
                    }
                }
            }
            c.close();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        // Scaling runs after all rows are added so that every row is covered, including the hidden
        // fun-factor row.
        TextScaler.scaleText(getActivity(), detailsContainer);
        onScrolled(scrollView, 0, 0, 0, 0);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the host makes onScrolled return early after detach.
        hostActivity = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header image is loaded from the event's latitude and longitude once the view exists.
        loadHeaderImage(event, headerImage);
        onScrolled(scrollView, 0, 0, 0, 0);
    }
}
