/*
 * Holds the string codes sent in reports: the page constants are the pageName values that
 * initPageNameDJ maps page classes to, and the click constants are identifiers of the kind
 * reportCommonInfoClick stores under clickId.
 */
package com.jd.sortationsystem.util.datapoint;

public class DataPointConstant
{

	// 页面埋点
	public static final String DATA_POINT_PAGE_PICK_GOODS = "page_pick_goods"; // 拣货

	public static final String DATA_POINT_PAGE_WAREHOUSE_MANAGE = "page_warehouse_manage"; // 库管

	public static final String DATA_POINT_PAGE_ERAN_MONEY = "page_earn_money"; // 赚钱

	public static final String DATA_POINT_PAGE_MINE = "page_mine"; // 我的

	public static final String DATA_POINT_PAGE_LOGIN = "page_login"; // 登录页

	public static final String DATA_POINT_PAGE_2DCODE_DETAIL = "page_2dcode_detail"; // 二维码详情

	public static final String DATA_POINT_PAGE_MESSAGE_DETAIL = "page_message_detail"; // 消息详情

	public static final String DATA_POINT_PAGE_MESSAGE = "page_message"; // 消息列表

	public static final String DATA_POINT_PAGE_ACTIVITY_DETAIL = "page_activity_detail"; // 活动详情

	// click 点击事件
	/** 启动app */
	public static final String DATA_POINT_CLICK_START_APP = "click_start_app";

	public static final String DATA_POINT_CLICK_START_FRONT = "click_start_front";

	public static final String DATA_POINT_CLICK_DATA = "click_data";

	/** 我的赚钱 */
	public static final String DATA_POINT_CLICK_EARN_MONEY = "click_earn_money";

	/** 查看更多 */
	public static final String DATA_POINT_CLICK_EARN_MONEY_MORE = "click_earn_money_more";

	/** 我的钱包 */
	public static final String DATA_POINT_CLICK_WALLET = "click_wallet";

	/** 赚钱活动资料 */
	public static final String DATA_POINT_CLICK_ERAN_MONEY_MATERIAL = "click_eran_money_material";

	public static final String DATA_POINT_CLICK_SHOP = "click_shop";

	public static final String DATA_POINT_CLICK_MY_MONEY = "click_my_money";

	public static final String DATA_POINT_CLICK_MESSAGE = "click_message";

	public static final String DATA_POINT_CLICK_PUSH_MESSAGE = "click_push_message";

	public static final String DATA_POINT_CLICK_START_ERAN_MONEY = "click_start_eran_money";

	public static final String DATA_POINT_CLICK_SHOP_COLLEGE = "click_shop_college";

	public static final String DATA_POINT_CLICK_ALL_RANKS = "click_all_ranks";

	public static final String DATA_POINT_CLICK_MY_2DCODE = "click_my_2dcode";

	public static final String DATA_POINT_CLICK_BANNER = "click_banner";

	public static final String DATA_POINT_CLICK_SHOW_SHARE = "click_show_share";

}
