package com.alrador.uscope.firebase;

/**
 * One row of the structures drag list, kept as Gson JSON. type is 0 for a structure, 1 for a level
 * and 2 for a sub-level; parent is the id of the row above it, -1 for a structure; count is the
 * number of images directly in the category; itemId is the category id.
 */
public class Item {
    private long id;
    private String title;
    private long parent;
    private int type;
    private int count;
    private String itemId;
    private boolean deleted;

    public Item(long id, String title, long parent, int type, int count, String itemId, boolean deleted) {
        this.id = id;
        this.title = title;
        this.parent = parent;
        this.type = type;
        this.count = count;
        this.itemId = itemId;
        this.deleted = deleted;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getParent() {
        return parent;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public String getItemId() {
        return itemId;
    }

    public boolean isDeleted() {
        return deleted;
    }
}
