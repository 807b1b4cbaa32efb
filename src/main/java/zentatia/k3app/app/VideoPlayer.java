/*
 * Fills the description from the intent, picks a media link and starts playback as soon as the
 * screen is created. After that, the single button switches between pause and play. The status
 * field holds the current state, and the button label names the next action.
 */
package zentatia.k3app.app;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import zentatia.k3app.app.comman.Constants;

/**
 * Plays one affirmation: its video, or its audio where it has no video, under its description.
 * Media links are relative to the server's address, as images are.
 */
public class VideoPlayer extends AppCompatActivity implements View.OnClickListener {
    private VideoView videoView;
    private Button btnPlayPause;
    private PlaybackStatus status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        TextView txtDescription = findViewById(R.id.txtDescription);
        txtDescription.setText(getIntent().getStringExtra("Description"));
        videoView = findViewById(R.id.videoView);
        btnPlayPause = findViewById(R.id.btnPlayPause);
        btnPlayPause.setOnClickListener(this);

        String link = getIntent().getStringExtra("VideoLink");
        // A missing or empty video link falls back to the audio link, which the same VideoView
        // plays.
        if (link == null || link.isEmpty()) {
            link = getIntent().getStringExtra("AudioLink");
        }
        videoView.setVideoURI(Uri.parse(Constants.serverImages + link));
        play();
    }

    /**
     * Used by both onCreate and the button, so starting playback, setting the status and setting
     * the label happen together.
     */
    private void play() {
        videoView.start();
        status = PlaybackStatus.PLAYING;
        // The label names what the next click will do, not the current state.
        btnPlayPause.setText("Pause");
    }

    @Override
    public void onClick(View view) {
        if (status == PlaybackStatus.PLAYING) {
            videoView.pause();
            status = PlaybackStatus.PAUSED;
            btnPlayPause.setText("Play");
        } else {
            play();
        }
    }
}
