package com.alrador.uscope.firebase;

import java.util.HashMap;

/**
 * One node of an assignment's structures tree: a structure (parent "-1"), a level inside it, or a
 * sub-level inside a level. Each node holds its own images and its child categories, keyed by id.
 */
public class CategoryFB {
    public String categoryId;
    public String title;
    private String parent;
    private int order;
    private boolean deleted;
    /**
     * Both maps start empty, so a node read without images or children still yields non-null maps.
     */
    public HashMap<String, ImageFB> images = new HashMap<>();
    private HashMap<String, CategoryFB> categories = new HashMap<>();

    public CategoryFB() {

    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public HashMap<String, ImageFB> getImages() {
        return images;
    }

    public void setImages(HashMap<String, ImageFB> images) {
        this.images = images;
    }

    public HashMap<String, CategoryFB> getCategories() {
        return categories;
    }

    public void setCategories(HashMap<String, CategoryFB> categories) {
        this.categories = categories;
    }

    /**
     * True when at least one child category is not deleted.
     */
    public boolean areThereAnyValidCategories() {
        if (categories != null) {
            for (CategoryFB category : categories.values()) {
                if (category != null && !category.isDeleted()) {
                    return true;
                }
            }
        }
        return false;
    }
}
