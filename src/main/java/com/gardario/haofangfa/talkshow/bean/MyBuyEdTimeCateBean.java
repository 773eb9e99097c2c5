/*
 * Holds a top-level list of boxed Integers in data; the list is null until set, and its elements
 * may themselves be null.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * Server answer to order/time/cate/list.
 */
public class MyBuyEdTimeCateBean extends BaseBean {
    private List<Integer> data;

    public List<Integer> getData() {
        return data;
    }

    public void setData(List<Integer> data) {
        this.data = data;
    }
}
