/*
 * CountDownTimer that forwards each tick and the finish to a listener, so callers supply behavior
 * without subclassing. The listener must be non-null, since it is called directly.
 */
package com.garrofen.util;

import android.os.CountDownTimer;

/**
 * 倒计时，通过监听回调每次跳动和结束
 */
public class TimeCountUtils extends CountDownTimer {

    private final CountDownTimerListener listener;

    public TimeCountUtils(long millisInFuture, long countDownInterval, CountDownTimerListener listener) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        listener.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        listener.onFinish();
    }

    public interface CountDownTimerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
