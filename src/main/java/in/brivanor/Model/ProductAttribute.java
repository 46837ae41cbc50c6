/*
 * Names four product attribute kinds; because the constants are lowercase, name() returns
 * lowercase text.
 */
package in.brivanor.Model;

public enum ProductAttribute {
    color,storage,size,type;

}
