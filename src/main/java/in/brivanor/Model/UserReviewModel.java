/*
 * Holds one review shown on the home screen. It has the reviewer's username, the product name and
 * image, the rating and the review text, each with a getter and a setter. Every field stays null
 * until set.
 */
package in.brivanor.Model;

/**
 * One user review of the home screen. Every field is a String, the rating included.
 */
public class UserReviewModel {

    String username;
    String productname;
    /**
     * Stored as text, so any numeric use needs parsing by the caller, and a null or non-numeric
     * value must be handled there.
     */
    String rating;
    String userreview;
    /**
     * An image reference for the reviewed product, stored as given.
     */
    String productimage;


    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getUserreview() {
        return userreview;
    }

    public void setUserreview(String userreview) {
        this.userreview = userreview;
    }

    public String getProductimage() {
        return productimage;
    }

    public void setProductimage(String productimage) {
        this.productimage = productimage;
    }
}
