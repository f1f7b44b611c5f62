/*
 * Checks the calendar tab built from the downloaded events database. The tab shows one month
 * header per month from the first to the last day, and one cell per day. Each day's circle is
 * coloured by date and, with a home address, by travel distance, and only days with events open
 * DayActivity. Refresh is checked to swap the calendar for a progress bar until the cells reload.
 * A bare CalendarView is checked with no database and with no listener. find walks the view tree
 * depth-first in layout order, which cell relies on to index cells by day.
 */
package be.solririx.events.day;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import be.solririx.events.AppDevice;
import be.solririx.events.AppUtils;
import be.solririx.events.ColorResources;
import be.solririx.events.EventDatabase;
import be.solririx.events.ViewIds;
import be.solririx.events.activities.DayActivity;
import be.solririx.events.activities.StartActivity;
import be.solririx.events.views.calendar.CalendarListener;
import be.solririx.events.views.calendar.CalendarView;
import be.solririx.events.views.calendar.DayCellView;
import be.solririx.events.views.calendar.MonthHeadView;

/** The calendar tab: its months, the colours of its days and a tap on a day (events.sql). */
@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppDevice.startServers();
    }

    private static <T> List<T> find(View view, Class<T> type, List<T> found) {
        // A matching view is collected without searching inside it; other groups are searched
        // child by child.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /** The day cells by days from today; the database's first day is 20 days back. */
    private static DayCellView cell(List<DayCellView> cells, int day) {
        // Index 20 is today, so day -1 is yesterday at 19 and day 2 is the day after tomorrow at
        // 22.
        return cells.get(20 + day);
    }

    /** The colour the cell's circle draws with. */
    private static int circle(DayCellView cell) {
        // The cell's background is a ripple whose first layer is the circle; the circle's colour
        // list gives the drawn colour.
        GradientDrawable circle = (GradientDrawable) ((RippleDrawable) cell.getBackground()).getDrawable(0);
        return circle.getColor().getDefaultColor();
    }

    private int color(int id) {
        return context.getColor(id);
    }

    @Test
    public void showsAMonthGridFromTheFirstToTheLastDayAndOpensADayWithEvents() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppDevice.settle(30);

        View calendar = activity.findViewById(ViewIds.calendar);
        View progress = activity.findViewById(ViewIds.progressBar1);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, calendar.getVisibility());
        List<String> months = new ArrayList<>();
        // Builds the expected headers: from the first of the month 20 days back, a month at a
        // time, up to the month of the day 60 ahead.
        for (DateTime month = AppUtils.today().minusDays(20).withDayOfMonth(1);
                !month.isAfter(AppUtils.today().plusDays(60)); month = month.plusMonths(1)) {
            months.add(month.toString("MMMM yyyy"));
        }
        List<String> shown = new ArrayList<>();
        for (MonthHeadView head : find(calendar, MonthHeadView.class, new ArrayList<>())) {
            shown.add(head.getMonth());
        }
        assertEquals(months, shown);
        List<DayCellView> cells = find(calendar, DayCellView.class, new ArrayList<>());
        // 81 cells: 20 past days, today and 60 days ahead.
        assertEquals(81, cells.size());
        assertEquals(String.valueOf(AppUtils.today().getDayOfMonth()), cell(cells, 0).getText().toString());

        // Today has events and is green; yesterday has events and takes the past shade; tomorrow
        // has none and is light grey.
        assertEquals(color(ColorResources.day_green), circle(cell(cells, 0)));
        assertEquals(color(ColorResources.day_green_past), circle(cell(cells, -1)));
        assertEquals(Color.LTGRAY, circle(cell(cells, 1)));

        cell(cells, 1).performClick();
        // A day without events starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        cell(cells, 2).performClick();
        Intent day = shadowOf(activity).getNextStartedActivity();
        assertEquals(DayActivity.class.getName(), day.getComponent().getClassName());
        assertEquals(AppUtils.today().plusDays(2), day.getSerializableExtra("DT"));
        assertEquals(1, day.getIntExtra("tab", -9));

        // a refresh, as StartActivity asks after a download: the progress bar until the cells load
        ((Refreshable) activity.getSupportFragmentManager().getFragments().get(0)).refresh();
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.GONE, calendar.getVisibility());
        AppDevice.settle(30);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, calendar.getVisibility());
        assertEquals(81, find(calendar, DayCellView.class, new ArrayList<>()).size());
    }

    @Test
    public void withAHomeAddressDaysWithNoEventWithinTheMaximumDistanceAreRed() {
        // Leuven; events.sql's estimates from there: day 8 Antwerpen 50 km (the maximum), day 3
        // Geraardsbergen 60, day -1 Genk 60, day -13 Tienen 20
        context.getSharedPreferences("main", 0).edit().putBoolean("addressActive", true)
                .putFloat("lat", 50.8795f).putFloat("lng", 4.7055f).putString("maxTravelDistance", "50").commit();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppDevice.settle(30);

        List<DayCellView> cells = find(activity.findViewById(ViewIds.calendar), DayCellView.class, new ArrayList<>());
        // Day 8's only event is exactly 50 km away and counts as within the maximum, so the limit
        // is inclusive.
        assertEquals(color(ColorResources.day_green), circle(cell(cells, 8)));
        assertEquals(color(ColorResources.day_red), circle(cell(cells, 3)));
        // Too far away and already past gives the past shade of red; past and near gives the past
        // shade of green.
        assertEquals(color(ColorResources.day_red_past), circle(cell(cells, -1)));
        assertEquals(color(ColorResources.day_green_past), circle(cell(cells, -13)));
        // A day without events stays grey whatever the address.
        assertEquals(Color.LTGRAY, circle(cell(cells, 1)));

        // a day whose events are all far away still opens
        cell(cells, 3).performClick();
        assertEquals(AppUtils.today().plusDays(3), shadowOf(activity).getNextStartedActivity().getSerializableExtra("DT"));
    }

    @Test
    public void withoutADatabaseTheLoadEndsAndWithoutAListenerTheCalendarStillScrolls() {
        CalendarView calendar = new CalendarView(context);
        List<String> calls = new ArrayList<>();
        calendar.setListener(new CalendarListener() {
            @Override
            public void onLoadStarted(CalendarView view) {
                calls.add("started");
            }

            @Override
            public void onLoadFinished(CalendarView view) {
                calls.add("finished");
            }

            @Override
            public void onScrollTopChanged(boolean isTop) {
            }
        });
        // With no database, refresh reports both start and finish at once, so a caller waiting for
        // the finish is not left hanging.
        calendar.refresh();
        assertEquals(List.of("started", "finished"), calls);

        assertTrue(EventDatabase.downloadDatabase(context));
        calendar = new CalendarView(context);
        calendar.refresh();
        AppDevice.settle(30);
        // The view is measured and laid out first so that it has content to scroll.
        calendar.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        calendar.layout(0, 0, 480, 800);
        calendar.scrollTo(0, 100);
        // Scrolling works with no listener set.
        assertEquals(100, calendar.getScrollY());
    }
}
