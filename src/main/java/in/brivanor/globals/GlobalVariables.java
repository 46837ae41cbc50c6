package in.brivanor.globals;

import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * App-wide addresses and state. The REST addresses are bare collection URLs, with no trailing
 * "/" and no "?", because callers append "?...", "/id?..." or "/id/variations?...".
 */
public class GlobalVariables {

    private static final String baseUrl = "https://backend.example/buddy/wp-json/";

    public static final String getCategory = baseUrl + "wc/v3/products/categories";
    public static final String getProduct = baseUrl + "wc/v3/products";
    public static final String registerUser = baseUrl + "wc/v3/customers";
    public static final String getUserData = baseUrl + "wc/v3/customers";
    public static final String getAllOrder = baseUrl + "wc/v3/orders";
    public static final String postOrder = baseUrl + "wc/v3/orders";

    /**
     * Number of items in the cart, and the top bar's badge that shows it (set by HomeActivity).
     */
    public static int cartValue = 0;
    public static TextView cartListTextView;
    public static int CurrentTab = 0;

    public static final DateConverter date = new DateConverter();

    /**
     * Turns the server's dates into the plain date shown, e.g. "31 Dec 2026". A value that does
     * not parse is returned unchanged.
     */
    public static class DateConverter {

        /**
         * Offer dates, "yyyy-MM-dd": "2026-12-31" gives "31 Dec 2026".
         */
        public String dateConverter(String date) {
            return convert(date, "yyyy-MM-dd");
        }

        /**
         * Order date_created, "yyyy-MM-dd'T'HH:mm:ss": "2026-12-17T10:15:00" gives "17 Dec 2026".
         */
        public String orderDateConverter(String date) {
            return convert(date, "yyyy-MM-dd'T'HH:mm:ss");
        }

        private String convert(String date, String pattern) {
            try {
                SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.ENGLISH);
                in.setLenient(false);
                SimpleDateFormat out = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                return out.format(in.parse(date));
            } catch (ParseException e) {
                return date;
            }
        }
    }
}
