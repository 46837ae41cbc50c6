/*
 * Serializable holder for three cart figures: total, item quantity and shipping charges. Each is a
 * boxed Integer that stays null until its setter is called.
 */
package in.brivanor.Model;

import java.io.Serializable;

public class TotalModel implements Serializable {

    Integer cartTotal;


    public Integer getCartTotal() {
        return cartTotal;
    }

    public void setCartTotal(Integer cartTotal) {
        this.cartTotal = cartTotal;
    }

    public Integer getCartQuantity() {
        return cartQuantity;
    }

    public void setCartQuantity(Integer cartQuantity) {
        this.cartQuantity = cartQuantity;
    }

    public Integer getShippingCharges() {
        return shippingCharges;
    }

    public void setShippingCharges(Integer shippingCharges) {
        this.shippingCharges = shippingCharges;
    }

    /**
     * Declared apart from cartTotal, but like it these fields are package-private and null until
     * set.
     */
    Integer cartQuantity,shippingCharges;
}
