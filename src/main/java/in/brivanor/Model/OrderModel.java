/*
 * Serializable record of one order: the addresses, line items, status, totals, key, creation date,
 * payment method and ids. Every field is public and also has a getter and setter, which store and
 * return values unchanged. Because the class implements Serializable, a whole order can go into an
 * Intent or Bundle as a Serializable extra. Serializing it also walks the line item list, so that
 * element type must be serializable too or writing fails.
 */
package in.brivanor.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderModel implements Serializable {

    /**
     * Each address is a single string rather than separate parts, so any formatting or splitting
     * is left to the code that reads it.
     */
    public String BillingAddress;
    public String ShippingAddress;
    /**
     * May be null until set; the getter returns this same list object, so changes made through it
     * show up in the order.
     */
    public ArrayList<ProductLineItemModel> productLineItemModels;
    /**
     * Boxed Integer and null until set; unboxing a null id into an int throws
     * NullPointerException, and the same holds for customer_id.
     */
    public Integer id;
    public String status;
    /**
     * Shipping and order totals are kept as text, so any sum or comparison has to parse them
     * first.
     */
    public String shipping_total;
    public String total;
    public String order_key;
    public String date_created;
    public String payment_method;
    public Integer customer_id;


    public String getBillingAddress() {
        return BillingAddress;
    }

    public void setBillingAddress(String billingAddress) {
        BillingAddress = billingAddress;
    }

    public String getShippingAddress() {
        return ShippingAddress;
    }

    public void setShippingAddress(String shippingAddress) {
        ShippingAddress = shippingAddress;
    }

    public ArrayList<ProductLineItemModel> getProductLineItemModels() {
        return productLineItemModels;
    }

    public void setProductLineItemModels(ArrayList<ProductLineItemModel> productLineItemModels) {
        this.productLineItemModels = productLineItemModels;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getShipping_total() {
        return shipping_total;
    }

    public void setShipping_total(String shipping_total) {
        this.shipping_total = shipping_total;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getOrder_key() {
        return order_key;
    }

    public void setOrder_key(String order_key) {
        this.order_key = order_key;
    }

    public String getDate_created() {
        return date_created;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(Integer customer_id) {
        this.customer_id = customer_id;
    }
}
