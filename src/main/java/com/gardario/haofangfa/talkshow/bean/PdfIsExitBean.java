/*
 * Carries one int, data, which reads 0 both when 0 is sent and when it is never set.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to course/filepreview/exist.
 */
public class PdfIsExitBean extends BaseBean {
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
