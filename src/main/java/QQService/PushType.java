package QQService;

/** Kinds of card push; value() is what PushCardMsg.ePushType carries. */
public enum PushType {
    PUSH_TYPE_VOTE_INCR(1);

    private final int value;

    PushType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
