/*
 * Mutable record of one order. Every detail, including price, dates, times, phone and codes, is
 * kept as the text it was set to, and no setter parses or checks anything. Only id and isUsed have
 * non-text types, and getIsUsed is the one accessor that changes what it returns.
 */
package com.qihoo.around.service.order.db;

/**
 * An order read from an SMS (or saved by the order pages); one row of the ORDER table.
 */
public class Order {

    /**
     * Boxed, so it stays null until a value is set; code that unboxes it must allow for that.
     */
    private Long id;
    /**
     * Holds null when never set or after setIsUsed(null); read it through getIsUsed rather than
     * the field.
     */
    private Boolean isUsed;
    private String titleName;
    private String orderType;
    /**
     * The colour is kept as text, and this class does not check its format.
     */
    private String orderTypeColor;
    private String orderNum;
    private String orderPwd;
    /**
     * Each code field is independent; none is derived from another.
     */
    private String verfyCode;
    private String consumerCode;
    private String serialNum;
    private String ticketNum;
    private String seat;
    private String seatType;
    private String room;
    private String hotel;
    /**
     * day, orderTime and validTime are text, so comparing them compares strings, not times.
     */
    private String day;
    private String orderTime;
    private String validTime;
    /**
     * price is text too, so sums or sorting need parsing by the caller.
     */
    private String price;
    private String address;
    private String businessName;
    private String businessPhone;
    private String personName;
    private String carNum;
    private String orderDetail;
    private String url;

    /**
     * Leaves every field null; callers fill the order through the setters.
     */
    public Order() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Never null: an order not yet marked is unused. */
    public Boolean getIsUsed() {
        return isUsed != null && isUsed;
    }

    /**
     * Null is accepted here, and getIsUsed then reports false, the same as for an order never
     * marked.
     */
    public void setIsUsed(Boolean isUsed) {
        this.isUsed = isUsed;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderTypeColor() {
        return orderTypeColor;
    }

    public void setOrderTypeColor(String orderTypeColor) {
        this.orderTypeColor = orderTypeColor;
    }

    public String getOrderNum() {
        return orderNum;
    }

    /**
     * There is no uniqueness rule here, so two orders can carry the same number.
     */
    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getOrderPwd() {
        return orderPwd;
    }

    public void setOrderPwd(String orderPwd) {
        this.orderPwd = orderPwd;
    }

    public String getVerfyCode() {
        return verfyCode;
    }

    public void setVerfyCode(String verfyCode) {
        this.verfyCode = verfyCode;
    }

    public String getConsumerCode() {
        return consumerCode;
    }

    public void setConsumerCode(String consumerCode) {
        this.consumerCode = consumerCode;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public String getTicketNum() {
        return ticketNum;
    }

    public void setTicketNum(String ticketNum) {
        this.ticketNum = ticketNum;
    }

    public String getSeat() {
        return seat;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public String getSeatType() {
        return seatType;
    }

    public void setSeatType(String seatType) {
        this.seatType = seatType;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getHotel() {
        return hotel;
    }

    public void setHotel(String hotel) {
        this.hotel = hotel;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessPhone() {
        return businessPhone;
    }

    /**
     * businessPhone is free text, with no digit or length rule applied.
     */
    public void setBusinessPhone(String businessPhone) {
        this.businessPhone = businessPhone;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getOrderDetail() {
        return orderDetail;
    }

    /**
     * The detail is stored whole, with no length limit.
     */
    public void setOrderDetail(String orderDetail) {
        this.orderDetail = orderDetail;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Stores the link text as given; nothing here checks that it is a valid URL.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
