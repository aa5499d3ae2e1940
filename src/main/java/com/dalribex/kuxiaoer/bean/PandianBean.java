/*
 * Models a record that carries its own fields plus a list of child entries of the same shape, each
 * child adding a goodsCount and holding its own untyped list. All values are set and read through
 * plain accessors, with no validation and no derived values. Both levels implement Serializable,
 * so a whole tree can be written with Java serialization as long as every element in each list is
 * serializable too.
 */
package com.dalribex.kuxiaoer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Without a declared serialVersionUID the runtime derives one from the class shape, so adding,
 * removing or retyping a field makes earlier serialized copies unreadable.
 */
public class PandianBean implements Serializable{

    private String batchNo;
    private String companyId;
    private String createTimeStr;
    private String createUserId;
    private String departmentCode;
    private String equipmentId;
    private String goodsId;
    private String goodsName;
    private String goodsNo;
    /**
     * goodsPrice is text here, unlike the numeric price in the other beans, so arithmetic needs a
     * parse such as Double.parseDouble("12.5").
     */
    private String goodsPrice;
    private String goodsSpec;
    private String goodsType;
    private String goodsUnit;
    private String id;
    private String loginName;
    private String remark;
    private String shopDepartmentCode;
    private String status;
    /**
     * stockingCount is an int and stockingNo a String. The count is not derived from the size of
     * stockingList, so the two can disagree.
     */
    private int stockingCount;
    private String stockingNo;
    /**
     * The element type is unspecified at this level, whereas the nested entity uses List<String>.
     * Readers must cast each element, and a wrong cast fails with ClassCastException when used.
     */
    private List<?> imgUrl;
    /**
     * Held by reference and null until set; both an empty list and a null list are possible, and
     * callers must tell them apart.
     */
    private List<StockingListEntity> stockingList;

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public void setDepartmentCode(String departmentCode) {
        this.departmentCode = departmentCode;
    }

    public void setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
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

    public void setGoodsPrice(String goodsPrice) {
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

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShopDepartmentCode(String shopDepartmentCode) {
        this.shopDepartmentCode = shopDepartmentCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStockingCount(int stockingCount) {
        this.stockingCount = stockingCount;
    }

    public void setStockingNo(String stockingNo) {
        this.stockingNo = stockingNo;
    }

    /**
     * Accepts a list of any element type; serialization fails at write time if any element is not
     * serializable.
     */
    public void setImgUrl(List<?> imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Stores the given list itself, not a copy, so changes made through the caller's reference
     * show in this bean.
     */
    public void setStockingList(List<StockingListEntity> stockingList) {
        this.stockingList = stockingList;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public String getDepartmentCode() {
        return departmentCode;
    }

    public String getEquipmentId() {
        return equipmentId;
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

    public String getGoodsPrice() {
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

    public String getLoginName() {
        return loginName;
    }

    public String getRemark() {
        return remark;
    }

    public String getShopDepartmentCode() {
        return shopDepartmentCode;
    }

    public String getStatus() {
        return status;
    }

    public int getStockingCount() {
        return stockingCount;
    }

    public String getStockingNo() {
        return stockingNo;
    }

    public List<?> getImgUrl() {
        return imgUrl;
    }

    /**
     * Returns the stored list, possibly null; iterating it without a null check throws
     * NullPointerException when no list was set.
     */
    public List<StockingListEntity> getStockingList() {
        return stockingList;
    }

    /**
     * Static nested, so it serializes without a reference to an enclosing PandianBean. It repeats
     * the outer fields and adds goodsCount.
     */
    public static class StockingListEntity implements Serializable{
        private String batchNo;
        private String companyId;
        private String createTimeStr;
        private String createUserId;
        private String departmentCode;
        private String equipmentId;
        /**
         * goodsCount and stockingCount are separate ints that nothing here relates; any
         * comparison, e.g. 10 against 8, is left to the caller.
         */
        private int goodsCount;
        private String goodsId;
        private String goodsName;
        private String goodsNo;
        private String goodsPrice;
        private String goodsSpec;
        private String goodsType;
        private String goodsUnit;
        private String id;
        private String loginName;
        private String remark;
        private String shopDepartmentCode;
        private String status;
        private int stockingCount;
        private String stockingNo;
        /**
         * Typed as List<String>, unlike the outer imgUrl, so elements come back as strings without
         * a cast.
         */
        private List<String> imgUrl;
        /**
         * An untyped list inside each child, so the structure can nest a further level; its
         * elements must also be serializable for the parent to serialize.
         */
        private List<?> stockingList;

        /**
         * Like every accessor here, the goodsCount pair stores and returns the value unchanged,
         * defaulting to 0.
         */
        public int getGoodsCount() {
            return goodsCount;
        }

        public void setGoodsCount(int goodsCount) {
            this.goodsCount = goodsCount;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public void setCreateTimeStr(String createTimeStr) {
            this.createTimeStr = createTimeStr;
        }

        public void setCreateUserId(String createUserId) {
            this.createUserId = createUserId;
        }

        public void setDepartmentCode(String departmentCode) {
            this.departmentCode = departmentCode;
        }

        public void setEquipmentId(String equipmentId) {
            this.equipmentId = equipmentId;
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

        public void setGoodsPrice(String goodsPrice) {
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

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setShopDepartmentCode(String shopDepartmentCode) {
            this.shopDepartmentCode = shopDepartmentCode;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStockingCount(int stockingCount) {
            this.stockingCount = stockingCount;
        }

        public void setStockingNo(String stockingNo) {
            this.stockingNo = stockingNo;
        }

        /**
         * Stores the caller's list itself, so a later add on that list changes what getImgUrl
         * returns.
         */
        public void setImgUrl(List<String> imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setStockingList(List<?> stockingList) {
            this.stockingList = stockingList;
        }

        public String getBatchNo() {
            return batchNo;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public String getCreateUserId() {
            return createUserId;
        }

        public String getDepartmentCode() {
            return departmentCode;
        }

        public String getEquipmentId() {
            return equipmentId;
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

        public String getGoodsPrice() {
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

        public String getLoginName() {
            return loginName;
        }

        public String getRemark() {
            return remark;
        }

        public String getShopDepartmentCode() {
            return shopDepartmentCode;
        }

        public String getStatus() {
            return status;
        }

        public int getStockingCount() {
            return stockingCount;
        }

        public String getStockingNo() {
            return stockingNo;
        }

        public List<String> getImgUrl() {
            return imgUrl;
        }

        /**
         * Returns the untyped inner list, possibly null; callers must cast its elements to use
         * them.
         */
        public List<?> getStockingList() {
            return stockingList;
        }
    }
}
