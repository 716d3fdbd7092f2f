/*
 * Text event with the MESSAGE type: the varargs constructor formats the text with String.format
 * and stamps the current time, then the Jackson creator stores the result as a MessageText
 * payload.
 */
package io.brilebex.android.sdk.event;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(as = Message.class)
public class Message extends Event<Message.MessageText> {

    @JsonCreator
    public Message(@JsonProperty("time") long time, @JsonProperty("messageText") MessageText messageText) {
        super("io.brilebex.android.sdk.event.MESSAGE", time, messageText);
    }


    /**
     * Still passes through String.format with no arguments, so a literal percent sign in text must
     * be written as %%.
     */
    public Message(@NonNull String text) {
        this(text, new Object[0]);
    }

    public Message(@NonNull String text, Object... args) {
        this(System.currentTimeMillis(), new MessageText(String.format(text, args)));
    }

    public static final class MessageText {

        public final String text;

        @JsonCreator
        public MessageText(@JsonProperty("text") String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }

    }
}
