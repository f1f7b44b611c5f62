/*
 * A single day of the calendar grid: a circular cell whose colour shows whether that date has
 * events. bind styles the cell, begins one load on the shared CalendarView, and passes
 * DayEventsLoader and DayRefreshTask to AppUtils.runAsync. The loader fills dayEvents, noEvents
 * and hasEvents, and the refresh task recolours the cell and ends the load. The circle stays light
 * gray until then. onDraw paints the day number with its own TextPaint and does not call super, so
 * TextView's own text is never drawn.
 */
package be.solririx.events.views.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import be.solririx.events.AppComponents;
import be.solririx.events.AppUtils;
import be.solririx.events.ColorResources;
import be.solririx.events.DrawableRes;
import be.solririx.events.activities.DayActivity;
import be.solririx.events.model.EventDay;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class DayCellView extends TextView implements View.OnClickListener {
  DateTime date;
  EventDay dayEvents;
  /**
   * Both are set by DayEventsLoader: noEvents when the day has zero events, hasEvents when it has
   * some, and, with the address check on, at least one of them is nearby.
   */
  boolean noEvents = false, hasEvents = false;
  private TextPaint textPaint;
  private CalendarView calendar;

  public DayCellView(Context context, DateTime date, CalendarView calendarView) {
    super(context);
    bind(date, calendarView);
  }

  private void beginLoad() {
    calendar.beginLoad();
  }

  /**
   * The background must be a RippleDrawable with a GradientDrawable as layer 0 on Lollipop and
   * later, else a GradientDrawable; the resources set in bind must match or these casts fail. It
   * is mutated first, so the colour stays with this cell and not with every cell of the resource.
   */
  private void setCircleColor(int color) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      RippleDrawable bg = (RippleDrawable) getBackground().mutate();
      GradientDrawable content = (GradientDrawable) bg.getDrawable(0);
      content.setColor(color);
    } else {
      GradientDrawable bg = (GradientDrawable) getBackground().mutate();
      bg.setColor(color);
    }
  }

  private void bind(DateTime date, CalendarView calendarView) {
    this.calendar = calendarView;
    this.date = date;
    // The matching endLoad is called by DayRefreshTask, so the calendar counts as loading until
    // this cell has its colours.
    beginLoad();

    // Read before the asynchronous work and passed to the loader, where it decides whether
    // hasEvents also needs nearby events.
    boolean checkEvents = AppComponents.getInstance(getContext()).getPrefs().isAddressActive();

    setTextSize(16);
    setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
    setGravity(Gravity.CENTER);

    // Compares calendar dates only, so the time of day in date does not matter; today gets its own
    // circle drawable.
    boolean isToday = this.date.toLocalDate().equals(new LocalDate());
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      setBackgroundResource(isToday ? DrawableRes.circle_with_ripple_today : DrawableRes.circle_with_ripple);
    } else {
      setBackgroundResource(isToday ? DrawableRes.circle_today : DrawableRes.circle);
    }

    // Set dag number in de weekdag cell
    setText(Integer.toString(this.date.getDayOfMonth()));

    // init paint
    TextPaint weekdayPaint = new TextPaint();
    weekdayPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    weekdayPaint.setTextAlign(Paint.Align.CENTER);
    weekdayPaint.setTypeface(getTypeface());
    weekdayPaint.setColor(Color.WHITE);
    // A bare TextPaint has no sp unit, so 16sp is converted by hand to match setTextSize(16)
    // above.
    weekdayPaint.setTextSize(CalendarView.toScaledPx(getContext(), 16));

    this.textPaint = weekdayPaint;

    // Set circle color to gray
    resetColors();

    // Get events
    AppUtils.runAsync(new DayEventsLoader(this, checkEvents), new DayRefreshTask(this));
    setOnClickListener(this);
  }

  private void resetColors() {
    setCircleColor(Color.LTGRAY);
    textPaint.setColor(Color.WHITE);
  }

  /**
   * Reads dayEvents, so it may run only after DayEventsLoader has set it, or it throws.
   */
  final void updateColors() {
    // Days before today use the past colour resources; gray takes precedence over both when the
    // day has no events.
    if (dayEvents.date.isBefore(AppUtils.today())) {
      if (noEvents) {
        applyGrayStyle();
      } else {
        // E.g. a past day with events but none nearby, with the address check on, has noEvents
        // false and hasEvents false, so it gets day_red_past.
        if (hasEvents) {
          setCircleColor(ContextCompat.getColor(getContext(), ColorResources.day_green_past));
        } else {
          setCircleColor(ContextCompat.getColor(getContext(), ColorResources.day_red_past));
        }
      }
    } else {
      // Only today and later days reset the text colours to white; a past cell keeps its textPaint
      // colour, which is white from resetColors unless gray was applied.
      setTextColor(Color.WHITE);
      textPaint.setColor(Color.WHITE);

      if (noEvents) {
        applyGrayStyle();
      } else {
        if (hasEvents) {
          setCircleColor(ContextCompat.getColor(getContext(), ColorResources.day_green));
        } else {
          setCircleColor(ContextCompat.getColor(getContext(), ColorResources.day_red));
        }
      }
    }
  }

  final void endLoad() {
    calendar.endLoad();
  }

  private void applyGrayStyle() {
    textPaint.setColor(Color.GRAY);
    setCircleColor(Color.LTGRAY);
  }

  @Override
  public void onClick(View view) {
    // Days without events ignore the click. noEvents is false until the loader runs, so a click
    // before then still opens the day.
    if (!noEvents) {
      DayActivity.start(getContext(), date, 1);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Dividing by 1.85 puts the baseline slightly below the middle so the digits look centred,
    // e.g. a 100 px cell draws at about y 54.
    float weekdayY = getMeasuredHeight() / 1.85f;
    canvas.drawText(Integer.toString(date.getDayOfMonth()), getWidth() / 2, weekdayY, textPaint);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Takes exactly the size offered; DayGridView passes square EXACTLY specs, so cells come out
    // square.
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
  }
}
