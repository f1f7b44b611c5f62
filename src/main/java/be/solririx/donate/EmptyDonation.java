/*
 * A final class whose only member is a public no-argument constructor.
 */
package be.solririx.donate;

public final class EmptyDonation {
    public EmptyDonation() {
    }
}
