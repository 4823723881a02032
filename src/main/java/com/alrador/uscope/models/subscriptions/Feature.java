package com.alrador.uscope.models.subscriptions;

/**
 * One feature of a subscription group, read from subscriptions/features/&lt;group&gt;/&lt;id&gt;. value is
 * what the group grants (a flag, or a number such as imagesPerReport) and text the message shown
 * when the feature is locked.
 */
public class Feature {
    private String id;
    private String text;
    private Object value;

    public Feature() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
