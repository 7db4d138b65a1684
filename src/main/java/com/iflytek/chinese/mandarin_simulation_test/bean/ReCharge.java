package com.iflytek.chinese.mandarin_simulation_test.bean;

/**
 * One order in new_recharge_record (data.list). echangeType (sic) "1" is a count card, "2" a
 * package card; otherwise amount is the price in yuan.
 */
public class ReCharge {
    private String amount;
    private String chargeType;
    private String chargeTypeName;
    private String createTime;
    private String echangeType;

    public String getAmount() {
        return amount;
    }

    public String getChargeType() {
        return chargeType;
    }

    public String getChargeTypeName() {
        return chargeTypeName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEchangeType() {
        return echangeType;
    }

    @Override
    public String toString() {
        return "ReCharge{" +
                "amount='" + amount + '\'' +
                ", chargeType='" + chargeType + '\'' +
                ", chargeTypeName='" + chargeTypeName + '\'' +
                ", createTime='" + createTime + '\'' +
                ", echangeType='" + echangeType + '\'' +
                '}';
    }
}
