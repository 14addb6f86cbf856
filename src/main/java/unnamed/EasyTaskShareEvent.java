package unnamed;

/** An easy task was shared. */
public class EasyTaskShareEvent {
}
