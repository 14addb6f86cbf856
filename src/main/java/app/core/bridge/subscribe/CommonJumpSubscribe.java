package app.core.bridge.subscribe;

/**
 * "commonJump": the page opens an app page by jump key (params: a JumpEntity).
 */
public class CommonJumpSubscribe extends MessageSubscribe {
    @Override
    public String subscribe() {
        return "commonJump";
    }
}
