// Stand-in for Google Places SDK 3.x com.google.android.libraries.places.api.model.Place (no Places service here).
package com.google.android.libraries.places.api.model;

/** A picked place: its name and address text. */
public final class Place {
    /**
     * Only three fields exist here; the SDK enum has many more, such as ID and LAT_LNG.
     */
    public enum Field {
        ADDRESS,
        ADDRESS_COMPONENTS,
        NAME
    }

    private final String name;
    private final String address;

    private Place(Builder builder) {
        this.name = builder.name;
        this.address = builder.address;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public static final class Builder {
        private String name;
        private String address;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        public Place build() {
            return new Place(this);
        }
    }
}
