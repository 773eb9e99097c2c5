/*
 * Two-outcome load callback with no completion step; what identifies the request.
 */
package com.gardario.haofangfa.talkshow.listener;


public interface SimpleLoadListener {
    void loadSuccess(int what, Object object);


    void loadFailure(int what, String message);
}
