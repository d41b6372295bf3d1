/*
 * Returns a new AudioFocusRequest.Builder for the given focus gain type on each call.
 */
package evtetor.off_the_grid.lockedscreen;

import android.media.AudioFocusRequest;

public abstract class AudioFocusBuilders {

    public static AudioFocusRequest.Builder createFocusRequestBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }
}
