package com.obdatix.account.event;

/**
 * The user has just logged in.
 */
public class LoginSuccessEvent {
}
