/*
 * Two-string holder filled by a JSON parser through its setters, so the property names content and
 * reply have to match the keys in the data.
 */
package io.virtualapp.bean;

import java.io.Serializable;

/**
 * A question of the notice/broadcast lists (parsed from the server's JSON): its text and the reply.
 */
public class QuestionBean implements Serializable {
    private String content;
    private String reply;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }
}
