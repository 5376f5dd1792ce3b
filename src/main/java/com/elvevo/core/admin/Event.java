package com.elvevo.core.admin;

import java.util.HashMap;

/**
 * One queued event: its type and its payload, keyed by name.
 */
class Event {

    private final EventTypeEnum enumType;
    private final HashMap<String, Object> data;

    Event(EventTypeEnum enumType, HashMap<String, Object> data) {
        this.enumType = enumType;
        this.data = data;
    }

    Event(EventTypeEnum enumType) {
        this(enumType, new HashMap<String, Object>());
    }

    EventTypeEnum getEnumType() {
        return enumType;
    }

    HashMap<String, Object> getData() {
        return data;
    }
}
