package com.veldania.souyue.ent.model;

import java.util.Date;

/**
 * Public-field holder. The comment block mirrors the table columns; each column maps to the field
 * of the same name.
 */
public class CouponRecord
{
	// record_id | bigint(20) | NO | PRI |
	// order_id | bigint(20) | NO | |
	// coupon_value | double | NO | | 积分券面值
	// money | double | NO | |产生余额
	// coupon_balance | double | NO | | 积分券剩余额度
	// create_time | datetime | NO | | 创建时间
	// mall_name | varchar(64) | NO | | 店铺名称

	public long record_id;
	public long order_id;
	public double coupon_value;
	public double money;
	public double coupon_balance;
	public Date create_time;
	public String mall_name;

	@Override
	public String toString()
	{
		return " record_id = " + record_id + " " + "order_id = " + order_id
				+ " " + "coupon_value = " + coupon_value + " " + "money = "
				+ money + " " + "coupon_balance = " + coupon_balance + " "
				+ "create_time = " + create_time + " " + "mall_name = "
				+ mall_name;
	}
}
