/*
 * Plain data holder for one offer: eight text fields, each with a getter and setter and no checks
 * or parsing, so price and dates stay exactly as supplied. A caller either uses the public
 * no-argument constructor and then the setters, or uses the all-argument constructor, which only
 * code in this package can call.
 */
package in.brivanor.Model;

public class BannerModel {

    /**
     * Package-private, so classes in the same package can read and write these fields directly as
     * well as through the accessors.
     */
    String OfferId;
    String OfferName;
    String OfferDescription;
    String OfferImageUrl;
    String OfferDate;
    String OfferCode;
    String OfferValidDate;

    public String getOfferprice() {
        return Offerprice;
    }

    public void setOfferprice(String offerprice) {
        Offerprice = offerprice;
    }

    /**
     * Kept as text like the other fields, so any arithmetic on the price has to parse it first.
     */
    String Offerprice;


    public String getOfferValidDate() {
        return OfferValidDate;
    }

    public void setOfferValidDate(String offerValidDate) {
        OfferValidDate = offerValidDate;
    }

    public String getOfferCode() {
        return OfferCode;
    }

    public void setOfferCode(String offerCode) {
        OfferCode = offerCode;
    }

    public String getOfferId() {
        return OfferId;
    }

    public void setOfferId(String offerId) {
        OfferId = offerId;
    }

    public String getOfferName() {
        return OfferName;
    }

    public void setOfferName(String offerName) {
        OfferName = offerName;
    }

    /**
     * Leaves every field null until its setter is called.
     */
    public BannerModel() {


    }

    /**
     * Fills all eight fields in one call; it is package-private, so other packages use the empty
     * constructor and setters.
     */
    BannerModel(String offerId, String offerName, String offerDescription, String offerImageUrl, String offerDate, String offerCode, String offerValidDate, String offerprice) {
        OfferId = offerId;
        OfferName = offerName;
        OfferDescription = offerDescription;
        OfferImageUrl = offerImageUrl;
        OfferDate = offerDate;
        OfferCode = offerCode;
        OfferValidDate = offerValidDate;
        Offerprice = offerprice;
    }

    public String getOfferDate() {
        return OfferDate;
    }

    public void setOfferDate(String offerDate) {
        OfferDate = offerDate;
    }

    public String getOfferImageUrl() {
        return OfferImageUrl;
    }

    public void setOfferImageUrl(String offerImageUrl) {
        OfferImageUrl = offerImageUrl;
    }

    public String getOfferDescription() {
        return OfferDescription;
    }

    public void setOfferDescription(String offerDescription) {
        OfferDescription = offerDescription;
    }
}
