/*
 * Carries one int, data, which reads 0 when the answer lacks it, so absent and zero look alike.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to member/cancellation/show/status.
 */
public class ShowAccountBean extends BaseBean {
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
