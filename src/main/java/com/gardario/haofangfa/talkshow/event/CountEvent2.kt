/*
 * Event that carries one integer count, read through its val property.
 */
package com.gardario.haofangfa.talkshow.event

class CountEvent2(val count : Int) {
}
