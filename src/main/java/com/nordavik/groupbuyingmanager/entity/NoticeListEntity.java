/*
 * fastjson parses NoticeListActivity's notice list reply into this type; the field names match the
 * JSON keys.
 */
package com.nordavik.groupbuyingmanager.entity;

import java.util.ArrayList;

public class NoticeListEntity {

	/**
	 * Status code that NoticeListActivity checks against "0" and "1".
	 */
	String s;
	String m;
	/**
	 * Stays null when the reply has no "l" key.
	 */
	ArrayList<L> l;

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

	public ArrayList<L> getL() {
		return l;
	}

	public void setL(ArrayList<L> l) {
		this.l = l;
	}

	/**
	 * One notice; every value, the price included, stays a string as sent.
	 */
	public class L {
		String type;
		String add_time;
		String total_price;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getAdd_time() {
			return add_time;
		}

		public void setAdd_time(String add_time) {
			this.add_time = add_time;
		}

		public String getTotal_price() {
			return total_price;
		}

		public void setTotal_price(String total_price) {
			this.total_price = total_price;
		}

	}
}
