/*
 * Fixed apart from its payload: type and content are set at construction, content stays null
 * unless the three-argument constructor is used, and only setObject can change the object
 * afterward.
 */
package cn.zalvilor.commonlib.common;

/**
 * EventBus message: a type code, an optional text and an optional payload.
 */
public class MessageEvent {
    private int type;
    private String content;
    private Object object;

    public MessageEvent(int type) {
        this.type = type;
    }

    public MessageEvent(int type, Object object) {
        this.type = type;
        this.object = object;
    }

    public MessageEvent(int type, String content, Object object) {
        this.type = type;
        this.content = content;
        this.object = object;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
