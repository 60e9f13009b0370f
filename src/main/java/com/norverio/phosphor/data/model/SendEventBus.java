package com.norverio.phosphor.data.model;

/**
 * An event posted on the EventBus. action names what happened: the name of the ApiEndpoint whose
 * answer arrived, or a local action such as "UPDATE_USER_FRIEND". body is the answer's JSON text,
 * or null when the event carries none.
 */
public class SendEventBus {
    public String action;
    public String body;

    public SendEventBus(String action) {
        this.action = action;
    }

    public SendEventBus(String action, String body) {
        this.action = action;
        this.body = body;
    }

    public String getAction() {
        return action;
    }

    public String getBody() {
        return body;
    }
}
