package com.gardario.haofangfa.event

/**
 * RefreshEvent
 * 刷新事件
 */
class RefreshEvent {
//    没有字段的
}
