/*
 * Holds either an order or a list position, depending on which constructor runs. Position stays -1
 * in the order form, and the order stays null in the position form.
 */
package app.event;

import com.qx.coach.bean.OrderBean;

public class OrderHolder {

    private OrderBean order;

    private int position = -1;

    public OrderHolder(int selectAll, OrderBean order) {
        this.order = order;
    }

    public OrderHolder(int selectAll, int position) {
        this.position = position;
    }

    public OrderBean getOrder() {
        return order;
    }

    public int getPosition() {
        return position;
    }

}
