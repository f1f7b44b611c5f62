// Stand-in internal of the Maps API: the plain view a map fragment shows. It draws a light background, the lines and a dot or icon per marker in an equirectangular projection of the camera, and holds a clickable title label (the info window) per titled marker.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

final class MapCanvasView extends ViewGroup {
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;
    /** At zoom 0 the 360 degrees of longitude span this many dp; each zoom level doubles it. */
    private static final double WORLD_WIDTH_DP = 256.0;
    /** Projected coordinates are kept within this range so layout positions stay valid ints. */
    private static final double COORDINATE_LIMIT = 1000000.0;

    private final GoogleMap map;
    private final float density;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SparseArray<Drawable> icons = new SparseArray<Drawable>();

    MapCanvasView(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        this.density = getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
        setMinimumWidth(Math.round(100 * density));
        setMinimumHeight(Math.round(100 * density));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
        for (Marker marker : map.getMarkers()) {
            addMarkerLabel(marker);
        }
    }

    static float clampZoom(float zoom) {
        if (Float.isNaN(zoom)) {
            return MIN_ZOOM;
        }
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    static double pixelsPerDegree(float zoom, float density) {
        return WORLD_WIDTH_DP * density * Math.pow(2.0, zoom) / 360.0;
    }

    /** The zoom at which one degree takes the given number of pixels (infinite gives the largest zoom). */
    static float zoomFor(double pixelsPerDegree, float density) {
        if (Double.isInfinite(pixelsPerDegree)) {
            return MAX_ZOOM;
        }
        double scale = pixelsPerDegree * 360.0 / (WORLD_WIDTH_DP * density);
        return (float) (Math.log(scale) / Math.log(2.0));
    }

    /** A titled marker gets a label; clicking it is a click on the marker's info window. */
    void addMarkerLabel(final Marker marker) {
        if (marker.getTitle() == null) {
            return;
        }
        // Every titled marker keeps its label on screen at all times, while in the Maps API an
        // info window appears only for the one marker the user taps.
        TextView label = new TextView(getContext());
        label.setText(marker.getTitle());
        label.setContentDescription(marker.getTitle());
        label.setTag(marker.getId());
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        label.setTextColor(Color.BLACK);
        label.setBackgroundColor(Color.argb(0xE0, 0xFF, 0xFF, 0xFF));
        int pad = Math.round(4 * density);
        label.setPadding(pad, pad / 2, pad, pad / 2);
        label.setClickable(true);
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map.onInfoWindowClick(marker);
            }
        });
        addView(label);
    }

    boolean isShownOnScreen() {
        return isAttachedToWindow() && isLaidOut();
    }

    private double projectX(LatLng point, CameraPosition camera, double pixelsPerDegree) {
        double dLng = point.longitude - camera.target.longitude;
        if (dLng > 180.0) {
            dLng -= 360.0;
        } else if (dLng < -180.0) {
            dLng += 360.0;
        }
        return limit(getWidth() / 2.0 + dLng * pixelsPerDegree);
    }

    private double projectY(LatLng point, CameraPosition camera, double pixelsPerDegree) {
        return limit(getHeight() / 2.0 - (point.latitude - camera.target.latitude) * pixelsPerDegree);
    }

    private static double limit(double coordinate) {
        return Math.max(-COORDINATE_LIMIT, Math.min(COORDINATE_LIMIT, coordinate));
    }

    private float dotRadius() {
        return 5 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(unspecified, unspecified);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        positionLabels();
        if (isAttachedToWindow()) {
            map.onViewShown();
        }
    }

    /**
     * Places each label centered above its marker for the current camera. Runs on every layout,
     * and right away when the camera moves or a marker is added to a view already laid out.
     */
    void positionLabels() {
        CameraPosition camera = map.getCameraPosition();
        double ppd = pixelsPerDegree(camera.zoom, density);
        List<Marker> markers = map.getMarkers();
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View label = getChildAt(i);
            Marker marker = findMarker(markers, label.getTag());
            if (marker == null) {
                continue;
            }
            if (label.getMeasuredWidth() == 0) {
                label.measure(unspecified, unspecified);
            }
            int x = (int) Math.round(projectX(marker.getPosition(), camera, ppd));
            int y = (int) Math.round(projectY(marker.getPosition(), camera, ppd));
            int width = label.getMeasuredWidth();
            int height = label.getMeasuredHeight();
            int bottom = y - Math.round(markerHeight(marker));
            label.layout(x - width / 2, bottom - height, x - width / 2 + width, bottom);
        }
    }

    /** Redraws for a changed camera or a new marker or line. */
    void refresh() {
        if (isLaidOut()) {
            positionLabels();
        }
        requestLayout();
        invalidate();
    }

    private static Marker findMarker(List<Marker> markers, Object id) {
        for (Marker marker : markers) {
            if (marker.getId().equals(id)) {
                return marker;
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CameraPosition camera = map.getCameraPosition();
        double ppd = pixelsPerDegree(camera.zoom, density);
        for (PolylineOptions line : map.getPolylines()) {
            List<LatLng> points = line.getPoints();
            if (!line.isVisible() || points.size() < 2) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                float x = (float) projectX(points.get(i), camera, ppd);
                float y = (float) projectY(points.get(i), camera, ppd);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            linePaint.setColor(line.getColor());
            linePaint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, linePaint);
        }
        for (Marker marker : map.getMarkers()) {
            float x = (float) projectX(marker.getPosition(), camera, ppd);
            float y = (float) projectY(marker.getPosition(), camera, ppd);
            Drawable icon = icon(marker);
            // A marker without an icon becomes a small red dot, while the Maps API draws its
            // default pin.
            if (icon == null) {
                canvas.drawCircle(x, y, dotRadius(), dotPaint);
            } else {
                // an icon is a pin: its bottom center is on the marker's position
                int w = iconWidth(icon);
                int h = iconHeight(icon);
                icon.setBounds(Math.round(x) - w / 2, Math.round(y) - h, Math.round(x) - w / 2 + w, Math.round(y));
                icon.draw(canvas);
            }
        }
    }

    private float markerHeight(Marker marker) {
        Drawable icon = icon(marker);
        return icon == null ? dotRadius() : iconHeight(icon);
    }

    private int iconWidth(Drawable icon) {
        int w = icon.getIntrinsicWidth();
        return w > 0 ? w : Math.round(24 * density);
    }

    private int iconHeight(Drawable icon) {
        int h = icon.getIntrinsicHeight();
        return h > 0 ? h : Math.round(24 * density);
    }

    /** The marker's icon drawable, or null (drawn as a dot) when it has none or it cannot be loaded. */
    private Drawable icon(Marker marker) {
        BitmapDescriptor descriptor = marker.getIcon();
        if (descriptor == null) {
            return null;
        }
        int resId = descriptor.getResourceId();
        if (icons.indexOfKey(resId) < 0) {
            Drawable drawable = null;
            try {
                drawable = getContext().getDrawable(resId);
            } catch (RuntimeException e) {
                // not a drawable resource: the marker is drawn as a dot
            }
            icons.put(resId, drawable);
        }
        return icons.get(resId);
    }
}
