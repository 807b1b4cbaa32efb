/*
 * Receives either the loaded media metadata list or one of two failure signals.
 */
package zentatia.k3app.app.network;

import dm.audiostreamer.MediaMetaData;

import java.util.List;

public interface MusicLoaderListener {
    void onLoadSuccess(List<MediaMetaData> mediaMetaData);

    void onLoadError();

    void onLoadFailed();
}
