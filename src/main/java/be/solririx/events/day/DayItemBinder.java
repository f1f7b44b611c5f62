/*
 * Fills list rows for days, review entries and events. Each bind method looks up the same view ids
 * in the row (day badge, text1, text2, extraField) and sets their text and colours. The day
 * badge's background is a GradientDrawable tinted either from a seven-colour table or from a
 * score. For event rows, each text field shows a column chosen in the preferences, and the column
 * "EFF" hands off to an asynchronous percentage load. The prefs object is fetched on the first
 * review or event bind and kept.
 */
package be.solririx.events.day;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import be.solririx.events.AppComponents;
import be.solririx.events.AppPrefs;
import be.solririx.events.AppUtils;
import be.solririx.events.ColorResources;
import be.solririx.events.ViewIds;
import be.solririx.events.model.EventDay;
import be.solririx.events.model.Event;
import be.solririx.events.model.forecast.ReviewEntry;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DayItemBinder
{

	/**
	 * Indexed modulo its length: bindDay passes the ISO day of week 1..7, so Sunday (7) wraps to
	 * index 0 and Monday takes index 1.
	 */
	private static final int[] dayColors;
	/**
	 * Null until the first bindReview or bindEvent call fills it.
	 */
	private AppPrefs settings;

	static
	{
		dayColors = new int[] { ColorResources.bg_6, ColorResources.bg_4, ColorResources.bg_1, ColorResources.bg_2, ColorResources.bg_7,
				ColorResources.bg_5, ColorResources.bg_3 };
	}

	/**
	 * Returns the text shown: "" when the value is empty, and null when an argument is null or the
	 * column is "EFF", whose text arrives later. With no column name, fallbackColumn is shown as
	 * literal text and is not used as a column name.
	 */
	private String applyText(Context context, TextView target, Event event, /* nullable */String columnName, String fallbackColumn)
	{
		String ret = null;
		if (context == null || target == null || event == null)
		{
			return ret;
		}

		if (columnName != null && !"".equals(columnName))
		{
			if ("EFF".equals(columnName))
			{
				showPercentage(context, target, event);
				return ret;
			}
			ret = event.getColumn(columnName);
		}
		else
		{
			// fallback
			ret = fallbackColumn;
		}

		if (ret == null || "".equals(ret))
		{
			target.setText("");
			return "";
		}
		else
		{
			target.setText(ret);
			// Rows are recycled, so the strike-through flag is set or cleared explicitly each
			// time; otherwise a cancelled event's line would stay on a reused view.
			if (event.isCancelled())
			{
				// draw line through
				target.setPaintFlags(target.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
			else
			{
				// undraw line through
				target.setPaintFlags(target.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
			}
			return ret;
		}
	}

	/**
	 * colorIdx must be non-negative for the modulo to stay in range. The view's background must be
	 * a GradientDrawable, or the cast throws ClassCastException.
	 */
	private static void tintDayBackground(Activity context, int colorIdx, View layout)
	{
		if (context == null || layout == null)
		{
			return;
		}
		int color = ContextCompat.getColor(context, dayColors[colorIdx % dayColors.length]);

		// mutated, so the colour stays with this row and not with every row of the layout
		GradientDrawable dayDrawable = (GradientDrawable) layout.getBackground().mutate();
		dayDrawable.setColor(color);
	}

	@SuppressWarnings("unchecked")
	private void showPercentage(Context context, TextView target, Event event)
	{
		// A cached fun factor text, even "", skips the load. The tag lets the task check that the view
		// still shows this event.
		if (event.funFactorText != null)
		{
			target.setText(event.funFactorText);
		}
		else
		{
			target.setText("");
			target.setTag(event);

			new PercentageLoadTask(this, context, event, target).execute();
		}
	}

	public void bindDay(Activity context, EventDay eventDay, View layout, boolean showPrice)
	{
		if (context == null || eventDay == null || layout == null)
		{
			return;
		}
		// Joda patterns in the default locale: "EE" gives the short weekday name and "d MMMM"
		// gives the day and full month name.
		DateTimeFormatter fmt = DateTimeFormat.forPattern("EE");
		DateTimeFormatter dateFmt = DateTimeFormat.forPattern("d MMMM");
		String day = fmt.print(eventDay.date);
		String date = dateFmt.print(eventDay.date);
		int dayOfWeek = eventDay.date.getDayOfWeek(); // [1..7] == [MON..SUN]

		// find correct view
		TextView txtDay = (TextView) layout.findViewById(ViewIds.day);

		tintDayBackground(context, dayOfWeek, txtDay);

		txtDay.setText(day);

		TextView txtTop = (TextView) layout.findViewById(android.R.id.text1);
		txtTop.setText(date);

		// UpcomingDayListFragment passes true and uses countEvents. DayListAdapter passes false
		// and counts the list returned by getEventsByName.
		int numEvents = showPrice ? eventDay.countEvents(context) : eventDay.getEventsByName(context).size();
		String count = AppComponents.getInstance(context).countText(numEvents);

		TextView txtLeft = (TextView) layout.findViewById(android.R.id.text2);
		txtLeft.setText(count);

		TextView txtExtra = (TextView) layout.findViewById(ViewIds.extraField);
		// Day rows never use the extra field, so it is hidden.
		txtExtra.setVisibility(View.GONE);

        // Past days get a grey row and a dimmed date. Other days get both reset explicitly, since
        // a recycled row may still carry the past-day look.
        if (eventDay.date.isBefore(AppUtils.today()))
        {
            txtTop.setTextColor(ContextCompat.getColor(context,
                    ColorResources.dim_foreground_material_light));
            layout.setBackgroundColor(Color.LTGRAY);
        }
        else
        {
            layout.setBackgroundColor(ContextCompat.getColor(context,
                    android.R.color.transparent));
            txtTop.setTextColor(ContextCompat.getColor(context,
                    ColorResources.abc_primary_text_material_light));
        }
	}

	public void bindReview(Activity context, ReviewEntry entry, View layout)
	{
		if (context == null || entry == null || layout == null)
		{
			return;
		}
		if(settings==null){
			settings= AppComponents.getInstance(context).getPrefs();
		}
		TextView txtDay = (TextView) layout.findViewById(ViewIds.day);

		//hack: 0-50 --> RED, 50-100 --> GREEN
		int color;
		// Scores of 50 and up scale the green channel, e.g. 80 gives 80*2.5 = 200. Lower scores
		// scale red, e.g. 20 gives 255-50 = 205. Alpha is 160 in both cases.
		if(entry.score>=50){
			color = Color.argb(160, 0, (int)(entry.score*2.5), 0);
		}else{
			color = Color.argb(160, (int)(255-entry.score*2.5), 0, 0);
		}

		// change color
		GradientDrawable dayDrawable = (GradientDrawable) txtDay.getBackground().mutate();
		dayDrawable.setColor(color);


		txtDay.setText(String.valueOf(entry.score));

		TextView txtTop = (TextView) layout.findViewById(android.R.id.text1);
		txtTop.setText(entry.city);

		TextView txtLeft = (TextView) layout.findViewById(android.R.id.text2);
		txtLeft.setText(AppUtils.formatDate(context, entry.date));



		TextView txtExtra = (TextView) layout.findViewById(ViewIds.extraField);
		txtExtra.setText(entry.name);

	}

	@SuppressWarnings("unchecked")
	public void bindEvent(Activity context, Event event, View layout)
	{
		if (context == null || event == null || layout == null)
		{
			return;
		}
		if(settings==null){
			settings= AppComponents.getInstance(context).getPrefs();
		}

		View view = layout.findViewById(ViewIds.day);

		// With an address set, the badge shows the travel distance as a number, or ">>" for 1000
		// and above. It is grey when the event is cancelled, table colour 5 when the distance
		// exceeds the maximum travel distance, and colour 0 otherwise.
		if(settings.isAddressActive()){
			int distance=event.bindTravelDistance(context, view);

			if(view!=null){
				if(distance<1000){
					((TextView)view).setText(String.valueOf(distance));
				}else{
					((TextView)view).setText(">>");
				}
				if(event.isCancelled()){
					GradientDrawable dayDrawable = (GradientDrawable) view.getBackground().mutate();
					int color = ContextCompat.getColor(context, android.R.color.darker_gray);
					// change color
					dayDrawable.setColor(color);
				}else {

					if (distance > settings.getMaxTravelDistance()) {
						// too far
						tintDayBackground(context, 5, view);
					} else {

						// within range
						tintDayBackground(context, 0, view);
					}
				}
			}

		}else{

		// Without an address, the badge shows the city's first character; an empty or null city
		// becomes " " so charAt(0) cannot fail.
		String city = event.city;
		if (city == null || city.length() == 0)
		{
			city = " ";
		}

		((TextView) view).setText(String.valueOf(city.charAt(0)));


		// The colour comes from the first byte of the city in the default charset. Math.abs folds
		// negative bytes of multi-byte characters, e.g. -61 gives 61, and 61 % 7 = 5.
		tintDayBackground(context, Math.abs((int) city.getBytes()[0]) % dayColors.length, view);
		}

		ImageView imgPromoter = (ImageView) layout.findViewById(ViewIds.promoter);
		Drawable img = AppComponents.getInstance(context).promoterImages.getDrawable(event);

		// The image is cleared when none is found, so a recycled row does not keep the previous
		// event's promoter.
		if (img != null)
		{
			imgPromoter.setImageDrawable(img);
		}
		else
		{
			imgPromoter.setImageDrawable(null);
		}

		TextView txtTop = (TextView) layout.findViewById(android.R.id.text1);
		// When no column is configured, the top field falls back to the city, the left field to
		// the name, and both right-hand fields to empty text.
		applyText(context, txtTop, event, settings.getEventFieldTop(), event.city);

		TextView txtLeft = (TextView) layout.findViewById(android.R.id.text2);
		applyText(context, txtLeft, event, settings.getEventFieldLeft(), event.name);

		TextView txtRight = (TextView) layout.findViewById(ViewIds.extraField);
		applyText(context, txtRight, event, settings.getEventFieldRight(), "");

		TextView txtTopRight = (TextView) layout.findViewById(ViewIds.topRight);
		applyText(context, txtTopRight, event, settings.getEventFieldTopRight(), "");
	}


}
