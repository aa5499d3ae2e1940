/*
 * Holds one record of goods, shop, member, settlement, batch and amount values as plain mutable
 * properties, together with an inventory list of nested records that repeat the same field set.
 * Each nested record may in turn carry a list of image entries, each of which holds only an image
 * URL string. No method computes, checks or links one value to another: every getter returns
 * exactly what the matching setter last stored, or the Java default if it was never called. All
 * three levels implement Serializable, so the whole object graph can go through Java serialization
 * when the list implementations used are serializable as well.
 */
package com.dalribex.kuxiaoer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so the implicit public no-argument constructor is the only way to
 * create an instance, and a mapper that fills fields through setters can use it. Because no
 * serialVersionUID is declared, the JVM derives one from the class structure. Adding, removing or
 * retyping a field therefore changes that value, and bytes written before the change will fail to
 * deserialize afterwards.
 */
public class XiaoshouliangBean implements Serializable {
    /**
     * Declared apart from the other fields, but serialized and defaulted like them: it is 0.0
     * until setProfit is called.
     */
    private double profit;


    /**
     * Returns the stored value only. Nothing here computes it from payableAmt, totalAmt,
     * goodsPrice or goodsCount, so a caller that needs it filled must call setProfit itself.
     */
    public double getProfit() {
        return profit;
    }

    public void setProfit(double profit) {
        this.profit = profit;
    }

    /**
     * Every String field in this block is null until its setter runs. Callers that concatenate or
     * compare them must handle null, because a bean that was only partly filled leaves the rest
     * unset.
     */
    private String batchNo;
    private String cardNo;
    private String companyName;
    private String createTimeStr;
    private String createUserId;
    /**
     * days, weeks, months and years are kept as text, not numbers, so String.compareTo orders them
     * character by character: "10" sorts before "9". Parse them first if numeric order is needed.
     */
    private String days;
    private int dc;
    private String departmentCode;
    /**
     * discount and discountAmt are both int and default to 0, so an unset discount cannot be told
     * apart from a real zero discount.
     */
    private int discount;
    private int discountAmt;
    private String equipmentId;
    private int goodsCount;
    private String goodsId;
    private String goodsName;
    private String goodsNo;
    /**
     * goodsPrice, goodsCount, totalAmt, discountAmt, otherCharges and saleReturnAmt are ints, so
     * arithmetic among them stays integral and division truncates: 7 / 2 gives 3.
     */
    private int goodsPrice;
    private String goodsSpec;
    private String goodsType;
    private String goodsUnit;
    private String id;
    private String imgUrl;
    private String loginName;
    private String memberId;
    private String memberName;
    private int monthTotalNumber;
    private String months;
    private String oldId;
    private int otherCharges;
    /**
     * payableAmt is a double, unlike the int amounts around it. Mixing them widens the result to
     * double: totalAmt 100 minus discountAmt 15 gives the int 85, and adding a payableAmt of 0.5
     * gives 85.5.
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
    private int totalAmt;
    private String weeks;
    private String years;
    /**
     * Null until setInventoryList is called, so code that iterates it must check for null first,
     * or it will throw NullPointerException.
     */
    private List<InventoryListEntity> inventoryList;

    /**
     * None of the setters in this class validates its argument. Null, empty strings, negative
     * numbers and duplicate ids are all stored as given.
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

    public void setYears(String years) {
        this.years = years;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
     * that list show up through getInventoryList. For serialization to succeed, the list
     * implementation and every element in it must be serializable.
     */
    public void setInventoryList(List<InventoryListEntity> inventoryList) {
        this.inventoryList = inventoryList;
    }

    /**
     * The getters from here on return the raw field values with no defaulting or formatting, so a
     * String getter can return null and an int getter returns 0 when never set.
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

    public String getYears() {
        return years;
    }

    /**
     * Returns the same list object that was stored, so adding or removing elements through the
     * result changes this bean's contents. Because no equals or hashCode is overridden anywhere in
     * this file, lookups such as contains or remove on the list compare elements by identity, not
     * by field values.
     */
    public List<InventoryListEntity> getInventoryList() {
        return inventoryList;
    }

    /**
     * Static, so an instance holds no hidden reference to an enclosing XiaoshouliangBean and can
     * be created and serialized on its own. It declares every field of the outer class except
     * inventoryList, adds images and profit, and has its own implicit no-argument constructor.
     * Since it is Serializable and the outer list holds it, each element of inventoryList goes
     * into the outer bean's serialized form.
     */
    public static class InventoryListEntity implements Serializable {
        private String batchNo;
        private String cardNo;
        private String companyName;
        private String createTimeStr;
        private String createUserId;
        private String days;
        private int dc;
        private String departmentCode;
        private int discount;
        private int discountAmt;
        private String equipmentId;
        private int goodsCount;
        private String goodsId;
        private String goodsName;
        private String goodsNo;
        private int goodsPrice;
        private String goodsSpec;
        private String goodsType;
        private String goodsUnit;
        private String id;
        private String imgUrl;
        private String loginName;
        private String memberId;
        private String memberName;
        private int monthTotalNumber;
        private String months;
        private String oldId;
        private int otherCharges;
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
        private int totalAmt;
        private String weeks;
        private String years;
        /**
         * Nested image entries for this record, kept separately from the single imgUrl string
         * above. Nothing keeps the two consistent, and like the outer list it stays null until
         * setImages is called.
         */
        private List<ImagesEntity> images;
        /**
         * As in the outer class, profit here is a stored value only. Nothing keeps an element's
         * profit in step with the outer bean's profit or with the element's own amount fields.
         */
        private double profit;

        /**
         * Returns 0.0 for an element whose profit was never set, which cannot be told apart from
         * an explicit zero.
         */
        public double getProfit() {
            return profit;
        }

        public void setProfit(double profit) {
            this.profit = profit;
        }

        /**
         * As in the outer class, these setters accept any value unchecked. An element can carry a
         * batchNo, goodsId or shopName that differs from the outer bean's; nothing ties the two
         * levels together.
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

        public void setYears(String years) {
            this.years = years;
        }

        /**
         * Stores the given list reference, not a copy. Its elements must be serializable for this
         * record to serialize, which ImagesEntity satisfies.
         */
        public void setImages(List<ImagesEntity> images) {
            this.images = images;
        }

        /**
         * Plain field reads: each returns null, 0 or 0.0 for a field whose setter was never
         * called.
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

        public String getYears() {
            return years;
        }

        /**
         * Returns the stored reference directly, so callers share and can change the same list.
         * Check it for null before iterating.
         */
        public List<ImagesEntity> getImages() {
            return images;
        }

        /**
         * Static and Serializable so it can sit inside an InventoryListEntity's image list and be
         * serialized with it. It holds a single String and uses the implicit no-argument
         * constructor.
         */
        public static class ImagesEntity implements Serializable {
            private String imgUrl;

            /**
             * Stores any string, including null or an empty string, without checking its format.
             */
            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            /**
             * Returns null if setImgUrl has never been called on this entry.
             */
            public String getImgUrl() {
                return imgUrl;
            }
        }
    }
}
