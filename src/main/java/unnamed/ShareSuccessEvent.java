package unnamed;

/** A part-time job was shared. */
public class ShareSuccessEvent {
}
