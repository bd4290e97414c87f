/* Stand-in for Hyphenate's EMMessage (io.hyphenate:hyphenate-chat, not served here; the chat service is not rebuilt): a message's type, direction and attributes. */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps only type, direction and attributes, unlike Hyphenate's EMMessage, which also holds an id,
 * body, sender and receiver.
 */
public class EMMessage {
    public enum Type {TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD}

    public enum Direct {SEND, RECEIVE}

    private final Type type;
    private final Direct direct;
    private final Map<String, Object> attributes = new HashMap<>();

    public EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, long value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }
}
