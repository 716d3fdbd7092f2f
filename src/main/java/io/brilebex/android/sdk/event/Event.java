/*
 * Abstract base for timestamped events carrying a typed payload; Jackson writes the concrete class
 * name under "_type", so a serialized event deserializes back into its own subclass.
 */
package io.brilebex.android.sdk.event;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "_type")
public abstract class Event<T> {
    private final String type;
    private final long time;
    private final T data;

    public Event(String type, long time, T data) {
        this.type = type;
        this.time = time;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public long getTime() {
        return time;
    }

    public String getType() {
        return type;
    }
}
