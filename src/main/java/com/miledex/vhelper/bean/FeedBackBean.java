/*
 * Holds one feedback record, with its id, content, reply and creation time all kept as strings.
 */
package com.miledex.vhelper.bean;

/**
 * 反馈记录 (sys/feedback/findQuestionlist)：createtime 为毫秒
 */
public class FeedBackBean {
    private String id;
    /**
     * Kept as text, so a caller must parse it as a long before treating it as milliseconds; a null
     * or empty value reaches the caller unchanged.
     */
    private String createtime;
    private String content;
    private String reply;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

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
