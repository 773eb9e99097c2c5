/*
 * Three-step load callback. The int what tells the listener which request produced each result.
 */
package com.gardario.haofangfa.talkshow.listener;


public interface LoadListener {

    void loadSuccess(int what, Object data);


    void loadFailure(int what, String message);


    void loadComplete(int what);
}
