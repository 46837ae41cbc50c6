/*
 * Holds one line of the shopping cart and is Serializable, so ConfirmOrder can read a list of
 * these from the "cartData" intent extra. Checkout reads the product id, name, price, quantity,
 * variation id and cart id. The user, attribute and option fields are stored for other screens;
 * userId and attributeId have setters but no getters here.
 */
package in.brivanor.Model;

import java.io.Serializable;

/**
 * One cart line. Amounts and the quantity are boxed Integers that stay null until set; the ids
 * and the picked options are Strings ("" when an option is unused, "0" for no variation).
 */
public class CartModel implements Serializable {

    /**
     * Sent as line_items[i][product_id] at checkout, and used in the "Product #" fallback name
     * when product_name is null.
     */
    Integer product_id;
    Integer quantity;
    Integer price;
    Integer regular_price;
    Integer subTotal;
    /**
     * Null for a line that never came from the server cart, such as a Buy Now line.
     * ConfirmOrder.emptyCart only asks the server to delete lines where this is non-null.
     */
    String cartId;
    String userId;
    /**
     * Kept as text because checkout copies it as is into line_items[i][variation_id]. When it is
     * null or "0", that field is left out of the order.
     */
    String variationId;
    String attributeId;
    String color;
    String storage;
    String size;
    String type;
    /**
     * May stay null. ConfirmOrder then shows "Product #" plus the id, so a product with id 42
     * shows as "Product #42".
     */
    String product_name;
    String imageUrl;


    public Integer getProduct_id() {
        return product_id;
    }

    public void setProduct_id(Integer product_id) {
        this.product_id = product_id;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getRegular_price() {
        return regular_price;
    }

    public void setRegular_price(Integer regular_price) {
        this.regular_price = regular_price;
    }

    public Integer getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(Integer subTotal) {
        this.subTotal = subTotal;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVariationId() {
        return variationId;
    }

    public void setVariationId(String variationId) {
        this.variationId = variationId;
    }

    public void setAttributeId(String attributeId) {
        this.attributeId = attributeId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getStorage() {
        return storage;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
