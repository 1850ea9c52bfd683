/*
 * Sends PROGRESS messages to a Handler from the timer thread every 140 ms while a counter climbs
 * to maxProgress.
 */
package io.singleapp.biz;

import android.os.Handler;

import io.singleapp.common.HanderMsgInt;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressTimer extends Timer {
    private int progress = 0;
    private int maxProgress = 73;
    private Handler mHandler;

    public ProgressTimer(Handler handler) {
        this.mHandler = handler;
    }

    public void start() {
        progress = 0;
        this.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // With the default maxProgress of 73, messages go out for progress 0 to 73, 74 in
                // all, the last about 10.2 s after start.
                if (progress <= maxProgress) {
                    mHandler.sendEmptyMessage( HanderMsgInt.PROGRESS);
                    progress ++;
                }
                // Cancels only this task, and only when progress is exactly 100, for example after
                // setProgress.
                if (progress == 100) {
                    this.cancel();
                }
            }
        }, 0, 140);
    }

    /**
     * Cancels the whole Timer; a cancelled Timer cannot schedule again, so start cannot be run
     * after this.
     */
    public void stop() {
        this.cancel();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }
}
