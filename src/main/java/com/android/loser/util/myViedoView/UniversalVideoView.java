package com.android.loser.util.myViedoView;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that takes the video as a Uri and keeps its UniversalMediaController's play/pause
 * button in step. start() may come before the path; playback then begins once it is prepared.
 */
public class UniversalVideoView extends VideoView {
    private UniversalMediaController controller;

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                showPlaying(false);
            }
        });
    }

    public void setMediaController(UniversalMediaController controller) {
        this.controller = controller;
        controller.setPlayer(this);
    }

    public void setVideoPath(Uri uri) {
        setVideoURI(uri);
    }

    @Override
    public void start() {
        super.start();
        showPlaying(true);
    }

    @Override
    public void pause() {
        super.pause();
        showPlaying(false);
    }

    private void showPlaying(boolean playing) {
        if (controller != null) {
            controller.setPlaying(playing);
        }
    }
}
