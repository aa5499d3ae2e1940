/*
 * Holds one flat record of text and numeric values, with a plain setter and getter per field and
 * no validation, conversion or shared state. Strings start as null and numbers as 0 until set, so
 * readers must handle unset fields. Money-like values are mostly int, and payableAmt is the one
 * double.
 */
package com.dalribex.kuxiaoer.bean;

/**
 * Does not implement Serializable, unlike KuCunChaXunItem and PandianBean, so as it stands it
 * cannot be put into a Bundle as a Serializable extra.
 */
public class CompanyBean {
    private String batchNo;
    private String cardNo;
    private String companyName;
    /**
     * Time is kept as text exactly as supplied; nothing here parses or checks its format, so
     * sorting by it would be lexicographic rather than chronological.
     */
    private String createTimeStr;
    private String createUserId;
    /**
     * days, weeks and months are strings while monthTotalNumber is an int, so any arithmetic on
     * the first three needs a parse by the caller, e.g. Integer.parseInt("3") gives 3.
     */
    private String days;
    /**
     * Kept as an int that defaults to 0, which cannot be told apart from an explicitly set 0.
     */
    private int dc;
    private String departmentCode;
    /**
     * discount and discountAmt are ints, so a fractional value must be converted before setting; a
     * cast such as (int) 9.5 yields 9.
     */
    private int discount;
    private int discountAmt;
    private String equipmentId;
    private int goodsCount;
    private String goodsId;
    private String goodsName;
    private String goodsNo;
    /**
     * goodsPrice is an int here, while KuCunChaXunItem stores it as a double and PandianBean as a
     * String, so copying between these beans needs an explicit conversion.
     */
    private int goodsPrice;
    private String goodsSpec;
    private String goodsType;
    private String goodsUnit;
    /**
     * id and oldId are independent strings; nothing here links them or checks that they differ.
     */
    private String id;
    private String imgUrl;
    private String loginName;
    private String memberId;
    private String memberName;
    /**
     * An int count, separate from the string months field; both can be set independently and
     * nothing keeps them consistent.
     */
    private int monthTotalNumber;
    private String months;
    private String oldId;
    private int otherCharges;
    /**
     * The only floating-point amount. Mixed arithmetic with the int amounts widens to double, e.g.
     * totalAmt 100 minus payableAmt 99.5 gives 0.5.
     */
    private double payableAmt;
    private String rank;
    private String realName;
    private String reason;
    private String remark;
    private int saleReturnAmt;
    private String settleName;
    private String settleType;
    private String sheetCode;
    private String shopDepartmentCode;
    private String shopName;
    private String sn;
    private String status;
    private String storageNo;
    private String storageTimeStr;
    /**
     * Not computed from goodsPrice, goodsCount or the discount fields; each field holds only what
     * its setter last received, so price 20 and count 3 do not by themselves make totalAmt 60.
     */
    private int totalAmt;
    private String weeks;

    /**
     * Setters store the value or reference as given, and null strings are accepted and stored.
     */
    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setDc(int dc) {
        this.dc = dc;
    }

    public void setDepartmentCode(String departmentCode) {
        this.departmentCode = departmentCode;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setDiscountAmt(int discountAmt) {
        this.discountAmt = discountAmt;
    }

    public void setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public void setGoodsPrice(int goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setGoodsSpec(String goodsSpec) {
        this.goodsSpec = goodsSpec;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public void setGoodsUnit(String goodsUnit) {
        this.goodsUnit = goodsUnit;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setMonthTotalNumber(int monthTotalNumber) {
        this.monthTotalNumber = monthTotalNumber;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public void setOldId(String oldId) {
        this.oldId = oldId;
    }

    public void setOtherCharges(int otherCharges) {
        this.otherCharges = otherCharges;
    }

    /**
     * Accepts any double, including negative values and NaN, since no range check is made.
     */
    public void setPayableAmt(double payableAmt) {
        this.payableAmt = payableAmt;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSaleReturnAmt(int saleReturnAmt) {
        this.saleReturnAmt = saleReturnAmt;
    }

    public void setSettleName(String settleName) {
        this.settleName = settleName;
    }

    public void setSettleType(String settleType) {
        this.settleType = settleType;
    }

    public void setSheetCode(String sheetCode) {
        this.sheetCode = sheetCode;
    }

    public void setShopDepartmentCode(String shopDepartmentCode) {
        this.shopDepartmentCode = shopDepartmentCode;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStorageNo(String storageNo) {
        this.storageNo = storageNo;
    }

    public void setStorageTimeStr(String storageTimeStr) {
        this.storageTimeStr = storageTimeStr;
    }

    public void setTotalAmt(int totalAmt) {
        this.totalAmt = totalAmt;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }

    /**
     * Getters return the stored value unchanged, so an unset String getter returns null and an
     * unset numeric getter returns 0.
     */
    public String getBatchNo() {
        return batchNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public String getDays() {
        return days;
    }

    public int getDc() {
        return dc;
    }

    public String getDepartmentCode() {
        return departmentCode;
    }

    public int getDiscount() {
        return discount;
    }

    public int getDiscountAmt() {
        return discountAmt;
    }

    public String getEquipmentId() {
        return equipmentId;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public int getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsSpec() {
        return goodsSpec;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public String getGoodsUnit() {
        return goodsUnit;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public int getMonthTotalNumber() {
        return monthTotalNumber;
    }

    public String getMonths() {
        return months;
    }

    public String getOldId() {
        return oldId;
    }

    public int getOtherCharges() {
        return otherCharges;
    }

    /**
     * Returns the raw double; display formatting, such as 12.5 versus 12.50, is left to the
     * caller.
     */
    public double getPayableAmt() {
        return payableAmt;
    }

    public String getRank() {
        return rank;
    }

    public String getRealName() {
        return realName;
    }

    public String getReason() {
        return reason;
    }

    public String getRemark() {
        return remark;
    }

    public int getSaleReturnAmt() {
        return saleReturnAmt;
    }

    public String getSettleName() {
        return settleName;
    }

    public String getSettleType() {
        return settleType;
    }

    public String getSheetCode() {
        return sheetCode;
    }

    public String getShopDepartmentCode() {
        return shopDepartmentCode;
    }

    public String getShopName() {
        return shopName;
    }

    public String getSn() {
        return sn;
    }

    public String getStatus() {
        return status;
    }

    public String getStorageNo() {
        return storageNo;
    }

    public String getStorageTimeStr() {
        return storageTimeStr;
    }

    public int getTotalAmt() {
        return totalAmt;
    }

    public String getWeeks() {
        return weeks;
    }
}
