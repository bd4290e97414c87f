/*
 * Pairs a Bluetooth connection flag with its BlueToothBean; both are fixed by the constructor and
 * have no setters.
 */
package app.event;

import com.qx.coach.bean.BlueToothBean;

public class BlueToothState {
    private BlueToothBean bean;
    private boolean connected = false;
    public BlueToothState(boolean connected,BlueToothBean bean) {
        this.connected = connected;
        this.bean = bean;
    }

    public BlueToothBean getBean() {
        return bean;
    }

    public boolean isConnected() {
        return connected;
    }
}
