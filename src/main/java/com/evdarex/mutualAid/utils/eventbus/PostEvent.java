package com.evdarex.mutualAid.utils.eventbus;

/**
 * An app event: a code and its payload.
 */
public class PostEvent {
    public int what;
    public Object object;

    public PostEvent(int what, Object object) {
        this.what = what;
        this.object = object;
    }
}
