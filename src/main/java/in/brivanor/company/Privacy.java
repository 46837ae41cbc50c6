package in.brivanor.company;

/**
 * The Privacy & Policy page, shown as AboutUs shows its page.
 */
public class Privacy extends AboutUs {

    public Privacy() {
        pageTitle = "Privacy & Policy";
        pageUrl = "http://shop.example/store/documents/privacy.html";
    }
}
