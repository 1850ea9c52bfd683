/*
 * Holds one server notice as two strings, an id and its text content, through plain getters and
 * setters.
 */
package com.miledex.vhelper.bean;

/**
 * 服务器公告 (sys/notice/get)
 */
public class NoticeBean {
    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
