/*
 * Receives a lookup's score: 0 to 100, -1 when none was computed, or -2 when the event is already
 * reviewed.
 */
package be.solririx.events.model.forecast;

public interface ScoreCallback
{
    void onScore(int score);
}
