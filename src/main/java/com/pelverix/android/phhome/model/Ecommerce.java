/*
 * Groups the order states that can appear together: delivery, preorder, queueing, table ordering
 * and pre-table ordering. Any of them may be null. The class only stores and returns references.
 */
package com.pelverix.android.phhome.model;

public class Ecommerce {

    private Delivery delivery;

    public Delivery getDelivery() {
        return delivery;
    }

    public void setDelivery(Delivery delivery) {
        this.delivery = delivery;
    }

    public Preorder getPreorder() {
        return preorder;
    }

    public void setPreorder(Preorder preorder) {
        this.preorder = preorder;
    }

    public FloatbarQueueing getFloatbarQueueing() {
        return floatbarQueueing;
    }

    public void setFloatbarQueueing(FloatbarQueueing floatbarQueueing) {
        this.floatbarQueueing = floatbarQueueing;
    }

    public FloatbarTableOrdering getFloatbarTableOrdering() {
        return floatbarTableOrdering;
    }

    public void setFloatbarTableOrdering(FloatbarTableOrdering floatbarTableOrdering) {
        this.floatbarTableOrdering = floatbarTableOrdering;
    }

    /**
     * These accessor names drop the Floatbar prefix that the type and the other floatbar accessors
     * use.
     */
    public FloatbarPreTableOrdering getPreTableOrdering() {
        return preTableOrdering;
    }

    public void setPreTableOrdering(FloatbarPreTableOrdering preTableOrdering) {
        this.preTableOrdering = preTableOrdering;
    }

    private Preorder preorder;
    private FloatbarQueueing floatbarQueueing;
    private FloatbarTableOrdering floatbarTableOrdering;
    private FloatbarPreTableOrdering preTableOrdering;

    /**
     * Renders four of the five parts and leaves out preTableOrdering. The nested types shown do
     * not override toString, so each part prints as class name and hash, or as null when absent.
     */
    @Override
    public String toString() {
        return "Ecommerce{" +
                "delivery=" + delivery +
                ", preorder=" + preorder +
                ", floatbarQueueing=" + floatbarQueueing +
                ", floatbarTableOrdering=" + floatbarTableOrdering +
                '}';
    }
}
