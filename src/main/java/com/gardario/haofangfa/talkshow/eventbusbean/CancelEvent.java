package com.gardario.haofangfa.talkshow.eventbusbean;

/**
 * Asks the video player to close, for the audio player takes over; the type alone is the signal.
 */
public class CancelEvent {
}
