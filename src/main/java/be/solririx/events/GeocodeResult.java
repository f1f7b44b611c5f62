/*
 * Carries one address through geocoding: street, city and country are fixed at construction, while
 * GeocodeTask later writes status and, on success, the coordinates into this same object.
 */
package be.solririx.events;

/**
 * An address to geocode and, once GeocodeTask has run, where it lies.
 */
public class GeocodeResult {
    /** Not looked up yet. */
    public static final int PENDING = 0;
    /** The geocoding service knows no such place. */
    public static final int NOT_FOUND = 1;
    /** Found: latitude and longitude are set. */
    public static final int FOUND = 2;
    /** The service could not be asked or gave no usable answer. */
    public static final int FAILED = 3;

    public final String street;
    public final String city;
    public final String country;
    /**
     * Public and mutable, so GeocodeTask writes it from its background thread; it starts as
     * PENDING and changes exactly once per lookup.
     */
    public int status = PENDING;
    /**
     * Stays 0 unless status is FOUND, so check status before using the coordinates.
     */
    public float latitude;
    public float longitude;

    public GeocodeResult(String street, String city, String country) {
        this.street = street;
        this.city = city;
        this.country = country;
    }
}
