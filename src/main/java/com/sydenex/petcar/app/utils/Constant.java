/*
 * Holds enums and string constants shared by the app, chiefly the endpoint URLs that the task
 * classes hand to HttpTask. HOST_URL comes from the petcar.host system property and falls back to
 * a built-in default when the property is unset. BASE_URL appends /index.php/car_api to HOST_URL.
 * Because both are static finals computed when the class loads, the property must be set before
 * this class is first used for it to take effect.
 */
package com.sydenex.petcar.app.utils;

public class Constant {
	/**
	 * Http请求类型
	 */
	public enum HttpMethod{
		/**
		 * Task classes pass these through toString(), which for an enum returns the constant's
		 * name, so HttpParameter receives "GET" or "POST".
		 */
		GET,POST
	}
	
	/**
	 * 宠物种类
	 */
	public enum PetKind{
		DOG,CAT,OTHER
	}
	
	/**
	 * 服务类型
	 */
	public enum SERVICE_TYPE{
		CARE,BATH,BEAUTY
	}
	
	/**
	 * 性别
	 */
	public enum SEX{
		MALE,FEMALE
	}
	
	/**
	 * 服务器地址
	 */
	private static final String HOST_URL = System.getProperty("petcar.host", "https://203.0.113.10");
	
	/**
	 * 网络请求BaseUrl
	 */
	private static final String BASE_URL = HOST_URL + "/index.php"+"/car_api";
	/* 用户接口START */
	public static final String GET_VERIFICATION_CODE_URL = BASE_URL + "/user/getVcode";// 注册-获取验证码
	/**
	 * Each endpoint is BASE_URL plus a path. With petcar.host set to H, this one resolves to
	 * H/index.php/car_api/user/register.
	 */
	public static final String REGISTER_URL = BASE_URL + "/user/register";// 注册
	public static final String LOGIN_URL = BASE_URL + "/user/login";// 登录
	public static final String VERIFIED_USER_URL=BASE_URL+"/user/verifiedUser";//验证用户
	public static final String GET_ADDRESS_LIST_URL = BASE_URL + "/user/getAddress";// 获取地址列表
	public static final String ADD_ADDRESS_URL = BASE_URL + "/user/addAddress";// 添加收货地址
	public static final String EDIT_ADDRESS_URL = BASE_URL + "/user/updateAddress";// 修改收货地址
	public static final String REMOVE_ADDRESS_URL = BASE_URL + "/user/removeAddress";// 删除收货地址
	public static final String RESET_PASSWD_URL = BASE_URL + "/user/resetPassword";// 登录重置密码
	public static final String RESET_IM_URL = BASE_URL + "/user/resetUserIM";//重置IM
	/* 用户接口END */

	/*其它共用接口*/
    public static final String GET_CHECK_UPDATE_URL = BASE_URL + "/user/checkUpdate";
    public static final String GET_NOTICE_URL = BASE_URL + "/user/getNotice";//公告
    public static final String GET_IM_USER_URL = BASE_URL + "/user/getImOnNotLogin";//获取IM服务
    public static final String ADD_ATTENTION_URL = BASE_URL + "/user/addAttention";//关注微博
    /**
     * Built from HOST_URL directly, so it resolves to /index.php/api/user/uploadPushDevice and not
     * to the car_api prefix shared by the other endpoints.
     */
    public static final String UPDATE_PUSH_DEVICE_URL = HOST_URL + "/index.php/api/user/uploadPushDevice";//上传设备号

	/* 宠物信息接口START */
	public static final String GET_PET_VARIETY_URL = BASE_URL + "/pet/getPetList";// 获取宠物品种
	public static final String ADD_PET_URL = BASE_URL + "/pet/addPet";// 提交宠物信息
	public static final String GET_WEIGHT_URL = BASE_URL + "/pet/getPetWeight";// 获取宠物体重
	/* 宠物信息接口END */

	/* 订单接口START */
	public static final String GET_ORDER_LIST_URL = BASE_URL + "/orders/getAllOrders";// 获取订单列表
	public static final String GET_REMARK_LIST_URL = BASE_URL + "/orders/getOrdersRemark";// 获取订单标签列表
	public static final String CANCEL_ORDER_URL = BASE_URL + "/orders/removeOrders";// 撤销订单
	public static final String ADD_ORDER_URL = BASE_URL + "/orders/addOrders";// 确认订单信息
	/* 订单接口END */
    public static final String GET_USER_ORDERS_URL = BASE_URL + "/user/getUserOrdersStatus";//获取订单状态

    public final static String CHAT_UID = "0";
    public final static String CHAT_TO = "dingding";
    public static final String TELEPHONE = "000-00000000";
    public final static String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    /*Notification id*/
    public static final int MESSAGE_NOTIFYID = 0x01;
    public static final int MESSAGE_USR_NEWS_NOTIFYID = 0x02;
    /**
     * Equal in value to MESSAGE_NOTIFYID; both are 1.
     */
    public static final int CHAT_MESSAGE_NOTIFY_ID = 0x01;
	
}
