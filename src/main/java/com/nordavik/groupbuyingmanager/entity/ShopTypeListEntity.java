/*
 * fastjson parses a reply into this type: status s, message m and a list l of entries.
 */
package com.nordavik.groupbuyingmanager.entity;

import java.util.ArrayList;

public class ShopTypeListEntity {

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
	 * One entry holding the cid and cname strings from the reply, kept as text.
	 */
	public class L {
		String cid;
		String cname;

		public String getCid() {
			return cid;
		}

		public void setCid(String cid) {
			this.cid = cid;
		}

		public String getCname() {
			return cname;
		}

		public void setCname(String cname) {
			this.cname = cname;
		}

	}
}
