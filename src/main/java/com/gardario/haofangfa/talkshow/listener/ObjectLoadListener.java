/*
 * Load callback like LoadListener, except that failures also carry an object; what identifies the
 * request.
 */
package com.gardario.haofangfa.talkshow.listener;


public interface ObjectLoadListener {

    void loadSuccess(int what, Object object);


    void loadFailure(int what, String message, Object object);


    void loadComplete(int what);
}
