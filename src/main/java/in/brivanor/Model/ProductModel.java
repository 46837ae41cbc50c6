/*
 * Holds one product, or one variation of a product, with every field null until a setter runs. A
 * product carries its image array, variation ids and attribute list. A variation instead uses
 * image, variation and variationType to name its one picture and the option it stands for. Getters
 * hand back the stored arrays and list, not copies, so changes made through them change this
 * object.
 */
package in.brivanor.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One product, or one variation of a product. Serializable, as it travels in intent extras; the
 * attribute list holds ProductAttributeModel, which is Serializable too.
 */
public class ProductModel implements Serializable {

    String id;
    String name;
    String desc;
    /**
     * Kept as the text the server sends; this class gives it no meaning.
     */
    String productType;
    /**
     * Prices and the rating are kept as the unparsed Strings of the response.
     */
    String price;
    String regular_price;
    String sale_price;
    String rating;
    /**
     * One String rather than an array, unlike productImages and variationId, so callers must split
     * it themselves if it lists several ids.
     */
    String related_ids;
    /**
     * Holds every image URL of a product; a variation's single image goes in the image field
     * instead.
     */
    String[] productImages;
    /**
     * Ids of this product's variations, as text. It is null until set, so it is null for a product
     * that was given none.
     */
    String[] variationId;
    /**
     * Attributes of the product, each with all its options; null until set.
     */
    ArrayList<ProductAttributeModel> productAttributeModels;
    /**
     * Used by variations only: the variation's single image, the option it stands for, and which
     * attribute that option belongs to.
     */
    String image;
    String variation;
    /**
     * Typed as ProductAttribute, which is a different type from the ProductAttributeModel entries
     * in productAttributeModels.
     */
    ProductAttribute variationType;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRegular_price() {
        return regular_price;
    }

    public void setRegular_price(String regular_price) {
        this.regular_price = regular_price;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getRelated_ids() {
        return related_ids;
    }

    public void setRelated_ids(String related_ids) {
        this.related_ids = related_ids;
    }

    public String[] getProductImages() {
        return productImages;
    }

    public void setProductImages(String[] productImages) {
        this.productImages = productImages;
    }

    public String[] getVariationId() {
        return variationId;
    }

    public void setVariationId(String[] variationId) {
        this.variationId = variationId;
    }

    public ArrayList<ProductAttributeModel> getProductAttributeModels() {
        return productAttributeModels;
    }

    public void setProductAttributeModels(ArrayList<ProductAttributeModel> productAttributeModels) {
        this.productAttributeModels = productAttributeModels;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVariation() {
        return variation;
    }

    public void setVariation(String variation) {
        this.variation = variation;
    }

    public ProductAttribute getVariationType() {
        return variationType;
    }

    public void setVariationType(ProductAttribute variationType) {
        this.variationType = variationType;
    }
}
