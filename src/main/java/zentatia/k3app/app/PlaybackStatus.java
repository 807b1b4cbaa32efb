/*
 * Two-valued playback state: either playing or paused.
 */
package zentatia.k3app.app;

public enum PlaybackStatus {
    PLAYING,
    PAUSED
}
