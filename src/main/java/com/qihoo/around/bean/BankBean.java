/*
 * Mutable bank entry for the credit-card picker, holding an id, an int icon and a name, plus a
 * selection flag that starts false.
 */
package com.qihoo.around.bean;

/**
 * A bank in the credit-card picker.
 */
public class BankBean {
    private int id;
    private int bankIcon;
    private String bankName;
    /**
     * This is a boxed Boolean, so setIsSelected(null) stores null, and a caller that unboxes
     * getIsSelected then throws NullPointerException.
     */
    private Boolean isSelected = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBankIcon() {
        return bankIcon;
    }

    public void setBankIcon(int bankIcon) {
        this.bankIcon = bankIcon;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public Boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }
}
