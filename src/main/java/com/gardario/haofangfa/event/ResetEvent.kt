package com.gardario.haofangfa.event

/**
 * Reset
 * 重置
 */
class ResetEvent {
}
