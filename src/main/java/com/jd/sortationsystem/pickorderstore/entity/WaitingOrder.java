/*
 * Plain data holder for one unassigned order waiting to be grabbed: identifiers, pick deadline and
 * delivery times, 0/1 integer flags, picked, lacking and total amounts, category names and its
 * item list. All fields are public and are filled by whatever code parses or builds it.
 */
package com.jd.sortationsystem.pickorderstore.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 待抢订单，未分配
 */
public class WaitingOrder {
	public String orderId;
	public String orderNo;
	public String pickDeadlineTime;
	
	
	public long remainderTime;//如果是分仓，为秒，如果是前置仓，为毫秒

	public int firstOrderFlag; //首次订单标记，0:非首次单，1：首次单，第一笔为红色，其余为紫色
	public int fixedArrive;   //是否定点达订单，0否，1是
	public int morrowArriveTag;     //是否次日达订单，0否，1是
	public int orderFinishFlag;  //是否已经是生鲜指挥系统已拣完确认的订单状态，0否，1是
	public int grapAmount;
	public int orderLackFlag;  //订单缺货标记  订单类型不为缺货则为0， 类型为缺货时为1
	public String preDeliveryTime;
	public boolean isGiftPromotion;
	public String note;
	public String phone;
	public int goodsAmount;
	public int pickedAmount;
	public int lackAmount;
	public int totalAmount;
	public int skuPickFlag;

	public List<String> skuCategories;
	
	public ArrayList<GrabOrderSku> skuList;
	

}
