package com.gardario.haofangfa.talkshow.eventbusbean;

/**
 * Posted when playback resumes, so the home screen updates its player bar; the type alone is the signal.
 */
public class ResumeEvent {
}
