package in.brivanor.Model;

/**
 * One category of the home screen. The fields are public because HomeCategoryAdapter reads them
 * directly; image stays null for a category without one.
 */
public class HomeCategoryModel {

    public String id;
    public String name;
    public String image;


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

    public void setImage(String image) {
        this.image = image;
    }
}
