// Stand-in for the shop's backend (REST API + PHP services), which
// can't be had here. It serves the paths the app calls, on one loopback port, from the seed in
// stubs/seed.json, the pages in stubs/documents and the images in stubs/uploads (paths relative to
// the working directory, the project root). All state is kept in memory.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class ShopBackend {

    static final String REST = "/buddy/wp-json/wc/v3/";
    static final String TOKEN = "/buddy/wp-json/jwt-auth/v1/token";
    static final String[] ADDRESS_KEYS = {"first_name", "last_name", "email", "phone", "address_1", "address_2", "city", "state", "postcode", "country"};
    static final int SHIPPING = 499;

    public final JSONArray categories, offers, reviews, notifications;
    public final Map<Integer, JSONObject> products = new LinkedHashMap<>();
    public final Map<Integer, JSONObject> variations = new LinkedHashMap<>();
    public final Map<Integer, JSONObject> customers = new LinkedHashMap<>();
    public final Map<Integer, String> passwords = new LinkedHashMap<>();
    public final Map<Integer, JSONObject> orders = new LinkedHashMap<>();
    public final Map<String, JSONObject> cart = new LinkedHashMap<>();      // keyed by cartId
    public final Map<String, String> fcmTokens = new LinkedHashMap<>();     // u_id -> fcm_token
    public final List<JSONObject> contacts = new ArrayList<>();
    int nextCustomerId = 1, nextOrderId = 1001, nextLineItemId = 1;

    public static void main(String[] args) throws Exception {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ShopBackend listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** The last one started in this class loader; the app's tests read its state. */
    public static ShopBackend running;

    public static HttpServer start(int port) throws IOException {
        ShopBackend backend = new ShopBackend();
        running = backend;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", backend::handle);
        server.start(); // default executor: one thread, so the state needs no locking
        return server;
    }

    ShopBackend() throws IOException {
        try {
            JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8));
            categories = seed.getJSONArray("categories");
            offers = seed.getJSONArray("offers");
            reviews = seed.getJSONArray("reviews");
            notifications = seed.getJSONArray("notifications");
            JSONArray list = seed.getJSONArray("products");
            for (int i = 0; i < list.length(); i++) {
                JSONObject p = list.getJSONObject(i);
                p.put("variations", new JSONArray());
                products.put(p.getInt("id"), p);
            }
            list = seed.getJSONArray("variations");
            for (int i = 0; i < list.length(); i++) {
                JSONObject v = list.getJSONObject(i);
                variations.put(v.getInt("id"), v);
                products.get(v.getInt("parent_id")).getJSONArray("variations").put(v.getInt("id"));
            }
            list = seed.optJSONArray("customers");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject c = list.getJSONObject(i);
                JSONObject customer = newCustomer(c.getInt("id"), c.getString("username"), c.optString("email"));
                customer.put("first_name", c.optString("first_name")).put("last_name", c.optString("last_name"));
                for (String which : new String[]{"billing", "shipping"})
                    if (c.has(which)) merge(address(customer, which), c.getJSONObject(which));
                passwords.put(c.getInt("id"), c.getString("password"));
                nextCustomerId = Math.max(nextCustomerId, c.getInt("id") + 1);
            }
        } catch (JSONException e) {
            throw new IOException("stubs/seed.json: " + e.getMessage(), e);
        }
    }

    // ---------------------------------------------------------------- dispatch

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            JSONObject in = params(ex);
            if (path.endsWith(".php")) {
                php(ex, path.substring(path.lastIndexOf('/') + 1), in);
            } else if (path.startsWith(REST)) {
                rest(ex, method, path.substring(REST.length()).split("/"), in);
            } else if (path.equals(TOKEN)) {
                token(ex, in);
            } else if (path.startsWith("/store/documents/")) {
                file(ex, "stubs/documents", path.substring("/store/documents/".length()));
            } else if (path.startsWith("/app/uploads/") || path.startsWith("/store/uploads/")) {
                file(ex, "stubs/uploads", path.substring(path.indexOf("/uploads/") + "/uploads/".length()));
            } else {
                send(ex, 404, error("rest_no_route", "No route was found matching the URL and request method.", 404));
            }
        } catch (JSONException e) {
            send(ex, 400, error("rest_invalid_json", "Invalid JSON body: " + e.getMessage(), 400));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, error("internal_server_error", String.valueOf(e), 500));
        } finally {
            ex.close();
        }
    }

    void rest(HttpExchange ex, String method, String[] p, JSONObject in) throws IOException, JSONException {
        String host = "http://" + (ex.getRequestHeaders().getFirst("Host") != null
                ? ex.getRequestHeaders().getFirst("Host") : "127.0.0.1:" + ex.getLocalAddress().getPort());
        boolean get = method.equals("GET");
        if (p[0].equals("products")) {
            if (p.length == 2 && p[1].equals("categories") && get) {
                JSONArray out = new JSONArray();
                for (int i = 0; i < categories.length(); i++) out.put(absolute(categories.getJSONObject(i), host));
                send(ex, 200, out);
            } else if (p.length == 1 && get) {
                send(ex, 200, productList(in, host));
            } else if (p.length == 2 && get) {
                JSONObject found = product(num(p[1]), host);
                if (found == null) send(ex, 404, error("rest_product_invalid_id", "Invalid ID.", 404));
                else send(ex, 200, found);
            } else if (p.length == 3 && p[2].equals("variations") && get) {
                List<Integer> include = idList(in.optString("include"));
                JSONArray out = new JSONArray();
                for (JSONObject v : variations.values())
                    if (v.getInt("parent_id") == num(p[1]) && (include.isEmpty() || include.contains(v.getInt("id"))))
                        out.put(absolute(v, host));
                send(ex, 200, out);
            } else noRoute(ex);
        } else if (p[0].equals("customers")) {
            if (p.length == 1 && method.equals("POST")) register(ex, in);
            else if (p.length == 2 && !customers.containsKey(num(p[1])))
                send(ex, 404, error("rest_invalid_id", "Invalid resource ID.", 404));
            else if (p.length == 2 && (get || method.equals("POST"))) send(ex, 200, customers.get(num(p[1])));
            else if (p.length == 2 && method.equals("PUT")) {
                JSONObject customer = customers.get(num(p[1]));
                for (String which : new String[]{"billing", "shipping"})
                    if (in.has(which)) merge(address(customer, which), in.getJSONObject(which));
                send(ex, 200, customer);
            } else noRoute(ex);
        } else if (p[0].equals("orders")) {
            if (p.length == 1 && get) {
                JSONArray out = new JSONArray();
                List<JSONObject> all = new ArrayList<>(orders.values());
                for (int i = all.size() - 1; i >= 0; i--) // newest first, only the "customer" given if any
                    if (!in.has("customer") || all.get(i).getInt("customer_id") == num(in.optString("customer"))) out.put(all.get(i));
                send(ex, 200, out);
            } else if (p.length == 1 && method.equals("POST")) {
                createOrder(ex, in);
            } else if (p.length == 2 && method.equals("DELETE")) {
                JSONObject order = orders.get(num(p[1]));
                if (order == null) send(ex, 404, error("rest_shop_order_invalid_id", "Invalid ID.", 404));
                else send(ex, 200, order.put("status", "cancelled"));
            } else noRoute(ex);
        } else noRoute(ex);
    }

    // ---------------------------------------------------------------- products

    JSONArray productList(JSONObject in, String host) throws JSONException {
        List<Integer> include = idList(in.optString("include"));
        boolean includeGiven = in.has("include");
        String search = in.optString("search").toLowerCase();
        // Without per_page this stub returns every matching product. The real store REST API
        // returns pages of 10 products by default.
        int perPage = num(in.optString("per_page")) > 0 ? num(in.optString("per_page")) : Integer.MAX_VALUE;
        JSONArray out = new JSONArray();
        for (JSONObject p : products.values()) {
            if (out.length() >= perPage) break;
            if (includeGiven && !include.contains(p.getInt("id"))) continue;
            if (in.has("featured") && p.getBoolean("featured") != in.optString("featured").equals("true")) continue;
            if (in.has("status") && !p.getString("status").equals(in.optString("status"))) continue;
            // Only the product name is matched here. The real store's search also looks in the
            // description text.
            if (!p.getString("name").toLowerCase().contains(search)) continue;
            if (in.has("category") && !inCategory(p, in.optString("category"))) continue;
            out.put(absolute(p, host));
        }
        return out;
    }

    static boolean inCategory(JSONObject p, String category) throws JSONException {
        JSONArray cats = p.getJSONArray("categories");
        for (int i = 0; i < cats.length(); i++) if (cats.getJSONObject(i).getString("id").equals(category.trim())) return true;
        return false;
    }

    /** A product, or a variation in product shape, by id; null when neither exists. */
    JSONObject product(int id, String host) throws JSONException {
        if (products.containsKey(id)) return absolute(products.get(id), host);
        JSONObject v = variations.get(id);
        if (v == null) return null;
        JSONObject parent = products.get(v.getInt("parent_id"));
        List<String> options = new ArrayList<>();
        JSONArray attributes = v.getJSONArray("attributes");
        for (int i = 0; i < attributes.length(); i++) options.add(attributes.getJSONObject(i).getString("option"));
        JSONObject out = new JSONObject()
                .put("id", id).put("parent_id", parent.getInt("id"))
                .put("name", parent.getString("name") + " - " + String.join(", ", options))
                .put("type", "variation").put("status", parent.getString("status"))
                .put("description", parent.getString("description"))
                .put("price", v.getString("price")).put("regular_price", v.getString("regular_price"))
                .put("sale_price", v.getString("sale_price"))
                .put("images", new JSONArray().put(v.getJSONObject("image")))
                .put("attributes", attributes);
        return absolute(out, host);
    }

    /** "12,34", "12,34," or "[12,34]" to ids; empty and non-numeric items are skipped. */
    static List<Integer> idList(String s) {
        List<Integer> ids = new ArrayList<>();
        for (String item : s.replace("[", "").replace("]", "").split(","))
            if (item.trim().matches("\\d+")) ids.add(Integer.parseInt(item.trim()));
        return ids;
    }

    /** A copy whose relative image paths ("/store/uploads/x.png") become URLs on the requested host. */
    static JSONObject absolute(JSONObject o, String host) throws JSONException {
        JSONObject copy = new JSONObject(o.toString());
        JSONObject image = copy.optJSONObject("image");
        if (image != null && image.optString("src").startsWith("/")) image.put("src", host + image.getString("src"));
        JSONArray images = copy.optJSONArray("images");
        for (int i = 0; images != null && i < images.length(); i++) {
            JSONObject img = images.getJSONObject(i);
            if (img.optString("src").startsWith("/")) img.put("src", host + img.getString("src"));
        }
        return copy;
    }

    // ---------------------------------------------------------------- customers, token

    void register(HttpExchange ex, JSONObject in) throws IOException, JSONException {
        String username = str(in, "username"), email = str(in, "email"), password = str(in, "password");
        if (username.isEmpty() || password.isEmpty()) {
            send(ex, 400, error("rest_missing_callback_param", "Missing parameter(s): username, password", 400));
            return;
        }
        for (JSONObject c : customers.values()) {
            if (c.getString("username").equalsIgnoreCase(username)) {
                send(ex, 400, error("registration-error-username-exists", "An account is already registered with that username. Please choose another.", 400));
                return;
            }
            if (!email.isEmpty() && c.getString("email").equalsIgnoreCase(email)) {
                send(ex, 400, error("registration-error-email-exists", "An account is already registered with your email address.", 400));
                return;
            }
        }
        int id = nextCustomerId++;
        JSONObject customer = newCustomer(id, username, email);
        passwords.put(id, password);
        send(ex, 201, customer);
    }

    /** A new customer's billing and shipping addresses are blank until one is saved. */
    JSONObject newCustomer(int id, String username, String email) throws JSONException {
        JSONObject c = new JSONObject().put("id", id).put("date_created", now()).put("email", email)
                .put("first_name", "").put("last_name", "").put("role", "customer").put("username", username)
                .put("is_paying_customer", false).put("avatar_url", "");
        address(c, "billing");
        address(c, "shipping");
        customers.put(id, c);
        return c;
    }

    /** The customer's billing or shipping address, made blank (shipping has no email) when absent. */
    static JSONObject address(JSONObject customer, String which) throws JSONException {
        if (!customer.has(which)) {
            JSONObject address = new JSONObject();
            for (String k : ADDRESS_KEYS) if (!(which.equals("shipping") && k.equals("email"))) address.put(k, "");
            customer.put(which, address);
        }
        return customer.getJSONObject(which);
    }

    /** Copies the given values onto the keys the address already has. */
    static void merge(JSONObject address, JSONObject values) throws JSONException {
        if (values == null) return;
        for (Iterator<String> it = values.keys(); it.hasNext(); ) {
            String k = it.next();
            if (address.has(k)) address.put(k, str(values, k));
        }
    }

    void token(HttpExchange ex, JSONObject in) throws IOException, JSONException {
        String username = str(in, "username"), password = str(in, "password");
        if (username.isEmpty() || password.isEmpty()) {
            send(ex, 401, error("[jwt_auth] empty_username", "The username or password field is empty.", 401));
            return;
        }
        for (JSONObject c : customers.values()) {
            if (c.getString("username").equalsIgnoreCase(username) || c.getString("email").equalsIgnoreCase(username)) {
                if (!passwords.get(c.getInt("id")).equals(password)) {
                    send(ex, 401, error("[jwt_auth] incorrect_password", "The password you entered for the username " + username + " is incorrect.", 401));
                } else {
                    String display = (c.getString("first_name") + " " + c.getString("last_name")).trim();
                    // The token is an opaque "stub.<id>.<random>" string, not the signed JSON Web
                    // Token that the real token endpoint returns.
                    send(ex, 200, new JSONObject()
                            .put("token", "stub." + c.getInt("id") + "." + UUID.randomUUID().toString().replace("-", ""))
                            .put("user_id", c.getInt("id")).put("user_email", c.getString("email"))
                            .put("user_nicename", c.getString("username").toLowerCase())
                            .put("user_display_name", display.isEmpty() ? c.getString("username") : display));
                }
                return;
            }
        }
        send(ex, 401, error("[jwt_auth] invalid_username", "Unknown username. Check again or try your email address.", 401));
    }

    // ---------------------------------------------------------------- orders

    void createOrder(HttpExchange ex, JSONObject in) throws IOException, JSONException {
        JSONObject billing = new JSONObject(), shipping = new JSONObject();
        for (String k : ADDRESS_KEYS) {
            billing.put(k, in.optJSONObject("billing") != null ? str(in.getJSONObject("billing"), k) : "");
            if (!k.equals("email"))
                shipping.put(k, in.optJSONObject("shipping") != null ? str(in.getJSONObject("shipping"), k) : "");
        }
        JSONArray lines = new JSONArray();
        int sum = 0;
        for (JSONObject item : indexed(in.opt("line_items"))) {
            int productId = num(str(item, "product_id")), variationId = num(str(item, "variation_id"));
            int quantity = item.has("quantity") ? num(str(item, "quantity")) : 1;
            JSONObject p = product(variationId > 0 ? variationId : productId, "");
            if (p == null) {
                send(ex, 400, error("rest_invalid_product_id", "Product ID " + productId + " is invalid.", 400));
                return;
            }
            int price = Integer.parseInt(p.getString("price"));
            sum += price * quantity;
            lines.put(new JSONObject().put("id", nextLineItemId++).put("name", p.getString("name"))
                    .put("product_id", productId).put("variation_id", variationId).put("quantity", quantity)
                    .put("price", price).put("subtotal", String.valueOf(price * quantity)).put("total", String.valueOf(price * quantity)));
        }
        int id = nextOrderId++;
        JSONObject order = new JSONObject().put("id", id).put("status", "pending")
                .put("order_key", "wc_order_" + UUID.randomUUID().toString().replace("-", "").substring(0, 13))
                .put("date_created", now()).put("customer_id", num(str(in, "customer_id")))
                .put("payment_method", str(in, "payment_method")).put("payment_method_title", str(in, "payment_method_title"))
                .put("shipping_total", String.valueOf(SHIPPING)).put("total", String.valueOf(sum + SHIPPING))
                .put("billing", billing).put("shipping", shipping).put("line_items", lines);
        orders.put(id, order);
        send(ex, 201, order);
    }

    /** The items of a JSON array, or of an object keyed "0", "1", ... (from line_items[0][...] form keys). */
    static List<JSONObject> indexed(Object o) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        if (o instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) o).length(); i++) out.add(((JSONArray) o).getJSONObject(i));
        } else if (o instanceof JSONObject) {
            TreeMap<Integer, JSONObject> sorted = new TreeMap<>();
            for (Iterator<String> it = ((JSONObject) o).keys(); it.hasNext(); ) {
                String k = it.next();
                if (((JSONObject) o).optJSONObject(k) != null) sorted.put(num(k), ((JSONObject) o).getJSONObject(k));
            }
            out.addAll(sorted.values());
        }
        return out;
    }

    // ---------------------------------------------------------------- PHP services

    void php(HttpExchange ex, String name, JSONObject in) throws IOException, JSONException {
        JSONObject ok = new JSONObject().put("status", "200").put("message", "success");
        switch (name) {
            case "get_offers.php":
                send(ex, 200, ok.put("data", offers));
                break;
            case "get_review.php":
                send(ex, 200, ok.put("data", reviews));
                break;
            case "get_notification.php":
                send(ex, 200, ok.put("data", notifications));
                break;
            case "get_cart_count.php": {
                int count = 0;
                for (JSONObject line : cart.values())
                    if (line.getString("userId").equals(str(in, "cart_id"))) count += num(line.getString("qty"));
                send(ex, 200, ok.put("item_count", count));
                break;
            }
            case "get_cart.php": {
                JSONArray data = new JSONArray();
                for (JSONObject line : cart.values()) if (line.getString("userId").equals(str(in, "userId"))) data.put(line);
                send(ex, 200, ok.put("data", data));
                break;
            }
            case "add_item.php": {
                String cartId = str(in, "cartId");
                if (cartId.isEmpty()) {
                    send(ex, 400, new JSONObject().put("status", "400").put("message", "cartId is required"));
                    break;
                }
                JSONObject line = cart.get(cartId);
                if (line == null) {
                    line = new JSONObject().put("pId", "").put("cartId", cartId).put("qty", "1").put("userId", "")
                            .put("variationProdId", "0").put("attributeID", "")
                            .put("color", "").put("storage", "").put("size", "").put("type", "");
                    cart.put(cartId, line);
                }
                for (String k : Arrays.asList("pId", "qty", "userId", "variationProdId", "attributeID", "color", "storage", "size", "type"))
                    if (in.has(k)) line.put(k, str(in, k));
                send(ex, 200, ok);
                break;
            }
            case "delete_item.php":
                if (cart.remove(str(in, "cartId")) != null) send(ex, 200, ok);
                else send(ex, 200, new JSONObject().put("status", "404").put("message", "item not found"));
                break;
            case "add_notification_id.php":
                fcmTokens.put(str(in, "u_id"), str(in, "fcm_token"));
                send(ex, 200, ok);
                break;
            case "add_contact.php":
                contacts.add(in);
                send(ex, 200, ok);
                break;
            default:
                send(ex, 404, new JSONObject().put("status", "404").put("message", "no such service"));
        }
    }

    // ---------------------------------------------------------------- files

    static void file(HttpExchange ex, String dir, String name) throws IOException {
        Path f = Paths.get(dir, name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".") || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".html") ? "text/html; charset=UTF-8"
                : name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f));
    }

    // ---------------------------------------------------------------- request and response helpers

    /** Query and body parameters (form or JSON) as one object; form keys like a[b][0][c] are nested. */
    static JSONObject params(HttpExchange ex) throws IOException, JSONException {
        JSONObject in = new JSONObject();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) form(in, query);
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("json") || body.startsWith("{")) {
            if (!body.isEmpty()) {
                JSONObject json = new JSONObject(body);
                for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                    String k = it.next();
                    in.put(k, json.get(k));
                }
            }
        } else if (!body.isEmpty()) {
            form(in, body);
        }
        return in;
    }

    static void form(JSONObject in, String encoded) throws JSONException {
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            int bracket = key.indexOf('[');
            if (bracket <= 0 || !key.endsWith("]")) {
                in.put(key, value);
                continue;
            }
            List<String> parts = new ArrayList<>();
            parts.add(key.substring(0, bracket));
            parts.addAll(Arrays.asList(key.substring(bracket + 1, key.length() - 1).split("\\]\\[", -1)));
            JSONObject node = in;
            for (String part : parts.subList(0, parts.size() - 1)) {
                if (node.optJSONObject(part) == null) node.put(part, new JSONObject());
                node = node.getJSONObject(part);
            }
            node.put(parts.get(parts.size() - 1), value);
        }
    }

    static byte[] readAll(InputStream s) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = s.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** The value as text; "" when absent or JSON null. */
    static String str(JSONObject o, String key) {
        return o.isNull(key) ? "" : o.optString(key);
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }

    static JSONObject error(String code, String message, int status) {
        try {
            return new JSONObject().put("code", code).put("message", message).put("data", new JSONObject().put("status", status));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static void noRoute(HttpExchange ex) throws IOException {
        send(ex, 404, error("rest_no_route", "No route was found matching the URL and request method.", 404));
    }

    static void send(HttpExchange ex, int code, Object json) throws IOException {
        send(ex, code, "application/json; charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
