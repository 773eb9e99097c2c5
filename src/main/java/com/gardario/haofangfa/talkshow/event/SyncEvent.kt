/*
 * Event class with no fields; its instances carry no data beyond their type.
 */
package com.gardario.haofangfa.talkshow.event

class SyncEvent {
}
