/*
 * Draws a month title centred above seven weekday labels, Monday first, inside a 16sp inset on
 * each side. init reads an optional month attribute and prepares two centred text paints.
 * onMeasure asks only for enough height for the two text sizes plus 12sp. The drawing geometry is
 * computed on the first draw and cached. init and onDraw both print any exception instead of
 * throwing it.
 */
package be.solririx.events.views.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import be.solririx.events.DrawableRes;
import be.solririx.events.StyleableRes;

import java.text.DateFormatSymbols;
import java.util.Locale;

public class MonthHeadView extends View {
  private String month;
  /**
   * These labels are replaced by the locale's short weekday names on the first draw, before any
   * label is drawn.
   */
  private String[] weekdayNames = {"Ma", "Di", "Wo", "Do", "Vr", "Za", "Zo"};
  private TextPaint titlePaint;
  private TextPaint weekdayPaint;

  // precomputed values
  private int insetPx = -1;
  private int gridLeft, titleTop, rightInset, bottomInset, gridWidth, gridHeight;
  private float columnWidth, weekdayY, titleSize, weekdayTextSize;
  /**
   * Written by MonthListLayout while measuring; it holds the header's natural y in the month list,
   * and this class never reads it.
   */
  public int topOffset;

  public MonthHeadView(Context context) {
    super(context);
    init(null, 0);
  }

  public MonthHeadView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs, 0);
  }

  public MonthHeadView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(attrs, defStyle);
  }

  private float toScaledPx(float value) {
    return value * getContext().getResources().getDisplayMetrics().scaledDensity;
  }

  private void updatePaints() {
    // The sizes are also kept as fields because onMeasure and the title baseline use them.
    titleSize = toScaledPx(16);
    titlePaint.setTextSize(toScaledPx(16));
    titlePaint.setColor(Color.BLACK);

    weekdayTextSize = toScaledPx(12);
    weekdayPaint.setTextSize(toScaledPx(12));
    weekdayPaint.setColor(Color.BLACK);
  }

  private void init(AttributeSet attrs, int defStyle) {
    try {
      setBackgroundResource(DrawableRes.background_holo_light);

      // Load attributes
      final TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableRes.MonthHeadView, defStyle, 0);
      // A missing attribute gives an empty title instead of null, so drawText always gets a
      // string.
      month = a.getString(StyleableRes.MonthHeadView_month);
      if (month == null)
        month = "";

      a.recycle();

      // Months paint
      titlePaint = new TextPaint();
      titlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
      titlePaint.setTextAlign(Paint.Align.CENTER);

      // Weekdays paint
      weekdayPaint = new TextPaint();
      weekdayPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
      weekdayPaint.setTextAlign(Paint.Align.CENTER);
      weekdayPaint.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));

      updatePaints();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public String getMonth() {
    return month;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    try {
      if (insetPx == -1) {
        insetPx = (int) CalendarView.toScaledPx(getContext(), 16f);
        gridLeft = getPaddingLeft() + insetPx;
        titleTop = (int) toScaledPx(4);
        rightInset = getPaddingRight() + insetPx;
        bottomInset = (int) toScaledPx(4);

        gridWidth = getWidth() - gridLeft - rightInset;
        gridHeight = getHeight() - titleTop - bottomInset;
        columnWidth = gridWidth / 7f;
        weekdayY = getHeight() - bottomInset;
        // DateFormatSymbols short weekdays are indexed by Calendar constants, 1 for Sunday to 7
        // for Saturday, and index 0 is empty.
        weekdayNames = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays(); 
      }

      // DRAW TITLE      
      canvas.drawText(month, gridLeft + gridWidth / 2, titleTop + titleSize, titlePaint);

      // DRAW WEEKDAY LABELS
      for (int col = 0; col < 7; col++) {
        float centerX = gridLeft + col * columnWidth + (columnWidth / 2);
        // (col + 1) % 7 + 1 maps columns to Monday first: col 0 gives 2 (Monday), col 5 gives 7
        // (Saturday), and col 6 gives 1 (Sunday).
        canvas.drawText(weekdayNames[(col + 1) % 7 + 1], centerX, weekdayY, weekdayPaint);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // components:
    // maands titel: 16sp
    // weekdagtitles: 12sp
    // padding: 12sp
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (
        getPaddingBottom() +
            getPaddingTop() +
            titleSize +
            weekdayTextSize +
            toScaledPx(12)));
  }

  /**
   * Sets the title used by the next onDraw and reapplies the text sizes.
   */
  public void setMonth(String value) {
    month = value;
    updatePaints();
  }
}
