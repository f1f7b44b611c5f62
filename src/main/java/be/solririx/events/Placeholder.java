/*
 * Declares an empty final class with no fields or methods.
 */
package be.solririx.events;

public final class Placeholder {
}
