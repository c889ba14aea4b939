/*
 * Holds a coupon definition as public fields, with the creation time as a Date and the on-sale
 * flag as an int.
 */
package com.veldania.souyue.ent.model;

import java.util.Date;

public class CouponDetail
{
	public long coupon_id;
	public String coupon_img;
	public String coupon_name;
	public double coupon_value;
	public double coupon_rebate;
	public int coupon_zsb;
	public String desc_path;
	public Date create_time;
	public int is_onsale;

	/**
	 * Lists each field as name = value separated by single spaces; create_time is printed through
	 * Date.toString.
	 */
	@Override
	public String toString()
	{
		return "coupon_id = " + coupon_id + " " + "coupon_img = " + coupon_img
				+ " " + "coupon_name = " + coupon_name + " " + "coupon_value = "
				+ coupon_value + " " + "coupon_rebate = " + coupon_rebate + " "
				+ "coupon_zsb = " + coupon_zsb + " " +

				"desc_path = " + desc_path + " " + "create_time = "
				+ create_time + " " + "is_onsale = " + is_onsale;
	}
}
