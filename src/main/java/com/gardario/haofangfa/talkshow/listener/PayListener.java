/*
 * Single callback for payment, taking a ToSuccessAcBean and a type string.
 */
package com.gardario.haofangfa.talkshow.listener;

import com.gardario.haofangfa.talkshow.bean.ToSuccessAcBean;


public interface PayListener {
    void pay(ToSuccessAcBean toSuccessAcBean,String type);
}
