/*
 * Holds one owned coupon as public fields, with the creation time kept as a string rather than a
 * date.
 */
package com.veldania.souyue.ent.model;

public class Coupon
{
	public long user_coupon_id;
	public String coupon_img_url;
	public String coupon_name;
	public double coupon_value;
	public long coupon_zsb;
	public String create_time;
	public double coupon_balance;

	/**
	 * Dumps every field as name =value pairs joined by two spaces.
	 */
	@Override
	public String toString()
	{
		return " { " + "user_coupon_id =" + user_coupon_id + "  "
				+ "coupon_img_url =" + coupon_img_url + "  " + "coupon_name ="
				+ coupon_name + "  " + "coupon_value =" + coupon_value + "  "
				+ "coupon_zsb =" + coupon_zsb + "  " + "create_time ="
				+ create_time + "  " + "coupon_balance =" + coupon_balance;
	}
}
