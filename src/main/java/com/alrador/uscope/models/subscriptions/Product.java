/*
 * Plain data record for a store product, with a no-argument constructor and a get/set pair for
 * each field. productId, durationType, suggested and discount describe the product itself, while
 * price and skuDetails stay null until the store's details are set.
 */
package com.alrador.uscope.models.subscriptions;

import com.android.billingclient.api.SkuDetails;

/**
 * A store product of a subscription group. durationType is "1:m" (monthly) or "1:y" (yearly);
 * skuDetails and price are filled in from the store once its details arrive.
 */
public class Product {
    private String productId;
    private String durationType;
    private boolean suggested;
    private boolean selected;
    /**
     * Nothing here gives it a default, so it is null unless setDiscount is called.
     */
    private Discount discount;
    private String price;
    /**
     * Null until setSkuDetails is called; price is a separate field and is never derived from it
     * here.
     */
    private SkuDetails skuDetails;

    public Product() {

    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getDurationType() {
        return durationType;
    }

    public void setDurationType(String durationType) {
        this.durationType = durationType;
    }

    public boolean isSuggested() {
        return suggested;
    }

    public void setSuggested(boolean suggested) {
        this.suggested = suggested;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Discount getDiscount() {
        return discount;
    }

    public void setDiscount(Discount discount) {
        this.discount = discount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public void setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }
}
