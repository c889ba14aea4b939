/*
 * Holds one coupon's catalogue data, mirroring CouponItem field for field but storing the on-sale
 * flag as an int and implementing Serializable so it can go through Java object serialization.
 * Accessors are plain reads and writes with no conversion.
 */
package com.veldania.souyue.ent.model;

import java.io.Serializable;
import java.util.Date;

/**
 * * 好券&积分券 
 *
 */
public class GoodsDetailsModel implements Serializable{

	/**
	 * Fixed at 1, so serialized forms stay readable across field changes only as far as Java's
	 * default rules for added or removed fields allow.
	 */
	private static final long serialVersionUID = 1L;
	
	private long coupon_id;    		//	 积分券ID	"
	private String coupon_img;   	//	 积分券图片	"
	private String coupon_name;		//	 积分券名称	"
	private double coupon_value;		//	 积分券面额	"
	private double coupon_rebate; 	//	 积分券折扣	"
	private int coupon_zsb; 		//	 搜币	"
	private String desc_path;		//	 详情地址	"
	private Date create_time;		//	 记录创建时间	Date
	private int is_onsale; 		//	 是否上架	"
	
	public long getCoupon_id() {
		return coupon_id;
	}
	public void setCoupon_id(long coupon_id) {
		this.coupon_id = coupon_id;
	}
	public String getCoupon_img() {
		return coupon_img;
	}
	public void setCoupon_img(String coupon_img) {
		this.coupon_img = coupon_img;
	}
	public String getCoupon_name() {
		return coupon_name;
	}
	public void setCoupon_name(String coupon_name) {
		this.coupon_name = coupon_name;
	}
	public double getCoupon_value() {
		return coupon_value;
	}
	public void setCoupon_value(double coupon_value) {
		this.coupon_value = coupon_value;
	}
	public double getCoupon_rebate() {
		return coupon_rebate;
	}
	public void setCoupon_rebate(double coupon_rebate) {
		this.coupon_rebate = coupon_rebate;
	}
	public int getCoupon_zsb() {
		return coupon_zsb;
	}
	public void setCoupon_zsb(int coupon_zsb) {
		this.coupon_zsb = coupon_zsb;
	}
	public String getDesc_path() {
		return desc_path;
	}
	public void setDesc_path(String desc_path) {
		this.desc_path = desc_path;
	}
	public Date getCreate_time() {
		return create_time;
	}
	public void setCreate_time(Date create_time) {
		this.create_time = create_time;
	}
	/**
	 * Returns the raw integer exactly as set; no mapping to true or false is done here.
	 */
	public int getIs_onsale() {
		return is_onsale;
	}
	public void setIs_onsale(int is_onsale) {
		this.is_onsale = is_onsale;
	}
	
	
	
}
