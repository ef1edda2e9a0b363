/*
 * Central list of server endpoint URLs, each built by string concatenation when the class is
 * initialized; the fields are static but not final, so reassigning one later changes only that
 * field.
 */
package com.nordavik.groupbuyingmanager.constants;

public class Constants {
	/**
	 * Every endpoint except WEB_URL appends its path to this prefix; the sums are taken once at
	 * class load, so changing the prefix afterwards leaves them as they were.
	 */
	public static String BASE_URL = "https://shop-api.example/action/";
	public static String BASE_URL_NO_ACTION = "https://shop-api.example/";
	/** 登录接口的url */
	public static String LOGIN_URL = BASE_URL + "shop/login";

	/** 获取轮播列表 */
	public static String SLIDE_URL = BASE_URL + "base/get_slide";
	/** 更新推送token */
	public static String PUT_TOKEN_URL = BASE_URL + "base/update_device_token";
	
	/** 店铺编辑 */
	public static String SHOP_ENTRY_URL = BASE_URL + "shop/update";
	/** 获取店铺分类列表url */
	public static String SHOP_TYPE_URL = BASE_URL + "shop/get_cate_list";
	
	/** 获取消费列表的url */
	public static String CONSUMPTION_LIST_URL = BASE_URL + "shop/get_consume_list";
	
	/** 获取消费信息的url */
	public static String CONSUMPTION_INFO_URL = BASE_URL + "shop/get_consume_detail";
	
	/** 验证验证码 */
	public static String CHECK_CODE_INFO_URL = BASE_URL + "shop/check_code";
	
	/** 核销 */
	public static String UPDATE_CODE_PAY_URL = BASE_URL + "shop/update_consume_to_pay";
	
	/** web url */
	public static String WEB_URL = BASE_URL_NO_ACTION + "shop_register";
	
	/** 获得店铺信息 */
	public static String GET_SHOP_INFO_URL = BASE_URL + "shop/get_shop_info";
	
	/** 获取消息列表 */
	public static String NOTICE_LIST_URL = BASE_URL + "shop/get_notice_list";

}
