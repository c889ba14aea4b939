package com.veldania.souyue.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.ImageButton;

import com.veldania.souyue.module.Comment;

/** Plays the voice of a reply; one at a time, and a second tap on the same button stops it. */
public class SYMediaplayer {
    private static SYMediaplayer instance;
    private MediaPlayer player;
    private ImageButton playing;

    /**
     * There is one player for the whole app, so starting one voice always stops another.
     */
    public static synchronized SYMediaplayer getInstance(Context context) {
        if (instance == null) {
            instance = new SYMediaplayer();
        }
        return instance;
    }

    /** Plays the voice url of the Comment in the button's tag; the button shows it is playing. */
    public void play(ImageButton button, int type) {
        // Read before stopPlayAudio clears playing, so a tap on the playing button only stops it.
        boolean same = button == playing;
        stopPlayAudio();
        // The tag must be a Comment; any other type throws ClassCastException. A missing comment
        // or voice leaves nothing playing.
        Comment comment = (Comment) button.getTag();
        if (same || comment == null || comment.voice() == null) {
            return;
        }
        player = new MediaPlayer();
        // Set before preparing, so that an error or completion can release the player and unselect
        // the button.
        playing = button;
        try {
            player.setDataSource(comment.voice().url());
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    // Starts only once prepareAsync has finished, which keeps the UI thread free.
                    mp.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    stopPlayAudio();
                }
            });
            player.prepareAsync();
            button.setSelected(true);
        } catch (Exception e) {
            // A bad url or data source releases the player and unselects the button.
            stopPlayAudio();
        }
    }

    public void stopPlayAudio() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (playing != null) {
            playing.setSelected(false);
            playing = null;
        }
    }
}
