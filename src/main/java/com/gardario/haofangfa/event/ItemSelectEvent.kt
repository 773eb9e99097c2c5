package com.gardario.haofangfa.event

/**
 * Item Selected
 * event
 */
class ItemSelectEvent (val position: Int, val id: String) {
}
