/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage, which needs the Play services app of a
 * device and no registry here serves: a received message, built from its id or from a Bundle
 * whose string MESSAGE_ID ("message_id") is the id.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
    public static final String MESSAGE_ID = "message_id";

    private final String messageId;

    public RemoteMessage(String messageId) {
        this.messageId = messageId;
    }

    public RemoteMessage(Bundle bundle) {
        this(bundle == null ? null : bundle.getString(MESSAGE_ID));
    }

    /** The message id, or null when the message has none. */
    public String getMessageId() {
        return messageId;
    }
}
