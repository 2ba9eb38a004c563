// Stand-in for the channel SDK's order.
package com.datasdk.entity;

public class OrderInfo {

    private double amount;
    private int count;
    private String cpOrderID;
    private String goodsName;
    private String goodsID;
    private String extrasParams;

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public String getCpOrderID() {
        return cpOrderID;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }
}
