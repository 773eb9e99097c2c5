/*
 * Hands a horizontal translation amount for an image view to the implementer.
 */
package com.gardario.haofangfa.talkshow.listener;


public interface ImageTranslateListener {
    void translateImageView(float translateX);
}
