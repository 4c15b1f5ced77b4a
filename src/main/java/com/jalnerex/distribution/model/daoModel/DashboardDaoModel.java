/*
 * Holds a set of counts and amounts with plain getters and setters and no logic between them, so
 * every total is computed by the caller and stored here. Nothing ties related fields together; for
 * example, chequeCount and totalchequeCount are set independently.
 */
package com.jalnerex.distribution.model.daoModel;

public class DashboardDaoModel {
    /**
     * The explicit zeros match the Java default for int fields, so counts read 0 until set.
     */
    private int pendingDeliveryCount = 0;
    private int deliveryCount = 0;
    /**
     * The one count kept as a String, so it starts null and holds text rather than a number.
     */
    private String todayCount;
    private int chequeCount = 0;
    private int grv = 0;
    private int stock = 0;
    /**
     * An int, so only whole amounts fit, unlike collectedAmount, which is a double and can hold
     * fractions.
     */
    private int chequeAmount;
    private int pendingServiceRequest = 0;
    private int approvedRequest = 0;
    /**
     * Starts at 0 like the other ints without an initializer.
     */
    private int totalStoctItems;
    /**
     * Two int fields declared on one line, both starting at 0.
     */
    private int totalcashCount, totalchequeCount;

    /**
     * Starts at 0.0; as a double it carries fractional amounts with the usual binary rounding,
     * e.g. 0.1 plus 0.2 gives 0.30000000000000004.
     */
    private double collectedAmount;

    public int getTotalStoctItems() {
        return totalStoctItems;
    }

    public void setTotalStoctItems(int totalStoctItems) {
        this.totalStoctItems = totalStoctItems;
    }

    public int getTotalchequeCount() {
        return totalchequeCount;
    }

    public void setTotalchequeCount(int totalchequeCount) {
        this.totalchequeCount = totalchequeCount;
    }

    public int getTotalcashCount() {
        return totalcashCount;
    }

    public void setTotalcashCount(int totalcashCount) {
        this.totalcashCount = totalcashCount;
    }

    public int getChequeCount() {
        return chequeCount;
    }

    public void setChequeCount(int chequeCount) {
        this.chequeCount = chequeCount;
    }

    public int getChequeAmount() {
        return chequeAmount;
    }

    public void setChequeAmount(int chequeAmount) {
        this.chequeAmount = chequeAmount;
    }

    public String getTodayCount() {
        return todayCount;
    }

    public void setTodayCount(String todayCount) {
        this.todayCount = todayCount;
    }

    public int getDeliveryCount() {
        return deliveryCount;
    }

    public void setDeliveryCount(int deliveryCount) {
        this.deliveryCount = deliveryCount;
    }

    public int getPendingDeliveryCount() {
        return pendingDeliveryCount;
    }

    public void setPendingDeliveryCount(int pendingDeliveryCount) {
        this.pendingDeliveryCount = pendingDeliveryCount;
    }

    public int getGrv() {
        return grv;
    }

    public void setGrv(int grv) {
        this.grv = grv;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }


    public int getPendingServiceRequest() {
        return pendingServiceRequest;
    }

    public void setPendingServiceRequest(int pendingServiceRequest) {
        this.pendingServiceRequest = pendingServiceRequest;
    }

    public int getApprovedRequest() {
        return approvedRequest;
    }

    public void setApprovedRequest(int approvedRequest) {
        this.approvedRequest = approvedRequest;
    }

    public double getCollectedAmount() {
        return collectedAmount;
    }

    public void setCollectedAmount(double collectedAmount) {
        this.collectedAmount = collectedAmount;
    }
}
