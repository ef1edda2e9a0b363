/*
 * fastjson parses a reply into this type; its info object carries sid, ukey and type.
 */
package com.nordavik.groupbuyingmanager.entity;

public class UserInfoEntity {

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
	 * sid and ukey share their names with the stored preference values that NoticeListActivity
	 * sends with its request.
	 */
	public class Info {
		String sid;
		String ukey;
		String type;

		public String getSid() {
			return sid;
		}

		public void setSid(String sid) {
			this.sid = sid;
		}

		public String getUkey() {
			return ukey;
		}

		public void setUkey(String ukey) {
			this.ukey = ukey;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

	}
}
