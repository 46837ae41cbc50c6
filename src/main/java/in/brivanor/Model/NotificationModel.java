/*
 * Holds one notification's id, title, description and image. It can be filled through the
 * four-argument constructor, or built empty and filled through setters. Id, title and description
 * are public fields, while the image is reached only through its getter and setter.
 */
package in.brivanor.Model;

/**
 * One notification. Id, title and description are public because notification_adapter reads
 * them directly.
 */
public class NotificationModel {

    public String notId;
    public String notTitle;
    public String notDescription;
    /**
     * Package-private, unlike the other three fields, so callers outside this package must use
     * getNotImage.
     */
    String notImage;

    /**
     * Leaves every field null until the setters fill them.
     */
    public NotificationModel() {


    }

    public NotificationModel(String notId, String notTitle, String notDescription, String notImage) {
        this.notId = notId;
        this.notTitle = notTitle;
        this.notDescription = notDescription;
        this.notImage = notImage;
    }

    /**
     * There is no matching getter; code reads the id through the public field.
     */
    public void setNotId(String notId) {
        this.notId = notId;
    }

    public String getNotTitle() {
        return notTitle;
    }

    public void setNotTitle(String notTitle) {
        this.notTitle = notTitle;
    }

    public String getNotDescription() {
        return notDescription;
    }

    public void setNotDescription(String notDescription) {
        this.notDescription = notDescription;
    }

    public String getNotImage() {
        return notImage;
    }

    public void setNotImage(String notImage) {
        this.notImage = notImage;
    }
}
