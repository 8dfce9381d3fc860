/*
 * Events posted on the shared bus; SMS_SCHEDULED follows a successful scheduling.
 */
package com.alrovia.fresh.events;

@SuppressWarnings("unused")
public enum Event {
    SMS_SCHEDULED,
}
