/*
 * Mutable holder for one list row: an isSelected int, an intValue, a stringValue, a productID, an
 * addedToCart int and an itemPosition, each read and written only through plain getters and
 * setters, with no checks or derived values.
 */
package com.jalnerex.distribution.model;

public class DummyModel {

    /**
     * Fills every field except itemPosition, which stays 0 until setItemPosition is called.
     */
    public DummyModel(int isSelected, int intValue, String stringValue, int productID, int addedToCart) {
        this.isSelected = isSelected;
        this.intValue = intValue;
        this.stringValue = stringValue;
        this.productID = productID;
        this.addedToCart = addedToCart;
    }

    /**
     * Leaves all int fields at 0 and stringValue null; callers fill them later through the
     * setters.
     */
    public DummyModel() {

    }

    public int getAddedToCart() {
        return addedToCart;
    }

    public void setAddedToCart(int addedToCart) {
        this.addedToCart = addedToCart;
    }

    private int isSelected;
    private int intValue;
    private String stringValue;
    private int productID;
    private int addedToCart;

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public int getProductID() {
        return productID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    /**
     * Neither constructor sets this field, so it only changes through setItemPosition.
     */
    private int itemPosition;

    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    /**
     * A second accessor pair over the same isSelected field as getIsSelected and setIsSelected, so
     * a value written through either pair is read back by both.
     */
    public int getSelected() {
        return isSelected;
    }

    public void setSelected(int selected) {
        isSelected = selected;
    }

    public int getIntValue() {
        return intValue;
    }

    public void setIntValue(int intValue) {
        this.intValue = intValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }
}
