package com.obdatix.common.event;

/**
 * The user's resume or job intention has changed.
 */
public class UserResumeInfoChangedEvent {
}
