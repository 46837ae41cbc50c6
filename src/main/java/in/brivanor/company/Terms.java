package in.brivanor.company;

/**
 * The Terms & Condition page, shown as AboutUs shows its page.
 */
public class Terms extends AboutUs {

    public Terms() {
        pageTitle = "Terms & Condition";
        pageUrl = "http://shop.example/store/documents/terms.html";
    }
}
