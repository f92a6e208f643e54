package com.melvonix.alltiku.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Count-down of the get-code button: shows the seconds left and keeps the button disabled until
 * the time is up. The remaining ms stay in timeCount so that a screen can resume the count.
 */
public class TimeCount extends CountDownTimer {
    /**
     * Remaining ms of the running count, 0 when none runs.
     */
    public static long timeCount;
    private TextView button;

    public TimeCount(long millisInFuture, long countDownInterval, TextView button, Context context) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        timeCount = millisUntilFinished;
        button.setEnabled(false);
        button.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        timeCount = 0;
        button.setText("重新获取验证码");
        button.setEnabled(true);
    }
}
