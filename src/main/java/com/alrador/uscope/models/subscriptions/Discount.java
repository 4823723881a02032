package com.alrador.uscope.models.subscriptions;

/**
 * Savings bubble of a yearly product: shown while active, gold when golden, green otherwise.
 */
public class Discount {
    private boolean active;
    private boolean golden;
    private long amount;

    public Discount() {

    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isGolden() {
        return golden;
    }

    public void setGolden(boolean golden) {
        this.golden = golden;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }
}
