package com.melvonix.alltiku.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that counts down: setTimes gives the time left in milliseconds, start() shows it as
 * HH:mm:ss and takes a second off every second until it reaches 0, stop() holds it, gettimes()
 * tells the time left.
 */
public class TimerTextView extends TextView implements Runnable {
    private long times;

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimes(long times) {
        this.times = times;
    }

    public long gettimes() {
        return times;
    }

    public void start() {
        removeCallbacks(this);
        showTime();
        if (times > 0) {
            postDelayed(this, 1000);
        }
    }

    public void stop() {
        removeCallbacks(this);
    }

    @Override
    public void run() {
        times -= 1000;
        if (times < 0) {
            times = 0;
        }
        showTime();
        if (times > 0) {
            postDelayed(this, 1000);
        }
    }

    private void showTime() {
        long seconds = times / 1000;
        setText(String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60));
    }
}
