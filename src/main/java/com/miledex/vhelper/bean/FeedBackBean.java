package com.miledex.vhelper.bean;

/**
 * 反馈记录 (sys/feedback/findQuestionlist)：createtime 为毫秒，type 为提交时的反馈类型
 */
public class FeedBackBean {
    private String id;
    private String createtime;
    private String content;
    private String reply;
    private int type;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
