/*
 * Holds one int, data, read back as given and 0 when never set.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to choice/question/activity/wrong/question/saveStudyTime.
 */
public class SaveStudyTimeBean extends BaseBean {
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
