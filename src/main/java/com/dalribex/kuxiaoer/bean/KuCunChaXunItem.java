/*
 * Carries one stock record plus sale-entry values in mutable fields with plain getters and
 * setters, and nests a small image record in the images list. Both classes implement Serializable,
 * so a record and its image list can be written together through Java serialization, for example
 * as a Bundle extra. No method computes or validates anything.
 */
package com.dalribex.kuxiaoer.bean;

import java.io.Serializable;
import java.util.List;

public class KuCunChaXunItem implements Serializable{
    /**
     * pandianCount is a String while goodsCount is a double, so comparing them needs a parse, e.g.
     * Double.parseDouble("5") gives 5.0 to compare with goodsCount.
     */
    private String pandianCount;
    private String createTimeStr;
    private String createUserId;
    private int dc;
    private String departmentCode;
    /**
     * goodsCount and goodsPrice are doubles here, so fractional quantities such as 2.5 are held as
     * set.
     */
    private double goodsCount;
    private String goodsId;
    private String goodsName;
    private String goodsNo;
    private double goodsPrice;
    private String goodsSpec;
    private String goodsType;
    private String goodsUnit;
    private String id;
    private String remark;
    private String sheetCode;
    private String storageNo;
    private String storageTimeStr;
    /**
     * Null until set. Every element must be serializable for the whole item to serialize.
     */
    private List<ImagesEntity> images;
    private double shoujia;//售价
    /**
     * No method derives this from shoujia and chushouNumber. A caller must set it, e.g. 2.5 times
     * 4 gives 10.0, and reset it when either of them changes.
     */
    private double shoujiaAll;//合计售价
    private double chushouNumber;//出售数量
    private String jingbanren;//经办人
    private String chushouBeizhu;//出售备注

    public String getPandianCount() {
        return pandianCount;
    }

    public void setPandianCount(String pandianCount) {
        this.pandianCount = pandianCount;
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

    public void setRemark(String remark) {
        this.remark = remark;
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

    /**
     * Stores the caller's list itself, so later changes to that list show through getImages.
     */
    public void setImages(List<ImagesEntity> images) {
        this.images = images;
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

    public String getRemark() {
        return remark;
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

    public List<ImagesEntity> getImages() {
        return images;
    }

    public double getShoujia() {
        return shoujia;
    }

    public void setShoujia(double shoujia) {
        this.shoujia = shoujia;
    }

    public double getShoujiaAll() {
        return shoujiaAll;
    }

    public void setShoujiaAll(double shoujiaAll) {
        this.shoujiaAll = shoujiaAll;
    }

    public double getChushouNumber() {
        return chushouNumber;
    }

    public void setChushouNumber(double chushouNumber) {
        this.chushouNumber = chushouNumber;
    }

    public String getJingbanren() {
        return jingbanren;
    }

    public void setJingbanren(String jingbanren) {
        this.jingbanren = jingbanren;
    }

    public String getChushouBeizhu() {
        return chushouBeizhu;
    }

    public void setChushouBeizhu(String chushouBeizhu) {
        this.chushouBeizhu = chushouBeizhu;
    }

    /**
     * Static nested, so serializing it needs no enclosing KuCunChaXunItem instance; it holds only
     * four strings, each null until set.
     */
    public static class ImagesEntity implements Serializable{
        private String createUserId;
        private String goodsId;
        private String id;
        private String imgUrl;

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
         * Stores the text as given; no URL format is checked.
         */
        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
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
    }
}
