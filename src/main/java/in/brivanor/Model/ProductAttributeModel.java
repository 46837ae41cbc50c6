package in.brivanor.Model;

import java.io.Serializable;

/**
 * One attribute of a product ("Color", "Storage", ...) with all its options, or one attribute of
 * a variation with the single option that variation has.
 */
public class ProductAttributeModel implements Serializable {

    /**
     * Boxed, so getId() == an Integer compares references; this holds only for values Integer
     * caches (-128 to 127), such as the attribute ids 3 to 6.
     */
    Integer id;
    String name;
    Boolean visible;
    String[] options;
    String option;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }
}
