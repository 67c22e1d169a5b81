/*
 * Declares a PlaybackState enum whose only value is Paused.
 */
package media.thirdday.bible_quote_wallpapers_1;

public final class AudioService {

    public enum PlaybackState {
        Paused
    }
}
