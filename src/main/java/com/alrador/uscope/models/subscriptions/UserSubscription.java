package com.alrador.uscope.models.subscriptions;

/**
 * The user's purchase, read from subscriptions/users/&lt;uid&gt;: the bought product, whether it is
 * active, and when it runs out (epoch milliseconds).
 */
public class UserSubscription {
    private boolean isActive;
    private String productId;
    private long expirationDate;

    public UserSubscription() {

    }

    public boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public long getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
    }
}
