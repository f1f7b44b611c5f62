/*
 * One queued distance lookup; weak references let the event and view be collected meanwhile.
 */
package be.solririx.events.distance;

import java.lang.ref.WeakReference;

class DistanceRequest {
    public int latitudeE3;
    public int longitudeE3;
    public long locationKey;
    public long sourceId;
    public WeakReference target;
    public WeakReference view;
}
