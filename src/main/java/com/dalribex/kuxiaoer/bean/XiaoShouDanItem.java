/*
 * Holds one record as a three-level Serializable tree: the top object, a list of
 * InventoryListEntity entries, and for each entry a list of ImagesEntity objects. Data goes in
 * only through setters and comes out through the matching getters. No method computes, validates
 * or cross-checks a value, so totals such as profit, totalAmt or payableAmt are exactly what the
 * caller stored. No constructor is declared, so a new instance starts with 0 or null in every
 * field until its setters run.
 */
package com.dalribex.kuxiaoer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable lets the whole tree go through Java serialization, as long as the List
 * objects stored in it are serializable too. The get/set pairs follow JavaBean naming, so
 * reflection-based tools can find each property by name.
 */
public class XiaoShouDanItem implements Serializable {
    /**
     * profit and costAmt are stored on their own; nothing here derives profit from costAmt,
     * totalAmt or the entries, so a caller that changes one amount must update the others itself.
     */
    private double profit, costAmt;
    private String reason, cardNo;
    private String loginName, realName;
    private String batchNo;
    private String id;
    private String memberId;
    /**
     * An int, unlike the double amounts, so it holds only whole numbers and starts at 0 rather
     * than null when unset.
     */
    private int monthTotalNumber;
    private double otherCharges;
    private double payableAmt;
    private String remark;
    private String settleName;
    private String settleType;
    private String sheetCode;
    private String storageNo;
    private String storageTimeStr;
    private double totalAmt;
    /**
     * Stays null until setInventoryList is called, so code that loops over getInventoryList() must
     * handle null as well as an empty list.
     */
    private List<InventoryListEntity> inventoryList;

    /**
     * The getters return the stored value as is; a double amount that was never set reads as 0.0,
     * so an unset amount and a real zero look the same.
     */
    public double getProfit() {
        return profit;
    }

    public void setProfit(double profit) {
        this.profit = profit;
    }

    public double getCostAmt() {
        return costAmt;
    }

    public void setCostAmt(double costAmt) {
        this.costAmt = costAmt;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * Each setter overwrites its field with no check, so null, empty strings, negative amounts and
     * repeated calls are all accepted; the last call wins.
     */
    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMonthTotalNumber(int monthTotalNumber) {
        this.monthTotalNumber = monthTotalNumber;
    }

    public void setOtherCharges(double otherCharges) {
        this.otherCharges = otherCharges;
    }

    public void setPayableAmt(double payableAmt) {
        this.payableAmt = payableAmt;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public void setStorageNo(String storageNo) {
        this.storageNo = storageNo;
    }

    public void setStorageTimeStr(String storageTimeStr) {
        this.storageTimeStr = storageTimeStr;
    }

    public void setTotalAmt(double totalAmt) {
        this.totalAmt = totalAmt;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later adds or removals on that list
     * show up in this object too.
     */
    public void setInventoryList(List<InventoryListEntity> inventoryList) {
        this.inventoryList = inventoryList;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getId() {
        return id;
    }

    public String getMemberId() {
        return memberId;
    }

    public int getMonthTotalNumber() {
        return monthTotalNumber;
    }

    public double getOtherCharges() {
        return otherCharges;
    }

    public double getPayableAmt() {
        return payableAmt;
    }

    public String getRemark() {
        return remark;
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

    public String getStorageNo() {
        return storageNo;
    }

    public String getStorageTimeStr() {
        return storageTimeStr;
    }

    public double getTotalAmt() {
        return totalAmt;
    }

    /**
     * Returns the same list object that was stored, so changes made through the result change this
     * record's entries as well.
     */
    public List<InventoryListEntity> getInventoryList() {
        return inventoryList;
    }

    /**
     * A static nested class, so an entry holds no link to an enclosing XiaoShouDanItem and can be
     * built and serialized without one. Many of its fields share names with the outer class, such
     * as sheetCode, payableAmt and totalAmt, but they are separate storage and are never filled
     * from the parent.
     */
    public static class InventoryListEntity implements Serializable {
        private String batchNo;
        private String createTimeStr;
        private String createUserId;
        private int dc;
        private String departmentCode;
        /**
         * A double, so a count can be fractional, for example 2.5; as with the other amounts,
         * nothing here multiplies goodsCount by goodsPrice to fill totalAmt or payableAmt.
         */
        private double goodsCount;
        private String goodsId;
        private String goodsName;
        private String goodsNo;
        private double goodsPrice;
        private String goodsSpec;
        private String goodsType;
        private String goodsUnit;
        /**
         * This id is separate from the outer record's id; nothing here links or compares the two.
         */
        private String id;
        private String memberId;
        private int monthTotalNumber;
        private double otherCharges;
        private double payableAmt;
        private String remark;
        private String settleName;
        private String settleType;
        private String sheetCode;
        private String storageNo;
        private String storageTimeStr;
        private double totalAmt;
        /**
         * Null until setImages is called; an entry with no images may hold either null or an empty
         * list, and callers need to handle both.
         */
        private List<ImagesEntity> images;

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        public void setCreateTimeStr(String createTimeStr) {
            this.createTimeStr = createTimeStr;
        }

        public void setCreateUserId(String createUserId) {
            this.createUserId = createUserId;
        }

        public void setDc(int dc) {
            this.dc = dc;
        }

        public void setDepartmentCode(String departmentCode) {
            this.departmentCode = departmentCode;
        }

        public void setGoodsCount(double goodsCount) {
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

        public void setGoodsPrice(double goodsPrice) {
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

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public void setMonthTotalNumber(int monthTotalNumber) {
            this.monthTotalNumber = monthTotalNumber;
        }

        public void setOtherCharges(double otherCharges) {
            this.otherCharges = otherCharges;
        }

        public void setPayableAmt(double payableAmt) {
            this.payableAmt = payableAmt;
        }

        public void setRemark(String remark) {
            this.remark = remark;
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

        public void setStorageNo(String storageNo) {
            this.storageNo = storageNo;
        }

        public void setStorageTimeStr(String storageTimeStr) {
            this.storageTimeStr = storageTimeStr;
        }

        public void setTotalAmt(double totalAmt) {
            this.totalAmt = totalAmt;
        }

        /**
         * Stores the caller's list reference, so two entries given the same list share one images
         * collection, and a change made through one is seen by both.
         */
        public void setImages(List<ImagesEntity> images) {
            this.images = images;
        }

        public String getBatchNo() {
            return batchNo;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public String getCreateUserId() {
            return createUserId;
        }

        public int getDc() {
            return dc;
        }

        public String getDepartmentCode() {
            return departmentCode;
        }

        public double getGoodsCount() {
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

        public double getGoodsPrice() {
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

        public String getMemberId() {
            return memberId;
        }

        public int getMonthTotalNumber() {
            return monthTotalNumber;
        }

        public double getOtherCharges() {
            return otherCharges;
        }

        public double getPayableAmt() {
            return payableAmt;
        }

        public String getRemark() {
            return remark;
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

        public String getStorageNo() {
            return storageNo;
        }

        public String getStorageTimeStr() {
            return storageTimeStr;
        }

        public double getTotalAmt() {
            return totalAmt;
        }

        /**
         * Returns the stored list itself rather than a copy or a read-only view.
         */
        public List<ImagesEntity> getImages() {
            return images;
        }

        /**
         * Another static nested class with no link to its parent entry; its goodsId is a separate
         * field, and nothing checks that it matches the goodsId of the entry whose images list
         * holds it.
         */
        public static class ImagesEntity implements Serializable {
            private String createUserId;
            private String goodsId;
            private String id;
            private String imgUrl;
            private String type;

            public void setCreateUserId(String createUserId) {
                this.createUserId = createUserId;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * imgUrl is kept as a plain string; no URL parsing or format check is done, so a
             * malformed value is only found when something uses it.
             */
            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            /**
             * type is a free-form string; nothing here limits it to a fixed set of values.
             */
            public void setType(String type) {
                this.type = type;
            }

            public String getCreateUserId() {
                return createUserId;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public String getId() {
                return id;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            /**
             * Returns null until setType is called, so callers that compare the type should call
             * equals on a known constant rather than on this result.
             */
            public String getType() {
                return type;
            }
        }
    }
}
