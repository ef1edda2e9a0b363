/*
 * Holds a list response of consumption records: the outer object carries s, m and an ArrayList of
 * L rows, each row a flat set of string fields for one record. Field l stays null until setL is
 * called, so callers should check it before iterating.
 */
package com.nordavik.groupbuyingmanager.entity;

import java.util.ArrayList;

public class ConsumptionListEntity {

	String s;
	String m;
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
	 * Inner, non-static class, so rows are created through an enclosing instance; oi_id is the
	 * field a row shares with ConsumptionInfoEntity.Info.
	 */
	public class L {
		String oi_id;
		String g_name;
		String pay_time;
		String consume_time;
		String u_mobile;
		String s_str;

		public String getG_name() {
			return g_name;
		}

		public void setG_name(String g_name) {
			this.g_name = g_name;
		}

		public String getPay_time() {
			return pay_time;
		}

		public void setPay_time(String pay_time) {
			this.pay_time = pay_time;
		}

		public String getU_mobile() {
			return u_mobile;
		}

		public void setU_mobile(String u_mobile) {
			this.u_mobile = u_mobile;
		}

		public String getConsume_time() {
			return consume_time;
		}

		public void setConsume_time(String consume_time) {
			this.consume_time = consume_time;
		}

		public String getOi_id() {
			return oi_id;
		}

		public void setOi_id(String oi_id) {
			this.oi_id = oi_id;
		}

		public String getS_str() {
			return s_str;
		}

		public void setS_str(String s_str) {
			this.s_str = s_str;
		}

	}
}
