/*
 * Callback for cart row actions, each receiving the affected cart item and its position in the
 * list.
 */
package in.brivanor.Interface;

import in.brivanor.Model.CartModel;

public interface CartActionItemInterface {

    void minusQtyItem(CartModel cartModel,Integer position);
    void addItem(CartModel cartModel,Integer position);
    void removeItem(CartModel cartModel,Integer position);



}
