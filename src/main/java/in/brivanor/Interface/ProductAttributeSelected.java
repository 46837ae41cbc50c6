/*
 * Callback receiving the chosen product; as a Serializable type, an implementation can go into a
 * Bundle or Intent.
 */
package in.brivanor.Interface;

import in.brivanor.Model.ProductModel;

import java.io.Serializable;

public interface ProductAttributeSelected extends Serializable {

  public void onProductSelected(ProductModel product);
}
