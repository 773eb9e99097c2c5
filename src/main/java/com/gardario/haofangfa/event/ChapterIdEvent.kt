/*
 * Holds one chapter id string in a private field that has no accessor.
 */
package com.gardario.haofangfa.event

class ChapterIdEvent(private var chapterId : String) {
}
