/*
 * Pairs a charge with the listener that should hear its outcome. The listener is held weakly.
 */
package com.iflytek.drip.entities;

import com.iflytek.drip.listener.IPayListener;

import java.lang.ref.WeakReference;

/**
 * 表示一次支付流程
 */
public class Payment {
    private Charge charge;
    /**
     * A weak reference, so this object does not keep the listener reachable.
     */
    private WeakReference<IPayListener> payListenerRef;

    public Charge getCharge() {
        return charge;
    }

    public void setCharge(Charge charge) {
        this.charge = charge;
    }

    public IPayListener getPayListener() {
        // Null when no listener was set or the listener has been collected.
        return payListenerRef != null && payListenerRef.get() != null ? payListenerRef.get() : null;
    }

    public void setPayListener(IPayListener payListener) {
        this.payListenerRef = new WeakReference<>(payListener);
    }
}
