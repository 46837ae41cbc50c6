/*
 * Holds one line item of an order. The id and quantity are boxed Integers, and the three amounts
 * are Strings. ConfirmOrder fills only the name, price and quantity, so the id, subtotal and total
 * stay null for lines built there.
 */
package in.brivanor.Model;

import java.io.Serializable;

/**
 * One line of an order. Serializable, as OrderModel carries a list of these in intent extras.
 */
public class ProductLineItemModel implements Serializable {

    Integer id;
    String name;
    Integer quantity;
    /**
     * Kept as text; ConfirmOrder stores String.valueOf of the cart's Integer price, so 1299
     * becomes "1299".
     */
    String price;
    String subtotal;
    String total;


    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
