/*
 * Stand-in for the maker's analytics library (com.app.recoedlib), which no registry serves: one
 * recorded event.
 */
package com.app.recoedlib;

/**
 * An event id with an optional parameter (e.g. the id of the item the event concerns).
 */
public class MobLogBean {

    private final String mEventId;
    private final String mParam;

    public MobLogBean(String eventId) {
        this(eventId, null);
    }

    public MobLogBean(String eventId, String param) {
        mEventId = eventId;
        mParam = param;
    }

    @Override
    public String toString() {
        return mParam == null ? mEventId : mEventId + ":" + mParam;
    }
}
