/*
 * Success and failure callback keyed by what, with an object attached to both outcomes.
 */
package com.gardario.haofangfa.talkshow.listener;


public interface ResultListener {
    void loadSuccess(int what, Object object);


    void loadFailure(int what, String message,Object object);
}
