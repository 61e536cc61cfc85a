// Stand-in for the store's backend: the PHP scripts under <SERVER_URL>app/v0_1/api/, Google's
// place autocomplete and the storefront's four static pages, answered from memory on 127.0.0.1.
// Seed data: stubs/server/seed.json.
package storestub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StoreServer {

    static final String COOKIE = "PHPSESSID";

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    /** A blank 64x64 light grey PNG, served for every image address. */
    private static final byte[] PLACEHOLDER = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAIAAAAlC+aJAAAAX0lEQVR4Xu3PMQ0AMAzAsPLnOC77S8CqFJ/5Mu+42eGaBrQGtAa0BrQGtAa0BrQGtAa0BrQGtAa0BrQGtAa0BrQGtAa0BrQGtAa0BrQGtAa0BrQGtAa0BrQGtAa0BrQPxthyaP/H50YAAAAASUVORK5CYII=");

    /** The storefront's static pages by path: a title and a line of text each. */
    private static final Map<String, String[]> PAGES = new HashMap<>();

    static {
        PAGES.put("/about", new String[]{"About us", "A shop for consoles, games, accessories and gift cards."});
        PAGES.put("/terms-and-conditions", new String[]{"Terms and conditions", "Orders are confirmed once payment is received."});
        PAGES.put("/privacy-policy", new String[]{"Privacy policy", "Your details are used only to deliver your orders."});
        PAGES.put("/return-policy", new String[]{"Return policy", "Unopened items can be returned within 14 days."});
    }

    private StoreServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        executor = Executors.newFixedThreadPool(4);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.setExecutor(executor);
    }

    public static StoreServer start(int port) {
        try {
            String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            StoreServer server = new StoreServer(http, new Store(new JSONObject(seed)));
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot start the store stand-in: " + e, e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public String getPlacesUrl() {
        return getBaseUrl() + "maps/api/place/autocomplete/json?";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public String otpFor(String mobileNumber) {
        return store.otpFor(mobileNumber);
    }

    /** The registration id push.php kept for the session of a "PHPSESSID=..." cookie. */
    public String pushTokenFor(String cookie) {
        return store.pushTokenFor(cookie(Collections.singletonList(cookie)));
    }

    public static void main(String[] args) {
        StoreServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Store stand-in running.");
        System.out.println("  gamingcommerce.server.url = " + server.getBaseUrl());
        System.out.println("  gamingcommerce.places.url = " + server.getPlacesUrl());
        System.out.println("  gamingcommerce.storefront.url = " + server.getBaseUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                send(ex, PLACEHOLDER, "image/png", null);
                return;
            }
            String[] page = PAGES.get(path);
            if (page != null) {
                String html = "<html><head><title>" + page[0] + "</title></head><body><h1>" + page[0] + "</h1><p>" + page[1] + "</p></body></html>";
                send(ex, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8", null);
                return;
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/";
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            JSONObject body = body(ex.getRequestBody());
            JSONObject reply;
            String setCookie = null;
            synchronized (store) {
                if (path.endsWith("/place/autocomplete/json")) {
                    // Only the input parameter reaches the answer here, so a key and any other
                    // parameters are ignored, unlike Google's Place Autocomplete service, which
                    // refuses a request without a valid key with status REQUEST_DENIED.
                    reply = store.places(query.get("input"));
                } else {
                    String script = path.substring(path.lastIndexOf('/') + 1).replace(".php", "");
                    Store.Session session;
                    if (script.equals("guest_user_creation")) {
                        session = store.newSession();
                        setCookie = COOKIE + "=" + session.id + "; Path=/";
                    } else {
                        session = store.session(cookie(ex.getRequestHeaders().get("Cookie")));
                    }
                    reply = route(script, new Store.Call(ex.getRequestMethod(), base, query, body, session));
                }
            }
            send(ex, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8", setCookie);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, Store.status(false, "Something went wrong, please try again.", "").toString().getBytes(StandardCharsets.UTF_8),
                        "application/json; charset=utf-8", null);
            } catch (Exception ignored) {
                ex.close();
            }
        }
    }

    private JSONObject route(String script, Store.Call c) throws Exception {
        switch (script) {
            case "guest_user_creation": return store.guest(c);
            case "website_home_page": return store.home(c);
            case "search": return store.search(c);
            case "product_list": return store.productList(c);
            case "featured_product_list": return store.featuredList(c);
            case "product_details": return store.productDetails(c);
            case "get_sub_category": return store.subCategoryList(c);
            case "filter_list": return store.filterList(c);
            case "get_filter_attributes": return store.filterAttributes(c);
            case "wishlist": return store.wishlist(c);
            case "whishlist_cart": return store.wishlistToCart(c);
            case "move_whishlist": return store.moveWishlist(c);
            case "cart": return store.cart(c);
            case "update_cart": return store.updateCart(c);
            case "delete_cart": return store.deleteCart(c);
            case "coupon_code": return store.coupon(c);
            case "cart_by_city": return store.cartByCity(c);
            case "user_address_list": return store.addressList(c);
            case "primary_address": return store.primaryAddress(c);
            case "delete_user_address": return store.deleteAddress(c);
            case "add_quotation": return store.selectAddress(c);
            case "city_list": return store.cityList(c);
            case "get_city_geo": return store.cityGeo(c);
            case "login": return store.login(c);
            case "send_otp": return store.sendOtp(c);
            case "verify_otp": return store.verifyOtp(c);
            case "registration": return store.register(c);
            case "forgot_password": return store.forgotPassword(c);
            case "change_password": return store.changePassword(c);
            case "get_profile":
            case "get_vendor_profile": return store.getProfile(c);
            case "logout": return store.logout(c);
            case "push": return store.push(c);
            case "contact_request": return store.contact(c);
            case "order": return store.order(c);
            case "order_list": return store.orderList(c);
            case "order_details": return store.orderDetails(c);
            case "get_user_transactions": return store.transactionList(c);
            case "transaction": return store.transaction(c);
            case "payment": return store.payment(c);
            case "retry_payment": return store.retryPayment(c);
            case "get_notifications": return store.notificationList(c);
            default: return Store.status(false, "Unknown request: " + script, "");
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq), v = eq < 0 ? "" : part.substring(eq + 1);
            try {
                v = URLDecoder.decode(v, "UTF-8");
            } catch (Exception ignored) {
            }
            out.put(k, v);
        }
        return out;
    }

    private static JSONObject body(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        String text = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        try {
            return text.startsWith("{") ? new JSONObject(text) : new JSONObject();
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static String cookie(List<String> headers) {
        if (headers == null) return null;
        for (String header : headers)
            for (String pair : header.split(";")) {
                String p = pair.trim();
                if (p.startsWith(COOKIE + "=") && p.length() > COOKIE.length() + 1) return p.substring(COOKIE.length() + 1);
            }
        return null;
    }

    private static void send(HttpExchange ex, byte[] data, String type, String setCookie) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        if (setCookie != null) ex.getResponseHeaders().set("Set-Cookie", setCookie);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(200, head ? -1 : data.length);
        if (!head) {
            OutputStream out = ex.getResponseBody();
            out.write(data);
        }
        ex.close();
    }
}
