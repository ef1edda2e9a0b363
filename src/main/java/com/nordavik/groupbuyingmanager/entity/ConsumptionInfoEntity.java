/*
 * Holds the detail of one consumption record as nested, string-typed data: the outer object
 * carries s, m and an Info, and Info carries order fields plus a list of Group_code entries. Every
 * value, including prices and counts, is a String, so callers must parse numbers themselves, and
 * any field never set stays null. Info and Group_code are inner, not static, classes, so each
 * instance is tied to an enclosing instance.
 */
package com.nordavik.groupbuyingmanager.entity;

import java.io.Serializable;
import java.util.List;

public class ConsumptionInfoEntity {
	
	String s;
	String m;
	Info info;
	
	public String getS() {
		return s;
	}
	public void setS(String s) {
		this.s = s;
	}
	public String getM() {
		return m;
	}
	public void setM(String m) {
		this.m = m;
	}
	public Info getInfo() {
		return info;
	}
	public void setInfo(Info info) {
		this.info = info;
	}
	/**
	 * Creating one outside this entity needs an enclosing instance, as in entity.new Info().
	 */
	public class Info {
		String oi_id;
		String g_name;
		String order_sn;
		String pay_time;
		String consume_time;
		String u_name;
		String total_price;
		/**
		 * Text, not numbers: a price such as "12.50" or a count such as "2" must be parsed by the
		 * caller, and a null or malformed value fails there.
		 */
		String total_num;
		String u_mobile;
		String is_check;
		/**
		 * Null until setGroup_code runs, so check before iterating; each element pairs a g_code
		 * string with an info string.
		 */
		List<Group_code> group_code;
		public String getOi_id() {
			return oi_id;
		}
		public void setOi_id(String oi_id) {
			this.oi_id = oi_id;
		}
		public String getG_name() {
			return g_name;
		}
		public void setG_name(String g_name) {
			this.g_name = g_name;
		}
		public String getOrder_sn() {
			return order_sn;
		}
		public void setOrder_sn(String order_sn) {
			this.order_sn = order_sn;
		}
		public String getPay_time() {
			return pay_time;
		}
		public void setPay_time(String pay_time) {
			this.pay_time = pay_time;
		}
		public String getConsume_time() {
			return consume_time;
		}
		public void setConsume_time(String consume_time) {
			this.consume_time = consume_time;
		}
		public String getU_name() {
			return u_name;
		}
		public void setU_name(String u_name) {
			this.u_name = u_name;
		}
		public String getTotal_price() {
			return total_price;
		}
		public void setTotal_price(String total_price) {
			this.total_price = total_price;
		}
		public String getTotal_num() {
			return total_num;
		}
		public void setTotal_num(String total_num) {
			this.total_num = total_num;
		}
		public String getU_mobile() {
			return u_mobile;
		}
		public void setU_mobile(String u_mobile) {
			this.u_mobile = u_mobile;
		}
		public String getIs_check() {
			return is_check;
		}
		public void setIs_check(String is_check) {
			this.is_check = is_check;
		}
		public List<Group_code> getGroup_code() {
			return group_code;
		}
		public void setGroup_code(List<Group_code> group_code) {
			this.group_code = group_code;
		}
		public class Group_code implements Serializable{
			String g_code;
			String info;
			public String getG_code() {
				return g_code;
			}
			public void setG_code(String g_code) {
				this.g_code = g_code;
			}
			public String getInfo() {
				return info;
			}
			public void setInfo(String info) {
				this.info = info;
			}
			
			
		}
	}
}
