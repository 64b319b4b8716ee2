/*
 * Shows a play or pause icon and, on a tap, starts or pauses the UniversalVideoView set through
 * setPlayer. The icon and the playing flag change only through setPlaying, which the video view
 * calls from its start, pause and completion handling.
 */
package com.android.loser.util.myViedoView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Play/pause button for a UniversalVideoView.
 */
public class UniversalMediaController extends ImageView {
    private UniversalVideoView player;
    private boolean playing;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(android.R.drawable.ic_media_play);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setMediaController has linked a player do nothing.
                if (player == null) {
                    return;
                }
                if (playing) {
                    player.pause();
                } else {
                    player.start();
                }
            }
        });
    }

    void setPlayer(UniversalVideoView player) {
        this.player = player;
    }

    /**
     * Keeps the icon matched to the flag that the click handler reads.
     */
    void setPlaying(boolean playing) {
        this.playing = playing;
        setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}
