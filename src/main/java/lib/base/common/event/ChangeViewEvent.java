package lib.base.common.event;

/** Posted when the app moves on from the start screens, which close on it. */
public class ChangeViewEvent {
}
