package com.qx.coach.listener;

/**
 * Implemented by the screen that hosts an order list; the adapters hand it the rltId of the order
 * whose student is to be reminded.
 */
public interface OrderActionListener {
    void onAction(String action);
}
