package unnamed;

/**
 * Asked by a running animation whether it should stop early.
 */
public interface AbortCheck {
    boolean shouldAbort();
}
