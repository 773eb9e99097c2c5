/*
 * An empty subclass of JPush's JCommonService that adds no behavior.
 */
package com.gardario.haofangfa.talkshow.jpush

import cn.jpush.android.service.JCommonService

class PushService: JCommonService() {
}
