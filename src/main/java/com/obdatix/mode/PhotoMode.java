/*
 * Adds nothing, so only BaseMode's status and account fields are read from it.
 */
package com.obdatix.mode;

public class PhotoMode extends BaseMode {
}
