/*
 * Holds start and end X/Y integers in private fields that cannot be read from outside the class.
 */
package com.gardario.haofangfa.event

class SelectionRange(private var startX : Int, private var startY : Int, private var endX : Int, private var endY : Int) {
}
