/*
 * Built either with an order, which leaves code at -1, or with a code, which leaves order null.
 * Both constructors also store type.
 */
package com.qx.coach.event;

import com.qx.coach.bean.OrderBean;

public class OrderState {

	private int type = 0;
	private OrderBean order;

	private int code = -1;
	
	public OrderState(int type, OrderBean order) {
		this.type = type;
		this.order = order;
	}

	public OrderBean getOrder() {
		return order;
	}

	public int getCode() {
		return code;
	}

	public OrderState(int type, int code) {
		this.type = type;
		this.code = code;
	}

}
