package com.alrador.uscope.models;

/**
 * A structure or room name offered in the tag list. selectedOrder is the position in which the
 * user picked it (1 for the first pick), 0 while not selected.
 */
public class TagItem {
    private String title;
    private boolean selected;
    private int selectedOrder;

    public TagItem(String title, boolean selected, int selectedOrder) {
        this.title = title;
        this.selected = selected;
        this.selectedOrder = selectedOrder;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getSelectedOrder() {
        return selectedOrder;
    }

    public void setSelectedOrder(int selectedOrder) {
        this.selectedOrder = selectedOrder;
    }
}
