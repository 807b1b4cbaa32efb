// Stand-in for the audio streamer library's MediaMetaData (dm.audiostreamer), which no registry
// serves: the app names the type and calls none of its members.
package dm.audiostreamer;

public class MediaMetaData {
}
