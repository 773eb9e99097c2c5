package com.gardario.haofangfa.talkshow.event;

/**
 * Posted when a task step is done; the progress is the step reached.
 */
public class ProgressEvent {
    private int progress;

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
