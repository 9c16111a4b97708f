package com.syteria.adapter.feedcomponent;

/** A part of a feed's row that may be bound again to another feed. */
public interface RecycleableWrapper {
    boolean isRecyclable();
}
