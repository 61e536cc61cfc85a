// Stand-in for the store's backend: the in-memory data and the operations behind its scripts.
package storestub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Store {

    static class Line {
        final String id, productId;
        int quantity;

        Line(String id, String productId, int quantity) {
            this.id = id;
            this.productId = productId;
            this.quantity = quantity;
        }
    }

    static class Cart {
        final String id;
        final LinkedHashMap<String, Line> lines = new LinkedHashMap<>();
        String coupon;

        Cart(String id) {
            this.id = id;
        }

        /** The number of rows, as the app counts its cart. */
        int count() {
            return lines.size();
        }
    }

    static class Session {
        final String id;
        String userId, cityId;
        Cart cart;
        LinkedHashSet<String> wish = new LinkedHashSet<>();
        JSONObject shippingAddress;

        Session(String id, Cart cart) {
            this.id = id;
            this.cart = cart;
        }

        String owner() {
            return userId != null ? "u" + userId : "s" + id;
        }
    }

    /** One request as the handler sees it: the query and the body, merged, the body winning. */
    static class Call {
        final String method, base;
        final Map<String, String> query;
        final JSONObject body;
        final Session session;

        Call(String method, String base, Map<String, String> query, JSONObject body, Session session) {
            this.method = method;
            this.base = base;
            this.query = query;
            this.body = body;
            this.session = session;
        }

        boolean post() {
            return "POST".equalsIgnoreCase(method);
        }

        boolean has(String key) {
            return get(key) != null;
        }

        String get(String key) {
            if (body.has(key) && !body.isNull(key)) {
                String v = body.optString(key, "").trim();
                if (!v.isEmpty() && !v.equals("null")) return v;
            }
            String v = query.get(key);
            return v == null || v.trim().isEmpty() || v.equals("null") ? null : v.trim();
        }

        int getInt(String key, int def) {
            try {
                return (int) Double.parseDouble(get(key));
            } catch (Exception e) {
                return def;
            }
        }

        double getDouble(String key) {
            try {
                return Double.parseDouble(get(key));
            } catch (Exception e) {
                return 0;
            }
        }
    }

    private final JSONObject seed;
    private final String currency;
    private final Map<String, JSONObject> categories = new LinkedHashMap<>(), subCategories = new LinkedHashMap<>(),
            brands = new LinkedHashMap<>(), offers = new LinkedHashMap<>(), products = new LinkedHashMap<>(),
            cities = new LinkedHashMap<>(), coupons = new LinkedHashMap<>(), users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Cart> userCarts = new HashMap<>();
    private final Map<String, LinkedHashSet<String>> userWish = new HashMap<>();
    private final Map<String, String> pendingOtp = new HashMap<>(), lastOtp = new HashMap<>(), pushTokens = new HashMap<>();
    private final Map<String, List<JSONObject>> addresses = new HashMap<>(), orders = new HashMap<>(),
            transactions = new HashMap<>(), notifications = new HashMap<>();
    private final List<JSONObject> contactRequests = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    Store(JSONObject seed) throws JSONException {
        this.seed = seed;
        currency = seed.optString("currency", "SAR");
        for (JSONObject c : list(seed, "categories")) {
            categories.put(c.getString("id"), c);
            for (JSONObject s : list(c, "sub_categories")) {
                s.put("category_id", c.getString("id"));
                subCategories.put(s.getString("id"), s);
            }
        }
        index(brands, list(seed, "brands"), "id");
        index(offers, list(seed, "offers"), "id");
        index(products, list(seed, "products"), "id");
        index(cities, list(seed, "cities"), "id");
        index(users, list(seed, "users"), "id");
        for (JSONObject c : list(seed, "coupons")) coupons.put(c.getString("code").toUpperCase(Locale.ROOT), c);
    }

    // ------------------------------------------------------------------ sessions and accounts

    synchronized Session newSession() {
        String id = String.format("%016x%016x", random.nextLong(), random.nextLong());
        Session s = new Session(id, new Cart(newId()));
        sessions.put(id, s);
        return s;
    }

    /** The session the cookie names; an unknown name gets a fresh session under it, no cookie a throwaway one. */
    synchronized Session session(String cookie) {
        if (cookie == null) return new Session("none", new Cart(newId()));
        Session s = sessions.get(cookie);
        if (s == null) {
            s = new Session(cookie, new Cart(newId()));
            sessions.put(cookie, s);
        }
        return s;
    }

    synchronized String otpFor(String mobile) {
        return lastOtp.get(mobile);
    }

    synchronized String pushTokenFor(String sessionId) {
        Session s = sessions.get(sessionId);
        return s == null ? null : pushTokens.get(s.owner());
    }

    JSONObject guest(Call c) throws JSONException {
        return status(true, "Guest user created", c.session.id);
    }

    JSONObject login(Call c) throws JSONException {
        JSONObject u = userByMobile(c.get("mobile_number"));
        if (u == null) return status(false, "This mobile number is not registered. Please register first.", "1");
        if (!u.getString("password").equalsIgnoreCase(String.valueOf(c.get("password"))))
            return status(false, "Wrong password. Please try again.", "2");
        bind(c.session, u);
        return profile(u);
    }

    JSONObject sendOtp(Call c) throws JSONException {
        if (c.post()) {
            String mobile = c.get("mobile_number");
            if (mobile == null) return status(false, "Please enter your mobile number.", "");
            makeOtp(mobile);
            return status(true, "A one-time password has been sent to " + mobile + ".", "");
        }
        JSONObject u = users.get(String.valueOf(c.get("id")));
        if (u == null) return status(false, "No account found.", "");
        makeOtp(u.getString("mobile_number"));
        return status(true, "A one-time password has been sent to " + u.getString("mobile_number") + ".", u.getString("id"));
    }

    JSONObject verifyOtp(Call c) throws JSONException {
        String mobile = c.get("mobile_number"), otp = c.get("otp");
        if (mobile == null || otp == null || !otp.equals(pendingOtp.get(mobile)))
            return status(false, "The one-time password is not correct.", "2");
        pendingOtp.remove(mobile);
        JSONObject u = userByMobile(mobile);
        if (u == null) return status(false, "This mobile number is not registered. Please register.", "1");
        bind(c.session, u);
        return profile(u);
    }

    JSONObject register(Call c) throws JSONException {
        String name = c.get("full_name"), mobile = c.get("mobile_number"), email = c.get("email_id"), password = c.get("password");
        if (name == null || mobile == null || email == null || password == null)
            return status(false, "Please fill in all the details.", "");
        if (userByMobile(mobile) != null) return status(false, "This mobile number is already registered. Please log in.", "1");
        if (userByEmail(email) != null) return status(false, "This e-mail address is already registered.", "2");
        JSONObject u = new JSONObject();
        u.put("id", newId());
        u.put("full_name", name);
        u.put("mobile_number", mobile);
        u.put("email_id", email);
        u.put("password", password.toLowerCase(Locale.ROOT));
        users.put(u.getString("id"), u);
        bind(c.session, u);
        return profile(u);
    }

    JSONObject forgotPassword(Call c) throws JSONException {
        JSONObject u = userByMobile(c.get("mobile_number"));
        if (u == null) return status(false, "This mobile number is not registered.", "1");
        makeOtp(u.getString("mobile_number"));
        return status(true, "A one-time password has been sent to " + u.getString("mobile_number") + ".", u.getString("id"));
    }

    /**
     * Logged in: checks current_password. With ?id= (the forgot flow): the code sent by
     * forgot_password or send_otp must come as otp or current_password, plain or md5-hashed.
     */
    JSONObject changePassword(Call c) throws JSONException {
        String current = c.get("current_password"), next = c.get("new_password"), confirm = c.get("confirm_password");
        if (next == null) return status(false, "Please enter the new password.", "");
        if (confirm != null && !confirm.equalsIgnoreCase(next)) return status(false, "The passwords do not match.", "");
        JSONObject u;
        String forId = c.query.get("id");
        if (forId != null) {
            u = users.get(forId);
            if (u == null) return status(false, "No account found.", "");
            String code = pendingOtp.get(u.getString("mobile_number"));
            String given = c.get("otp") != null ? c.get("otp") : current;
            if (code == null || given == null || !(given.equals(code) || given.equalsIgnoreCase(md5(code))))
                return status(false, "The one-time password is not correct.", "");
            pendingOtp.remove(u.getString("mobile_number"));
        } else {
            u = user(c.session);
            if (u == null) return status(false, "Please log in first.", "");
            if (current == null || !current.equalsIgnoreCase(u.getString("password")))
                return status(false, "The current password is not correct.", "");
        }
        u.put("password", next.toLowerCase(Locale.ROOT));
        return status(true, "Your password has been changed. Please log in again.", "");
    }

    JSONObject getProfile(Call c) throws JSONException {
        JSONObject u = user(c.session);
        if (u == null) return status(false, "Please log in first.", "");
        if (c.post()) {
            String email = c.get("email_id"), mobile = c.get("mobile_number");
            JSONObject other = email == null ? null : userByEmail(email);
            if (other != null && other != u) return status(false, "This e-mail address is already registered.", "2");
            other = mobile == null ? null : userByMobile(mobile);
            if (other != null && other != u) return status(false, "This mobile number is already registered.", "1");
            for (String k : new String[]{"full_name", "email_id", "mobile_number"})
                if (c.get(k) != null) u.put(k, c.get(k));
        }
        return profile(u);
    }

    JSONObject logout(Call c) throws JSONException {
        sessions.remove(c.session.id);
        return status(true, "You have been logged out.", "");
    }

    JSONObject push(Call c) throws JSONException {
        String token = c.get("registration_id");
        if (token == null) return status(false, "No registration id.", "");
        pushTokens.put(c.session.owner(), token);
        return status(true, "Registered for notifications.", "");
    }

    JSONObject contact(Call c) throws JSONException {
        if (c.get("name") == null || c.get("mail") == null || c.get("message") == null)
            return status(false, "Please fill in your name, e-mail and message.", "");
        JSONObject r = new JSONObject(c.body.toString());
        r.put("id", newId());
        r.put("created_on", now());
        contactRequests.add(r);
        System.out.println("[store-stub] contact request " + r);
        return status(true, "Thank you, we will get back to you soon.", r.getString("id"));
    }

    // ------------------------------------------------------------------ catalogue

    JSONObject home(Call c) throws JSONException {
        JSONObject o = new JSONObject();
        JSONArray banners = new JSONArray();
        for (JSONObject b : list(seed, "banners")) banners.put(obj("id", b.getString("id"), "image", img(c, b.optString("image"))));
        o.put("banners", banners);
        JSONArray offerArray = new JSONArray();
        for (JSONObject f : offers.values()) offerArray.put(offerJson(c, f));
        o.put("offers", offerArray);
        o.put("featured_products", products(c, featured()));
        JSONArray homeCategories = new JSONArray();
        for (JSONObject cat : categories.values()) {
            List<JSONObject> ps = new ArrayList<>();
            for (JSONObject p : products.values())
                if (p.optString("category_id").equals(cat.getString("id")) && ps.size() < 6) ps.add(p);
            if (!ps.isEmpty()) homeCategories.put(categoryJson(c, cat).put("products", products(c, ps)));
        }
        o.put("category_home_product", homeCategories);
        JSONArray categoryArray = new JSONArray();
        for (JSONObject cat : categories.values()) categoryArray.put(categoryJson(c, cat));
        o.put("category", categoryArray);
        JSONArray brandArray = new JSONArray();
        int order = 1;
        for (JSONObject b : brands.values())
            brandArray.put(obj("id", b.getString("id"), "name", b.getString("name"), "image", img(c, b.optString("image")),
                    "is_menu", 1, "top_brand", b.optBoolean("top_brand"), "menu_order", order++));
        o.put("brand", brandArray);
        if (seed.has("utility")) o.put("utility", seed.getJSONObject("utility"));
        o.put("cart_count", c.session.cart.count());
        return o;
    }

    JSONObject productList(Call c) throws JSONException {
        List<JSONObject> found = filter(c);
        sort(found, c.getInt("sort", 1));
        if (c.body.has("start") && c.body.has("count")) {
            int start = Math.max(0, c.getInt("start", 0)), count = c.getInt("count", 0) > 0 ? c.getInt("count", 0) : 10;
            return obj("response", products(c, found.subList(Math.min(start, found.size()), Math.min(start + count, found.size()))));
        }
        return obj("response", products(c, page(found, c.getInt("index", 0), c.getInt("size", 10))));
    }

    JSONObject featuredList(Call c) throws JSONException {
        List<JSONObject> found = featured();
        if (c.has("size")) found = page(found, c.getInt("index", 0), c.getInt("size", 10));
        return obj("response", products(c, found));
    }

    JSONObject productDetails(Call c) throws JSONException {
        JSONObject p = products.get(String.valueOf(c.get("id")));
        if (p == null) return status(false, "This product is no longer available.", "");
        return product(c, p);
    }

    JSONObject search(Call c) throws JSONException {
        String phrase = c.get("phrase") != null ? c.get("phrase") : c.get("title");
        JSONArray out = new JSONArray();
        if (phrase == null) return obj("response", out);
        int max = c.getInt("count", 0) > 0 ? c.getInt("count", 0) : 10;
        boolean topBrands = "2".equals(c.get("brand_type"));
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject p : products.values())
            if (matches(phrase, p.getString("name"))) hits.add(keyValue(p.getString("id"), p.getString("name"), "product_id"));
        for (JSONObject b : brands.values())
            if (matches(phrase, b.getString("name")) && (!topBrands || b.optBoolean("top_brand")))
                hits.add(keyValue(b.getString("id"), b.getString("name"), "brand_id"));
        for (JSONObject cat : categories.values())
            if (matches(phrase, cat.getString("name"))) hits.add(keyValue(cat.getString("id"), cat.getString("name"), "category_id"));
        for (JSONObject s : subCategories.values())
            if (matches(phrase, s.getString("name"))) hits.add(keyValue(s.getString("id"), s.getString("name"), "sub_category_id"));
        for (int i = 0; i < hits.size() && i < max; i++) out.put(hits.get(i));
        return obj("response", out);
    }

    JSONObject subCategoryList(Call c) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject s : subCategories.values())
            if (s.getString("category_id").equals(c.get("id"))) out.put(keyValue(s.getString("id"), s.getString("name"), "sub_category_id"));
        return obj("response", out);
    }

    /** Brands, categories and price range of the products the posted context (offer, category, brand, search, tag) shows. */
    JSONObject filterList(Call c) throws JSONException {
        List<JSONObject> found = filter(c);
        LinkedHashMap<String, String> brandIds = new LinkedHashMap<>(), categoryIds = new LinkedHashMap<>();
        double min = 0, max = 0;
        for (int i = 0; i < found.size(); i++) {
            JSONObject p = found.get(i);
            JSONObject b = brands.get(p.optString("brand_id")), cat = categories.get(p.optString("category_id"));
            if (b != null) brandIds.put(b.getString("id"), b.getString("name"));
            if (cat != null) categoryIds.put(cat.getString("id"), cat.getString("name"));
            double price = unitPrice(p);
            min = i == 0 ? price : Math.min(min, price);
            max = i == 0 ? price : Math.max(max, price);
        }
        return obj("min_price", Math.floor(min), "max_price", Math.ceil(max),
                "brand", facet(brandIds, c.get("brand")), "category", facet(categoryIds, c.get("category")));
    }

    /** The store keeps no product attributes; the values offered are the brands within the sub-category. */
    JSONObject filterAttributes(Call c) throws JSONException {
        LinkedHashMap<String, String> seen = new LinkedHashMap<>();
        for (JSONObject p : products.values())
            if (p.optString("sub_category_id").equals(c.get("sub_category")) && brands.containsKey(p.optString("brand_id")))
                seen.put(p.optString("brand_id"), brands.get(p.optString("brand_id")).getString("name"));
        JSONArray out = new JSONArray();
        for (Map.Entry<String, String> e : seen.entrySet()) out.put(keyValue(e.getKey(), e.getValue(), "brand_id"));
        return obj("response", out);
    }

    // ------------------------------------------------------------------ wish list

    JSONObject wishlist(Call c) throws JSONException {
        Session s = c.session;
        String productId = c.get("product_id");
        if (c.has("index")) {
            int index = c.getInt("index", 0), size = c.getInt("size", 10);
            if (productId == null) return wishJson(c, page(wishProducts(s), index, size));
            s.wish.remove(productId);
            List<JSONObject> all = wishProducts(s);
            return wishJson(c, all.subList(0, Math.min(all.size(), (index + 1) * Math.max(size, 1))));
        }
        JSONObject p = products.get(String.valueOf(productId));
        if (p == null) return status(false, "This product is no longer available.", "");
        if (!s.wish.remove(productId)) s.wish.add(productId);
        return product(c, p);
    }

    JSONObject wishlistToCart(Call c) throws JSONException {
        JSONArray items = c.body.optJSONArray("response");
        int added = 0;
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            JSONObject p = item == null ? null : products.get(item.optString("id"));
            if (p == null) continue;
            int want = Math.max(1, item.optInt("available_quantity", 1));
            if (addLine(c.session.cart, p, Math.min(want, room(c.session.cart, p)))) added++;
        }
        String count = String.valueOf(c.session.cart.count());
        if (added == 0) return status(false, "None of these items could be added to your cart.", count);
        return status(true, added + " item(s) added to your cart.", count);
    }

    JSONObject moveWishlist(Call c) throws JSONException {
        Session s = c.session;
        for (JSONObject p : page(wishProducts(s), c.getInt("index", 0), c.getInt("size", 10)))
            if (s.cart.lines.containsKey(p.getString("id")) || addLine(s.cart, p, Math.min(1, room(s.cart, p))))
                s.wish.remove(p.getString("id"));
        return obj("response", new JSONArray().put(cartJson(c)));
    }

    // ------------------------------------------------------------------ cart

    JSONObject cart(Call c) throws JSONException {
        if (!c.has("product_id")) return cartJson(c);
        Cart cart = c.session.cart;
        JSONObject p = products.get(c.get("product_id"));
        if (p == null) return status(false, "This product is no longer available.", String.valueOf(cart.count()));
        int qty = Math.max(1, c.getInt("quantity", 1));
        if (p.optInt("stock") <= 0) return status(false, p.getString("name") + " is out of stock.", String.valueOf(cart.count()));
        if (qty > room(cart, p))
            return status(false, "Only " + p.optInt("stock") + " of " + p.getString("name") + " available.", String.valueOf(cart.count()));
        addLine(cart, p, qty);
        return status(true, p.getString("name") + " added to your cart.", String.valueOf(cart.count()));
    }

    JSONObject updateCart(Call c) throws JSONException {
        Cart cart = c.session.cart;
        JSONArray rows = c.body.optJSONArray("cart_details");
        Map<String, Integer> wanted = new HashMap<>();
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row == null) continue;
            Line line = lineById(cart, row.optString("id"));
            if (line == null) continue;
            int q = row.optInt("quantity", line.quantity);
            JSONObject p = products.get(line.productId);
            if (q > p.optInt("stock"))
                return status(false, "Only " + p.optInt("stock") + " of " + p.getString("name") + " available.", String.valueOf(cart.count())).put("response", cartJson(c));
            wanted.put(line.id, q);
        }
        for (Iterator<Line> it = cart.lines.values().iterator(); it.hasNext(); ) {
            Line line = it.next();
            Integer q = wanted.get(line.id);
            if (q == null) continue;
            if (q <= 0) it.remove();
            else line.quantity = q;
        }
        return cartJson(c);
    }

    JSONObject deleteCart(Call c) throws JSONException {
        Cart cart = c.session.cart;
        Line line = lineById(cart, c.get("id"));
        if (line == null) return status(false, "This item is not in your cart.", String.valueOf(cart.count()));
        cart.lines.remove(line.productId);
        return cartJson(c);
    }

    JSONObject coupon(Call c) throws JSONException {
        Cart cart = c.session.cart;
        if (!c.post()) {
            cart.coupon = null;
            return cartJson(c);
        }
        String code = c.get("coupon_code");
        JSONObject coupon = code == null ? null : coupons.get(code.toUpperCase(Locale.ROOT));
        if (coupon == null) return status(false, "The coupon code " + (code == null ? "" : code + " ") + "is not valid.", "");
        if (cart.lines.isEmpty()) return status(false, "Your cart is empty.", "");
        if (subTotal(cart) < coupon.optDouble("min_total", 0))
            return status(false, "Coupon " + coupon.getString("code") + " needs an order of at least " + money(coupon.optDouble("min_total", 0)) + " " + currency + ".", "");
        cart.coupon = coupon.getString("code");
        return cartJson(c);
    }

    JSONObject cartByCity(Call c) throws JSONException {
        JSONObject city = cityByPincode(c.get("pincode"));
        if (city == null) return status(false, "Sorry, we do not deliver to pincode " + c.get("pincode") + ".", "");
        c.session.cityId = city.getString("id");
        return cartJson(c);
    }

    // ------------------------------------------------------------------ addresses and cities

    JSONObject addressList(Call c) throws JSONException {
        if (!c.post()) return addressesJson(c);
        List<JSONObject> list = addressesOf(c.session);
        JSONObject old = byId(list, c.get("id"));
        if ("1".equals(c.get("type"))) {
            if (old == null) return status(false, "This address was not found.", "");
            list.remove(old);
            if (old == c.session.shippingAddress) c.session.shippingAddress = null;
            if (old.optBoolean("is_default") && !list.isEmpty()) list.get(0).put("is_default", true);
            return addressesJson(c);
        }
        if (c.has("id") && old == null) return status(false, "This address was not found.", "");
        String error = checkAddress(c.body);
        if (error != null) return status(false, error, "");
        JSONObject a = new JSONObject();
        for (Iterator<String> it = c.body.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!k.equals("type") && !c.body.isNull(k)) a.put(k, c.body.get(k));
        }
        a.put("id", old != null ? old.getString("id") : newId());
        JSONObject city = cities.get(a.optString("city"));
        if (city != null) a.put("city_name", city.getString("name"));
        boolean makeDefault = a.optBoolean("is_default") || list.isEmpty() || (old != null && old.optBoolean("is_default"));
        if (old != null) list.set(list.indexOf(old), a);
        else list.add(a);
        if (old != null && old == c.session.shippingAddress) c.session.shippingAddress = a;
        setDefault(list, makeDefault ? a : null);
        return addressesJson(c);
    }

    JSONObject primaryAddress(Call c) throws JSONException {
        List<JSONObject> list = addressesOf(c.session);
        if (c.post()) {
            JSONObject a = byId(list, c.get("id"));
            if (a == null) return status(false, "This address was not found.", "");
            setDefault(list, a);
            return addressesJson(c);
        }
        JSONObject a = primary(c.session);
        return a != null ? a : status(false, "No address saved yet.", "");
    }

    JSONObject deleteAddress(Call c) throws JSONException {
        c.body.put("type", "1");
        return addressList(new Call("POST", c.base, c.query, c.body, c.session));
    }

    JSONObject selectAddress(Call c) throws JSONException {
        JSONObject a = byId(addressesOf(c.session), c.get("id"));
        if (a == null) return status(false, "This address was not found.", "");
        c.session.shippingAddress = a;
        return status(true, "The address has been selected.", a.getString("id"));
    }

    JSONObject cityList(Call c) throws JSONException {
        JSONArray out = new JSONArray();
        int i = 0;
        for (JSONObject city : cities.values())
            out.put(obj("id", city.getString("id"), "name", city.getString("name"), "index", i++, "pincode", join(city.optJSONArray("pincodes"))));
        return obj("response", out);
    }

    JSONObject cityGeo(Call c) throws JSONException {
        double lat = c.getDouble("latitude"), lng = c.getDouble("longitude");
        JSONObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JSONObject city : cities.values()) {
            double d = Math.hypot(city.optDouble("latitude") - lat, city.optDouble("longitude") - lng);
            if (d < bestDistance) {
                bestDistance = d;
                best = city;
            }
        }
        if (best == null || bestDistance > 2.0) return status(false, "Sorry, we do not deliver to your location yet.", "");
        c.session.cityId = best.getString("id");
        return status(true, best.getString("name"), best.getString("id"));
    }

    // ------------------------------------------------------------------ orders and payments

    JSONObject order(Call c) throws JSONException {
        Session s = c.session;
        Cart cart = s.cart;
        if (cart.lines.isEmpty()) return status(false, "Your cart is empty.", "");
        for (Line l : cart.lines.values()) {
            JSONObject p = products.get(l.productId);
            if (l.quantity > p.optInt("stock"))
                return status(false, p.optInt("stock") <= 0 ? p.getString("name") + " is out of stock." : "Only " + p.optInt("stock") + " of " + p.getString("name") + " available.", "");
        }
        JSONObject delivery = orderAddress(s, c.body.optJSONObject("delivary_address"));
        if (delivery == null) delivery = s.shippingAddress != null ? s.shippingAddress : primary(s);
        if (delivery == null) return status(false, "Please add a delivery address.", "");
        JSONObject billing = orderAddress(s, c.body.optJSONObject("billing_address"));
        String payment = c.get("payment_method") != null ? c.get("payment_method") : "2";
        JSONObject totals = totals(s);
        double cod = payment.equals("2") ? totals.getDouble("cod_fee") : 0;
        String id = newId();
        JSONObject o = new JSONObject();
        o.put("id", id);
        o.put("order_number", "GC" + id);
        o.put("created_on", now());
        o.put("status", "1");
        o.put("payment_method", payment);
        o.put("currency", currency);
        o.put("sub_total", totals.getDouble("sub_total"));
        o.put("shipping_price", totals.getDouble("shipping_charges"));
        o.put("cod_fee", cod);
        o.put("tax", totals.getDouble("vat"));
        o.put("discount_total", totals.getDouble("discount_total"));
        o.put("grand_total", money(totals.getDouble("grand_total") + cod));
        if (cart.coupon != null) o.put("coupon_code", cart.coupon);
        if (c.get("delivery_notes") != null) o.put("delivery_notes", c.get("delivery_notes"));
        o.put("delivary_address", new JSONObject(delivery.toString()));
        o.put("billing_address", new JSONObject((billing != null ? billing : delivery).toString()));
        JSONArray details = new JSONArray();
        for (Line l : cart.lines.values()) {
            JSONObject p = products.get(l.productId);
            details.put(obj("id", l.id, "product_id", p.getString("id"), "name", p.getString("name"), "image", img(c, p.optString("image")),
                    "quantity", l.quantity, "price", money(unitPrice(p) * l.quantity), "currency", currency));
            p.put("stock", p.optInt("stock") - l.quantity);
            p.put("popularity", p.optInt("popularity") + l.quantity);
        }
        o.put("order_details", details);
        listOf(orders, s.owner()).add(0, o);
        cart.lines.clear();
        cart.coupon = null;
        JSONObject t = obj("id", newId(), "order_id", id, "order_number", o.getString("order_number"), "grand_total", o.getDouble("grand_total"),
                "amount", o.getDouble("grand_total"), "currency", currency, "payment_mode", payment, "status", "pending", "created_on", now());
        listOf(transactions, s.owner()).add(0, t);
        notify(s, "Order placed", "Your order " + o.getString("order_number") + " has been placed.");
        return o;
    }

    JSONObject orderList(Call c) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject o : page(listOf(orders, c.session.owner()), c.getInt("index", 0), c.getInt("size", 10))) out.put(o);
        return obj("orders", out);
    }

    JSONObject orderDetails(Call c) throws JSONException {
        JSONObject o = byId(listOf(orders, c.session.owner()), c.get("id"));
        return o != null ? o : status(false, "This order was not found.", "");
    }

    JSONObject transactionList(Call c) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject t : page(listOf(transactions, c.session.owner()), c.getInt("index", 0), c.getInt("size", 10))) out.put(t);
        return obj("response", out);
    }

    /** By transaction id, or by the id of the order it pays for. */
    JSONObject transaction(Call c) throws JSONException {
        String id = c.get("id");
        for (JSONObject t : listOf(transactions, c.session.owner()))
            if (t.getString("id").equals(id) || t.optString("order_id").equals(id)) return t;
        return status(false, "This transaction was not found.", "");
    }

    /** Records a payment: it settles the newest pending transaction of that amount, or is kept as a transaction of its own. */
    JSONObject payment(Call c) throws JSONException {
        double amount = c.getDouble("amount");
        String mode = c.get("payment_mode") != null ? c.get("payment_mode") : "";
        List<JSONObject> list = listOf(transactions, c.session.owner());
        JSONObject t = null;
        for (JSONObject x : list)
            if (x.optString("status").equals("pending") && Math.abs(x.optDouble("amount") - amount) < 0.01) {
                t = x;
                break;
            }
        if (t == null) {
            t = obj("id", newId(), "amount", amount, "grand_total", amount, "currency", currency, "created_on", now());
            list.add(0, t);
        }
        t.put("payment_mode", mode);
        t.put("status", "paid");
        t.put("paid_on", now());
        notify(c.session, "Payment received", "We received your payment of " + money(amount) + " " + currency + ".");
        return status(true, "Your payment has been recorded.", t.getString("id"));
    }

    JSONObject retryPayment(Call c) throws JSONException {
        JSONObject t = byId(listOf(transactions, c.session.owner()), c.get("transaction_id"));
        if (t == null) return status(false, "This transaction was not found.", "");
        if (c.has("amount")) t.put("amount", c.getDouble("amount"));
        t.put("payment_mode", c.get("payment_mode") != null ? c.get("payment_mode") : "");
        t.put("status", "paid");
        t.put("paid_on", now());
        t.put("attempts", t.optInt("attempts", 1) + 1);
        return t;
    }

    JSONObject notificationList(Call c) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject n : listOf(notifications, c.session.owner())) out.put(n);
        return obj("response", out);
    }

    // ------------------------------------------------------------------ place autocomplete

    JSONObject places(String input) throws JSONException {
        JSONArray out = new JSONArray();
        if (input != null && !input.trim().isEmpty())
            for (JSONObject p : list(seed, "places"))
                if (matches(input, p.getString("description")))
                    out.put(obj("place_id", p.getString("place_id"), "description", p.getString("description")));
        return obj("predictions", out, "status", out.length() > 0 ? "OK" : "ZERO_RESULTS");
    }

    // ------------------------------------------------------------------ helpers

    static JSONObject status(boolean ok, String message, String extra) throws JSONException {
        return obj("status", ok, "message", message, "extra", extra == null ? "" : extra);
    }

    static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static List<JSONObject> list(JSONObject o, String key) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = o.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    private static void index(Map<String, JSONObject> into, List<JSONObject> items, String key) throws JSONException {
        for (JSONObject o : items) into.put(o.getString(key), o);
    }

    private static <T> List<T> page(List<T> all, int index, int size) {
        if (size <= 0) size = 10;
        int from = Math.max(0, index) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static <T> List<T> listOf(Map<String, List<T>> map, String owner) {
        List<T> l = map.get(owner);
        if (l == null) map.put(owner, l = new ArrayList<>());
        return l;
    }

    private static JSONObject byId(List<JSONObject> list, String id) {
        for (JSONObject o : list) if (o.optString("id").equals(id)) return o;
        return null;
    }

    /** Every word of the phrase occurs in the text, ignoring case. */
    private static boolean matches(String phrase, String text) {
        String t = text.toLowerCase(Locale.ROOT);
        for (String w : phrase.toLowerCase(Locale.ROOT).trim().split("\\s+"))
            if (!t.contains(w)) return false;
        return true;
    }

    private static boolean inList(String csv, String value) {
        for (String v : csv.split(",")) if (v.trim().equals(value)) return true;
        return false;
    }

    private static String join(JSONArray a) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; a != null && i < a.length(); i++) b.append(i > 0 ? "," : "").append(a.optString(i));
        return b.toString();
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    private static String img(Call c, String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) return path;
        return c.base + (path.startsWith("/") ? path.substring(1) : path);
    }

    private void makeOtp(String mobile) {
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        pendingOtp.put(mobile, code);
        lastOtp.put(mobile, code);
        System.out.println("[store-stub] OTP for " + mobile + ": " + code);
    }

    private JSONObject userByMobile(String mobile) {
        for (JSONObject u : users.values()) if (u.optString("mobile_number").equals(mobile)) return u;
        return null;
    }

    private JSONObject userByEmail(String email) {
        for (JSONObject u : users.values()) if (u.optString("email_id").equalsIgnoreCase(email)) return u;
        return null;
    }

    private JSONObject user(Session s) {
        return s.userId == null ? null : users.get(s.userId);
    }

    /** Puts the user on the session; the guest's cart and wish list join the ones the user kept from before. */
    private void bind(Session s, JSONObject u) throws JSONException {
        String uid = u.getString("id");
        if (uid.equals(s.userId)) return;
        Cart kept = userCarts.get(uid);
        if (kept != null && kept != s.cart) {
            for (Line l : s.cart.lines.values()) {
                JSONObject p = products.get(l.productId);
                addLine(kept, p, Math.min(l.quantity, room(kept, p)));
            }
            if (kept.coupon == null) kept.coupon = s.cart.coupon;
            s.cart = kept;
        } else userCarts.put(uid, s.cart);
        LinkedHashSet<String> wish = userWish.get(uid);
        if (wish != null && wish != s.wish) {
            wish.addAll(s.wish);
            s.wish = wish;
        } else userWish.put(uid, s.wish);
        List<JSONObject> guestAddresses = addresses.remove(s.owner());
        s.userId = uid;
        if (guestAddresses != null) listOf(addresses, s.owner()).addAll(guestAddresses);
    }

    private static JSONObject profile(JSONObject u) throws JSONException {
        return obj("id", u.getString("id"), "full_name", u.optString("full_name"), "email_id", u.optString("email_id"),
                "mobile_number", u.optString("mobile_number"));
    }

    private void notify(Session s, String title, String text) throws JSONException {
        listOf(notifications, s.owner()).add(0, obj("id", newId(), "title", title, "description", text, "created_on", now()));
    }

    // products

    private double offerPrice(JSONObject p) {
        JSONObject f = offers.get(p.optString("offer_id"));
        if (f == null) return 0;
        double price = p.optDouble("price"), v = f.optDouble("discount_value");
        return money(Math.max(0, "percentage".equals(f.optString("discount_type")) ? price * (100 - v) / 100 : price - v));
    }

    private double unitPrice(JSONObject p) {
        double o = offerPrice(p);
        return o > 0 ? o : p.optDouble("price");
    }

    private List<JSONObject> featured() {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : products.values()) if (p.optBoolean("featured")) out.add(p);
        return out;
    }

    private List<JSONObject> wishProducts(Session s) {
        List<JSONObject> out = new ArrayList<>();
        for (String id : s.wish) if (products.containsKey(id)) out.add(products.get(id));
        Collections.reverse(out);
        return out;
    }

    /** Products matching the call's filters: category, sub-category, brand, offer, product (comma lists), search tag, phrase, price range. */
    private List<JSONObject> filter(Call c) throws JSONException {
        String[][] keys = {{"category_id", "category_id"}, {"category", "category_id"}, {"sub_category_id", "sub_category_id"},
                {"brand_id", "brand_id"}, {"brand", "brand_id"}, {"offer_id", "offer_id"}, {"offer", "offer_id"}, {"product_id", "id"}};
        String phrase = c.get("phrase") != null ? c.get("phrase") : c.get("search") != null ? c.get("search") : c.get("title");
        String tag = c.get("search_tag"), id = c.query.get("id");
        double min = c.getDouble("min_price"), max = c.getDouble("max_price");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : products.values()) {
            boolean ok = true;
            for (String[] k : keys) if (c.has(k[0]) && !inList(c.get(k[0]), p.optString(k[1]))) ok = false;
            if (id != null && !id.equals(p.optString("category_id")) && !id.equals(p.optString("sub_category_id"))) ok = false;
            if (tag != null && !inList(join(p.optJSONArray("tags")), tag)) ok = false;
            if (phrase != null && !matches(phrase, haystack(p))) ok = false;
            double price = unitPrice(p);
            if (min > 0 && price < min || max > 0 && price > max) ok = false;
            if (ok) out.add(p);
        }
        return out;
    }

    private String haystack(JSONObject p) {
        StringBuilder b = new StringBuilder(p.optString("name"));
        for (JSONObject o : new JSONObject[]{brands.get(p.optString("brand_id")), categories.get(p.optString("category_id")), subCategories.get(p.optString("sub_category_id"))})
            if (o != null) b.append(' ').append(o.optString("name"));
        return b.append(' ').append(join(p.optJSONArray("tags"))).toString();
    }

    private void sort(List<JSONObject> list, final int sort) {
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                switch (sort) {
                    case 2:
                        return b.optString("added").compareTo(a.optString("added"));
                    case 3:
                        return Double.compare(unitPrice(a), unitPrice(b));
                    case 4:
                        return Double.compare(unitPrice(b), unitPrice(a));
                    default:
                        return b.optInt("popularity") - a.optInt("popularity");
                }
            }
        });
    }

    private JSONArray products(Call c, List<JSONObject> ps) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject p : ps) a.put(product(c, p));
        return a;
    }

    private JSONObject product(Call c, JSONObject p) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("id", p.getString("id"));
        o.put("name", p.getString("name"));
        o.put("image", img(c, p.optString("image")));
        JSONObject b = brands.get(p.optString("brand_id")), cat = categories.get(p.optString("category_id"));
        if (b != null) o.put("brand_title", b.getString("name"));
        if (cat != null) o.put("category_title", cat.getString("name"));
        o.put("currency", currency);
        o.put("price", p.optDouble("price"));
        o.put("offer_price", offerPrice(p));
        o.put("available_quantity", p.optInt("stock"));
        o.put("wishlist", c.session.wish.contains(p.getString("id")));
        o.put("isCart", c.session.cart.lines.containsKey(p.getString("id")));
        JSONArray gallery = new JSONArray();
        JSONArray g = p.optJSONArray("gallery");
        for (int i = 0; g != null && i < g.length(); i++) gallery.put(img(c, g.getString(i)));
        o.put("gallery", gallery);
        JSONObject f = offers.get(p.optString("offer_id"));
        if (f != null) o.put("offer", discountJson(f));
        o.put("description", p.optString("description"));
        o.put("specification", p.optString("specification"));
        return o;
    }

    private JSONObject discountJson(JSONObject f) throws JSONException {
        return obj("id", f.getString("id"), "name", f.getString("name"),
                "discount_type", "percentage".equals(f.optString("discount_type")) ? "1" : "2", "discount_value", f.optDouble("discount_value"));
    }

    private JSONObject offerJson(Call c, JSONObject f) throws JSONException {
        return obj("id", f.getString("id"), "name", f.getString("name"), "image", img(c, f.optString("image")));
    }

    private JSONObject categoryJson(Call c, JSONObject cat) throws JSONException {
        JSONArray subs = new JSONArray();
        for (JSONObject s : list(cat, "sub_categories"))
            subs.put(obj("id", s.getString("id"), "name", s.getString("name"), "image", img(c, s.optString("image"))));
        return obj("id", cat.getString("id"), "name", cat.getString("name"), "extra", img(c, cat.optString("image")),
                "mobile_icon", img(c, cat.optString("icon")), "sub_category", subs);
    }

    private static JSONObject keyValue(String id, String value, String extra) throws JSONException {
        return obj("id", id, "value", value, "extra", extra);
    }

    private static JSONArray facet(Map<String, String> values, String selected) throws JSONException {
        JSONArray a = new JSONArray();
        for (Map.Entry<String, String> e : values.entrySet())
            a.put(obj("id", e.getKey(), "name", e.getValue(), "status", selected != null && inList(selected, e.getKey())));
        return a;
    }

    private JSONObject wishJson(Call c, List<JSONObject> ps) throws JSONException {
        return obj("response", products(c, ps));
    }

    // cart

    private int room(Cart cart, JSONObject p) {
        Line l = cart.lines.get(p.optString("id"));
        return Math.max(0, p.optInt("stock") - (l == null ? 0 : l.quantity));
    }

    private boolean addLine(Cart cart, JSONObject p, int qty) {
        if (p == null || qty <= 0) return false;
        Line l = cart.lines.get(p.optString("id"));
        if (l == null) cart.lines.put(p.optString("id"), new Line(newId(), p.optString("id"), qty));
        else l.quantity += qty;
        return true;
    }

    private static Line lineById(Cart cart, String id) {
        for (Line l : cart.lines.values()) if (l.id.equals(id)) return l;
        return null;
    }

    private double subTotal(Cart cart) {
        double t = 0;
        for (Line l : cart.lines.values()) t += unitPrice(products.get(l.productId)) * l.quantity;
        return money(t);
    }

    /** Sub total, coupon discount, VAT on the discounted amount, shipping (free above a threshold), COD fee, grand total (without the COD fee). */
    private JSONObject totals(Session s) throws JSONException {
        Cart cart = s.cart;
        double sub = subTotal(cart), discount = 0;
        JSONObject coupon = cart.coupon == null ? null : coupons.get(cart.coupon.toUpperCase(Locale.ROOT));
        if (coupon != null && sub < coupon.optDouble("min_total", 0)) {
            cart.coupon = null;
            coupon = null;
        }
        if (coupon != null) {
            double v = coupon.optDouble("value");
            discount = money(Math.min(sub, "percentage".equals(coupon.optString("type")) ? sub * v / 100 : v));
        }
        boolean empty = cart.lines.isEmpty();
        JSONObject address = s.shippingAddress != null ? s.shippingAddress : primary(s);
        JSONObject city = cities.get(s.cityId != null ? s.cityId : address != null ? address.optString("city") : "");
        double shipping = empty || sub >= seed.optDouble("free_shipping_above", Double.MAX_VALUE) ? 0
                : city != null ? city.optDouble("shipping_charge") : seed.optDouble("shipping_charge", 0);
        double vat = money((sub - discount) * seed.optDouble("vat_percent", 0) / 100);
        JSONObject o = obj("sub_total", sub, "discount_total", discount, "vat", vat, "shipping_charges", shipping,
                "cod_fee", empty ? 0 : seed.optDouble("cod_fee", 0), "grand_total", money(sub - discount + vat + shipping));
        if (coupon != null) {
            o.put("coupon_code", coupon.getString("code"));
            o.put("coupon_offer", coupon.optString("description"));
        }
        return o;
    }

    private JSONObject cartJson(Call c) throws JSONException {
        Session s = c.session;
        JSONObject o = totals(s);
        o.put("id", s.cart.id);
        double rate = seed.optDouble("vat_percent", 0) / 100;
        JSONArray rows = new JSONArray();
        for (Line l : s.cart.lines.values()) {
            JSONObject p = products.get(l.productId);
            double total = money(unitPrice(p) * l.quantity);
            rows.put(obj("id", l.id, "quantity", l.quantity, "total_price", total,
                    "total_offer_price", money((p.optDouble("price") - unitPrice(p)) * l.quantity),
                    "tax", money(total * rate), "shipping_charges", 0, "product", product(c, p)));
        }
        o.put("cart_details", rows);
        JSONObject address = s.shippingAddress != null ? s.shippingAddress : primary(s);
        if (address != null) o.put("shipping_address", address);
        return o;
    }

    // addresses

    private List<JSONObject> addressesOf(Session s) {
        return listOf(addresses, s.owner());
    }

    private JSONObject primary(Session s) {
        for (JSONObject a : addressesOf(s)) if (a.optBoolean("is_default")) return a;
        return addressesOf(s).isEmpty() ? null : addressesOf(s).get(0);
    }

    private static void setDefault(List<JSONObject> list, JSONObject chosen) throws JSONException {
        for (JSONObject a : list) a.put("is_default", chosen == null ? a.optBoolean("is_default") : a == chosen);
    }

    private String checkAddress(JSONObject a) {
        for (String k : new String[]{"name", "address", "mobile_number"})
            if (a.optString(k, "").trim().isEmpty() || a.isNull(k)) return "Please fill in the name, address and mobile number.";
        JSONObject city = cities.get(a.optString("city"));
        String pin = a.optString("pincode", "");
        if (city != null && !pin.isEmpty() && !inList(join(city.optJSONArray("pincodes")), pin))
            return "Pincode " + pin + " is not in " + city.optString("name") + ".";
        return null;
    }

    private JSONObject addressesJson(Call c) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject x : addressesOf(c.session)) a.put(x);
        return obj("response", a);
    }

    private JSONObject orderAddress(Session s, JSONObject posted) {
        if (posted == null || posted.length() == 0) return null;
        JSONObject saved = byId(addressesOf(s), posted.optString("id"));
        return saved != null ? saved : posted.has("address") ? posted : null;
    }

    private JSONObject cityByPincode(String pin) {
        for (JSONObject city : cities.values()) if (pin != null && inList(join(city.optJSONArray("pincodes")), pin)) return city;
        return null;
    }
}
