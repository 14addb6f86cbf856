package app.base.common.event;

/** The user chose another place to look for work around. */
public class AddressSwitchEvent {
}
