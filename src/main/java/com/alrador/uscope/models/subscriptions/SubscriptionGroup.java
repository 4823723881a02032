package com.alrador.uscope.models.subscriptions;

import java.util.ArrayList;

/**
 * A tab of the subscriptions screen, read from subscriptions/groups: its title and description,
 * the feature lines it lists, and the products that can be bought in it.
 */
public class SubscriptionGroup {
    private String title;
    private String description;
    private ArrayList<String> features;
    private ArrayList<Product> products;

    public SubscriptionGroup() {

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<String> getFeatures() {
        return features;
    }

    public void setFeatures(ArrayList<String> features) {
        this.features = features;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<Product> products) {
        this.products = products;
    }
}
