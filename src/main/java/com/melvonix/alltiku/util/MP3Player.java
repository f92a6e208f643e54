package com.melvonix.alltiku.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.Locale;

/**
 * Plays a question's audio from its URL. While it plays, the SeekBar and the two labels
 * (time played, length) follow the position once a second.
 */
public class MP3Player implements MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener {
    public MediaPlayer mediaPlayer;
    private SeekBar seekBar;
    private TextView played;
    private TextView length;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                showProgress();
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * @param seekBar the progress bar
     * @param played  time played
     * @param length  length of the audio
     */
    public MP3Player(SeekBar seekBar, TextView played, TextView length) {
        this.seekBar = seekBar;
        this.played = played;
        this.length = length;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    /**
     * Loads the URL and starts playing once it is ready. It blocks while loading, so callers
     * run it off the main thread.
     */
    public void playUrl(String url) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void play() {
        mediaPlayer.start();
        handler.removeCallbacks(progress);
        handler.post(progress);
    }

    public void pause() {
        mediaPlayer.pause();
        handler.removeCallbacks(progress);
    }

    /**
     * Stops and frees the player; it cannot play again.
     */
    public void stop() {
        handler.removeCallbacks(progress);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        length.setText(time(mp.getDuration()));
        play();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        seekBar.setSecondaryProgress(seekBar.getMax() * percent / 100);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(progress);
        seekBar.setProgress(seekBar.getMax());
        played.setText(time(mp.getDuration()));
    }

    private void showProgress() {
        int position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        if (duration > 0 && !seekBar.isPressed()) {
            seekBar.setProgress((int) ((long) seekBar.getMax() * position / duration));
        }
        played.setText(time(position));
    }

    /**
     * "mm:ss" of a time in ms.
     */
    private static String time(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
