package be.solririx.events.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import be.solririx.events.AnalyticsTracker;
import be.solririx.events.AppComponents;
import be.solririx.events.AppPrefs;
import be.solririx.events.AppUtils;
import be.solririx.events.ColorResources;
import be.solririx.events.DrawableRes;
import be.solririx.events.LayoutIds;
import be.solririx.events.StringResources;
import be.solririx.events.ViewIds;
import be.solririx.events.model.Event;
import be.solririx.events.model.EventDay;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Shows events on the map, either one event (long extra "event") or every event of a day
 * (serializable extra "day"). All map work waits for onMapReady, because every drawing step needs
 * a non-null map.
 */
public class MapOverviewActivity extends AppCompatActivity
        implements GoogleMap.OnInfoWindowClickListener, OnMapReadyCallback {
    private List<Event> events;
    private DateTime day;

    GoogleMap map;
    private AppPrefs homeLocation;

    /**
     * If no event has this id, no marker is drawn, the camera does not move and the title is left
     * unchanged.
     */
    private void showEvent(long eventId) {
        Event event = Event.findById(this, eventId);
        List<Event> l = new ArrayList<Event>();
        if (event != null) {
            l.add(event);
            setTitle(event.city);

            android.support.v7.app.ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setSubtitle(event.name);
            }
        }

        showMarkers(l);
        focusEvent(event);
    }

    private void focusEvent(Event event) {
        if (map != null && event != null) {
            // With a home address, the view is framed to hold both home and the event. Otherwise
            // it zooms straight to the event at level 17.
            if (homeLocation.isAddressActive()) {
                List<LatLng> bounds = new ArrayList<LatLng>();
                bounds.add(new LatLng(homeLocation.getLatitude(), homeLocation
                        .getLongitude()));
                bounds.add(new LatLng(event.latitude, event.longitude));
                fitBounds(bounds);
            } else {
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(event.latitude,
                        event.longitude), 17f);
                animateCamera(update);
            }
        }
    }


    /**
     * Each call replaces the previous camera change listener, so only the latest update waits to
     * be applied.
     */
    private void animateCamera(CameraUpdate update) {
        // the camera update is applied once the map reports a camera change
        map.setOnCameraChangeListener(new CameraMoveListener(this, update));
    }

    private void showMarkers(List<Event> events) {
        // Before the map is ready this is a no-op, and the events field stays null, so info window
        // clicks match nothing.
        if (map == null) {
            return;
        }
        this.events = events;

        AppComponents component = AppComponents.getInstance(this);
        AppPrefs appPrefs = component.getPrefs();
        if (appPrefs.isAddressActive()) {
            LatLng position = new LatLng(appPrefs.getLatitude(), appPrefs.getLongitude());
            map.addMarker(new MarkerOptions()
                    .position(position)
                    .icon(BitmapDescriptorFactory.fromResource(DrawableRes.pin_home))
                    .draggable(false));
        }

        for (Event event : events) {
            LatLng position = new LatLng(event.latitude, event.longitude);
            Marker marker = map.addMarker(new MarkerOptions()
                    .position(position)
                    .icon(BitmapDescriptorFactory.fromResource(DrawableRes.pin))
                    .title(event.name)
                    .snippet(event.city));
            // The marker id is stored in the event's markerId, overwriting it. onInfoWindowClick
            // uses it to find the event again.
            event.markerId = marker.getId();
        }

        drawHomeRadius();
    }

    private void showDay(DateTime day) {
        EventDay eventDay = EventDay.forDate(this, day);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(AppUtils.formatDate(this, eventDay.date));
        }

        List<Event> events = eventDay.getEventsByName(this);
        showMarkers(events);
        // With a home address, the camera frames the travel radius rather than the events, so
        // events outside it can be off-screen.
        if (homeLocation.isAddressActive()) {
            fitHomeBounds();
        } else {
            fitEvents(events);
        }
    }

    private void fitEvents(List<Event> events) {
        List<LatLng> bounds = new ArrayList<LatLng>();
        for (Event event : events) {
            bounds.add(new LatLng(event.latitude, event.longitude));
        }
        fitBounds(bounds);
    }

    private void fitBounds(List<LatLng> positions) {
        // Null or empty input leaves the camera where it is. A single position gives a bounds of
        // zero size.
        if (positions == null || positions.size() == 0) {
            return;
        }
        double latMin = positions.get(0).latitude;
        double latMax = positions.get(0).latitude;
        double lngMin = positions.get(0).longitude;
        double lngMax = positions.get(0).longitude;
        for (LatLng position : positions) {
            if (position.latitude < latMin) {
                latMin = position.latitude;
            }
            if (position.latitude > latMax) {
                latMax = position.latitude;
            }
            if (position.longitude < lngMin) {
                lngMin = position.longitude;
            }
            if (position.longitude > lngMax) {
                lngMax = position.longitude;
            }
        }
        // The padding of 32 is in screen pixels on each side.
        animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(new LatLng(latMin, lngMin),
                new LatLng(latMax, lngMax)), 32));
    }


    private void loadFromIntent() {
        Intent intent = getIntent();

        // -1 means no event was passed, so the day view is shown.
        long eventId = intent.getLongExtra("event", -1);
        day = (DateTime) intent.getSerializableExtra("day");
        if (eventId == -1) {
            showDay(day);
        } else {
            showEvent(eventId);
        }
    }


    /**
     * 111.1 km is one degree of latitude, so the distance is taken in km. Longitude degrees are
     * shorter, so dLng is scaled by the fixed factor 0.63. Example: 50 km gives dLat ≈ 0.45° and
     * dLng ≈ 0.71°.
     */
    private void fitHomeBounds() {
        double dLat = homeLocation.getMaxTravelDistance() / 111.1;
        double dLng = dLat / 0.63;

        LatLngBounds bounds =
                new LatLngBounds(new LatLng(homeLocation.getLatitude() - dLat, homeLocation.getLongitude() - dLng),
                        new LatLng(homeLocation.getLatitude() + dLat, homeLocation.getLongitude() + dLng));
        animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 32));
    }


    private void drawHomeRadius() {
        AppComponents component = AppComponents.getInstance(this);
        AppPrefs appPrefs = component.getPrefs();

        if (appPrefs.isAddressActive()) {
            // circle around home, drawn as a polyline

            float width = 2;
            float density = getResources().getDisplayMetrics().density;
            if (width * density < 1) {
                width = 1;
            } else {
                width *= density;
            }

            PolylineOptions options =
                    new PolylineOptions().color(
                            ContextCompat.getColor(this,
                                    ColorResources.accent))
                            .width(width).visible(true);

            // Runs 0..360 in 5° steps, which is 73 points. The last point repeats the first, so
            // the ring is closed.
            for (int i = 0; i < 360 + 5; i += 5) {
                double latRadian = ((double) i) / 180.0 * Math.PI;
                double lat = appPrefs.getLatitude() + (Math.sin(latRadian) * appPrefs.getMaxTravelDistance()) / 111.0;
                double lng = appPrefs.getLongitude() + ((Math.cos(latRadian) * appPrefs.getMaxTravelDistance()) / 111.0) / 0.63;
                options.add(new LatLng(lat, lng));
            }

            map.addPolyline(options);
         }

    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.applyTheme(this);

        setTitle(StringResources.app_name);

        // Set before getMapAsync, because focusEvent and showDay read it once the map is ready.
        homeLocation = AppComponents.getInstance(this).getPrefs();

        setContentView(LayoutIds.mapoverview);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager().findFragmentById(ViewIds.map);
        mapFragment.getMapAsync(this);

    }


    @Override
    public void onInfoWindowClick(Marker marker) {
        // The event is matched by the marker id stored in markerId. The home marker matches no
        // event, so clicking it does nothing.
        if (events != null) {
            Event selectedEvent = null;
            for (Event event : events) {
                if (event.markerId.equals(marker.getId())) {
                    selectedEvent = event;
                }
            }
            if (selectedEvent != null) {
                EventDetailsActivity.start(this, day, selectedEvent);
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setOnInfoWindowClickListener(this);
        // Loading happens only here, because showMarkers needs the map.
        loadFromIntent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.initialize(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsTracker.onActivityStop(this);
    }
}
