/*
 * Holds app-wide constants in one lazily created singleton reached through getInstance, plus
 * nested enums that translate between a stored text or int value, numeric or string codes, and
 * Android string resources. Each enum keeps a single value and returns it from toString. Most
 * derive their other forms by comparing that text against each constant's toString in an if-else
 * chain, so the final else decides what a fallback or NONE constant becomes. PAYMENT_TYPE and its
 * private CODE enum also keep HashMaps, filled in static blocks, that turn text or codes back into
 * constants.
 */
package sa.seldetro.app.gamingcommerce.global;

import android.content.Context;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import sa.seldetro.app.gamingcommerce.R;

/**
 * Every field is an instance member rather than static, so callers read them through
 * getInstance(). The fields not marked final can be reassigned, and any such change is seen by
 * every other caller sharing the instance.
 */
public class GlobalVariables {

    /**
     * Stays null until the first getInstance call creates the only instance.
     */
    private static GlobalVariables thisInstance = null;

    /**
     * 60000 ms is one minute.
     */
    public final int BID_REFRESH_TIME_MS = 60000;
    /**
     * 1000 * 120 = 120000 ms, or two minutes.
     */
    public final int SOCKET_TIMEOUT_MS = 1000 * 120;
    public final int VENDOR_RADIUS = 5;
    public final int OTP_LENGTH = 4;
    public final int ANIMATION_SCROLL_DURATION = 400;

    /**
     * Day-month-year joined by dashes. DATE_FORMAT below uses slashes, so the two formats are not
     * interchangeable when parsing. The pattern takes the device's default locale because none is
     * passed.
     */
    public final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");


    /**
     * Most response codes are Strings, but FORBIDDEN and METHOD_SESSION_EXPIRED are ints, so a
     * comparison must use the matching type: an int 403 never equals a String "403".
     */
    public String RESPONSE_HTTP_SUCCESS = "3";
    public String RESPONSE_HTTP_NO_RECORDS_FOUND = "404";
    public String RESPONSE_HTTP_BAD_REQUEST = "2";
    public String RESPONSE_HTTP_SESSION_EXPIRED = "401";
    public String RESPONSE_HTTP_METHOD_NOT_ALLOWED = "405";
    public int RESPONSE_HTTP_METHOD_FORBIDDEN = 403;
    public int RESPONSE_HTTP_METHOD_SESSION_EXPIRED = 504;
    public String RESPONSE_HTTP_RECORD_EXIST = "409";
    public String RESPONSE_HTTP_BAD_REQUEST_5 = "5";
    /**
     * The same minimum kept in both String and int form so callers can compare without converting.
     */
    public String MIN_REQURIED_QUANTITY = "0";
    public int MIN_REQURIED_QUANTITY_INT = 0;

    /**
     * Header names. CONTENT_TYPE pairs with CONTENT_TYPE_VALUE further down.
     */
    public final String AUTHORIZATION = "Authentication";
    public final String CONTENT_TYPE = "Content-Type";
    public final String ACCEPT_LANGUAGE = "Accept-Language";

    public String IMAGE_LINK = "http://media.example/media/large/";
    public String DATE_FORMAT = "dd/MM/yyyy";
    public String DATE_FORMAT_MONTH = "MMMM dd, yyyy";
    public String TIME_FORMAT = "hh:mm a";

    /**
     * Patterns with no separators. yyyyMMddHH yields ten digits down to the hour, yyyyMMdd eight
     * and HHmm four on a 24-hour clock. A SimpleDateFormat uses the default time zone unless one
     * is set on it, so UTC output needs setTimeZone on the formatter.
     */
    public String ENCRYPTION_TIME_FORMAT_UTC = "yyyyMMddHH";
    public String AUTHENTICATION_DATE_FORMAT = "yyyyMMdd";
    public String AUTHENTICATION_TIME_FORMAT = "HHmm";
    public final String AUTHENTICATION_USERNAME = "YOUR_AUTH_USERNAME";
    public final String AUTHENTICATION_PASSWORD = "YOUR_AUTH_PASSWORD";
    public final String CONTENT_TYPE_VALUE = "application/json; charset=UTF-8";
    /**
     * Page size of 10 items per list request.
     */
    public final int LIST_REQUEST_SIZE = 10;

    public final int REQUEST_TYPE = 1;

    /**
     * Keys into SharedPreferences. Each key must stay distinct, because two entries sharing a key
     * overwrite each other's stored value.
     */
    public String SHARED_PREFERENCE_KEY = "ShoutOutLoud_private_key";
    public String SHARED_PREFERENCE_TIME_DIFFERENCE = "SharedPreferenceTimeDifference";
    public String SHARED_PREFERENCE_USERID = "SharedPreferenceUserID";
    public String SHARED_PREFERENCE_PROFILE = "SharedPreferenceUserProfile";
    public String SHARED_PREFERENCE_USER_TYPE = "SharedPreferenceUserType";
    public String SHARED_BID_CHECKER_TIMESTAMP = "SharedPreferenceBidCheckerTimestamp";
    public String SHARED_PREFERENCE_SELECTED_CITY = "SharedPreferenceSelectedCity";
    public String SHARED_PREFERENCE_SELECTED_LANGUAGE = "SharedPreferenceSelectedLanguage";
    public String SHARED_PREFERENCE_SELECTED_LOGIN_TYPE = "SharedPreferenceSelectedLoginType";
    public String SHARED_PREFERENCE_SELECTED_LOGIN_PRODUCT_MODEL = "SharedPreferenceSelectedLoginProductModel";
    public String SHARED_PREFERENCE_SELECTED_SPINNER_POSITION = "SharedPreferenceSelectedSpinnerPosition";
    public String SHARED_PREFERENCE_CITY_MODEL = "SharedPreferenceUserCityModel";
    public String SHARED_PREFERENCE_BANNER = "SharedPreferenceBanner";
    public String SHARED_PREFERENCE_CATEGORIES = "SharedPreferenceCategories";
    public String SHARED_PREFERENCE_GCM_TOKEN = "SharedPreferenceGCMTOKEN";

    public String SHARED_PREFERENCE_CART_COUNT = "SharedPreferenceCartCount";
    public String SHARED_PREFERENCE_NOTIFICATION_COUNT = "SharedPreferenceNotificationCount";

    public String SHARED_PREFERENCE_NOTIFICATION_SETTINGS = "SharedPreferenceNotificationSettings";

    public String SHARED_PREFERENCE_TOKEN = "SharedPreferenceToken";
    public String SHARED_PREFERENCE_GUID = "SharedPreferenceGUID";
    public String SHARED_PREFERENCE_COOKIE = "SharedPreferenceCOOKIE";
    public String SHARED_PREFERENCE_USER_FIRST_TIME = "SharedPreferenceUserFirstTime";

    //Code For onActivityResult
    public final int REQUEST_FOR_LOGIN = 101;
    /**
     * Request codes compared in onActivityResult. The values stay below 256, inside the lower 16
     * bits that FragmentActivity accepts for request codes.
     */
    public final int REQUEST_SEARCH_ACTIVITY = 102;
    public final int REQUEST_FOR_CAMERA = 222;
    public final int REQUEST_FOR_SELECTFILE = 223;
    public final int REQUEST_FOR_PAYMENT = 225;
    public final int REQUEST_FOR_FILTER_INNER = 226;
    public final int REQUEST_FOR_FILTER_MAIN = 227;
    public final int REQUEST_LOCATION_FETCH = 240;

    //Common Bundle Keys for Activities
    public final String BUNDLE_KEY_LOGIN_APP_REQUEST = "BundleKeyLoginAppRequest";
    public final String BUNDLE_KEY_LOGOUT_APP_REQUEST = "BundleKeyLoginAppRequest";

    //Code for Permissions Requests
    public final int PERMISSIONS_REQUEST_CAMERA = 151;
    /**
     * Codes passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public final int PERMISSIONS_REQUEST_CALENDER = 152;
    public final int PERMISSIONS_REQUEST_PRIMARY = 153;
    public final int PLACE_PICKER_REQUEST = 223;

    //Codes For Other Screen Requests
    public final int REQUEST_GPS_ENABLED = 226;
    public final int REQUEST_BILLING_ADDRESS_ACTIVITY = 227;
    public final int REQUEST_SHIPPING_ADDRESS_ACTIVITY = 228;

    public String PROFILE_PICTURE_FOLDER = "Profile";
    public String PROFILE_PICTURE_NAME = "profile_picture.png";
    public String ORDER_ITEM = "order_item";
    public String ORDER = "order";
    public int POSITION = 111;
    public final String CHANNEL_ID = "Brick2wall_channel_01";
    /**
     * Event type strings, one per tracked action, in lowercase with underscores.
     */
    public final String ANALYTICS_TYPE_PRODUCT = "product";
    public final String ANALYTICS_TYPE_OPEN = "open";
    public final String ANALYTICS_TYPE_CLOSE = "close";
    public final String ANALYTICS_TYPE_LOGIN = "login";
    public final String ANALYTICS_TYPE_LOGOUT = "logout";
    public final String ANALYTICS_TYPE_REGISTER = "register";
    public final String ANALYTICS_TYPE_CATEGORY = "category";
    public final String ANALYTICS_TYPE_SUBCATEGORY = "sub_category";
    public final String ANALYTICS_TYPE_SEARCH = "search";
    public final String ANALYTICS_TYPE_SEARCH_LIST = "search_list";
    public final String ANALYTICS_TYPE_ADD_TO_CART = "add_to_cart";
    public final String ANALYTICS_TYPE_REMOVE_FROM_CART = "remove_from_cart";
    public final String ANALYTICS_TYPE_CHECKOUT_BEGIN = "checkout_begin";
    public final String ANALYTICS_TYPE_TRANASACTION_START = "transaction_start";
    public final String ANALYTICS_TYPE_TRANASACTION_END = "transaction_end";
    public final String ANALYTICS_TYPE_CITY = "city";


    public final String NOTIFICATION_LOCAL_BROADCAST_KEY = "Brick2WallNotificationLocalBroadcastKey";
    public final String NOTIFICATION_LOCAL_BROADCAST_NOTIFICATION_MODEL = "Brick2WallNotificationLocalBroadcastNotificationModel";

    /**
     * Private so that instances can only come from getInstance.
     */
    private GlobalVariables() {
    }

    /**
     * Being synchronized, two threads making the first call at once still get the same object.
     * Every later call also takes the lock, then returns the stored instance. The assignment
     * expression both stores and returns the new object.
     */
    public static synchronized GlobalVariables getInstance() {
        if (thisInstance == null) {
            return thisInstance = new GlobalVariables();
        } else {
            return thisInstance;
        }
    }

    /**
     * Text values are lowercase words, and toString returns them unchanged.
     */
    public enum USER_TYPE {
        NONE("none"),
        USER("user"),
        VENDOR("vendor");

        private final String text;

        private USER_TYPE(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }

        /**
         * USER gives 1 and VENDOR gives 2. NONE matches neither branch and falls to the else, so
         * it also gives 2. Each call logs the text under the tag "Enum".
         */
        public int toInt() {
            Log.d("Enum", text);

            if (text.equals(USER.toString())) {
                return 1;
            } else if (text.equals(VENDOR.toString())) {
                return 2;
            } else {
                return 2;
            }
        }
    }

    /**
     * The int value doubles as the code, so toInt and toString both expose it directly.
     */
    public enum BRAND_TYPE {
        ALL(1),
        TOP_BRAND(2);

        private final int value;

        private BRAND_TYPE(final int value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value + "";
        }

        public int toInt() {
            return value;
        }

        /**
         * Only an exact match with TOP_BRAND's value returns TOP_BRAND. Any other int, such as 1,
         * 0 or -5, returns ALL.
         */
        public static BRAND_TYPE toObj(int value) {
            if (TOP_BRAND.toInt() == value) {
                return TOP_BRAND;
            } else {
                return ALL;
            }

        }
    }

    /**
     * The stored text is an English display label, so toString gives the label, not a code. toInt
     * supplies the numeric code.
     */
    public enum SORTING {
        NEWEST("Newest"),
        POPULAR("Popular"),
        ASCENDING("Price - Low to High"),
        DESCENDING("Price - High to Low");

        private final String text;

        private SORTING(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }

        /**
         * ASCENDING gives 3, DESCENDING 4, NEWEST 2 and POPULAR 1. All four constants are matched
         * before the final else is reached.
         */
        public int toInt() {
            Log.d("Enum", text);

            if (text.equals(ASCENDING.toString())) {
                return 3;
            } else if (text.equals(DESCENDING.toString())) {
                return 4;
            } else if (text.equals(NEWEST.toString())) {
                return 2;
            } else if (text.equals(POPULAR.toString())) {
                return 1;
            } else {
                return 1;
            }
        }

        /**
         * Maps each constant to its string resource so the label can be localized instead of
         * showing the English text.
         */
        public int getResource() {
            Log.d("Enum", text);

            if (text.equals(ASCENDING.toString())) {
                return R.string.price_low_to_high;
            } else if (text.equals(DESCENDING.toString())) {
                return R.string.price_high_to_low;
            } else if (text.equals(POPULAR.toString())) {
                return R.string.popular;
            } else if (text.equals(NEWEST.toString())) {
                return R.string.newest;
            } else {
                return R.string.popular;
            }
        }

        /**
         * An instance method, so it has to be called on some constant; that receiver does not
         * affect the result. The flag is trimmed and compared with each constant's toInt() turned
         * into a String. For example " 3 " becomes "3", which matches ASCENDING. Null, or an
         * unmatched flag such as "9", returns NEWEST.
         */
        public SORTING getSORTING(String flag) {
            SORTING status = SORTING.NEWEST;
            if (flag != null) {
                if (flag.trim().equalsIgnoreCase(SORTING.NEWEST.toInt() + "")) {
                    status = SORTING.NEWEST;
                } else if (flag.trim().equalsIgnoreCase(SORTING.ASCENDING.toInt() + "")) {
                    status = SORTING.ASCENDING;
                } else if (flag.trim().equalsIgnoreCase(SORTING.DESCENDING.toInt() + "")) {
                    status = SORTING.DESCENDING;
                } else if (flag.trim().equalsIgnoreCase(SORTING.POPULAR.toInt() + "")) {
                    status = SORTING.POPULAR;
                } else {
                    status = SORTING.NEWEST;
                }
            }

            return status;
        }
    }

    /**
     * The text is a digit string, and toInt returns the same number as an int: "1" gives 1 and "2"
     * gives 2. NONE and anything else give 0.
     */
    public enum STATUS_TYPE {
        NONE("0"),
        OPEN("1"),
        CLOSE("2");

        private final String text;

        private STATUS_TYPE(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }

        public int toInt() {
            Log.d("Enum", text);
            if (text.equals(OPEN.toString())) {
                return 1;
            } else if (text.equals(CLOSE.toString())) {
                return 2;
            } else {
                return 0;
            }
        }
    }

    /**
     * Same scheme as STATUS_TYPE: DESCRIPTION gives 1, SPECIFICATION gives 2, and NONE gives 0.
     */
    public enum DESCRIPTION_TABS {
        NONE("0"),
        DESCRIPTION("1"),
        SPECIFICATION("2");

        private final String text;

        private DESCRIPTION_TABS(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }

        public int toInt() {
            Log.d("Enum", text);
            if (text.equals(DESCRIPTION.toString())) {
                return 1;
            } else if (text.equals(SPECIFICATION.toString())) {
                return 2;
            } else {
                return 0;
            }
        }
    }

    /**
     * SEARCH gives 1. OTHERS and the fallback both give 0.
     */
    public enum PRODUCT_LIST_FLAG {
        SEARCH("Search"),
        OTHERS("Others");

        private final String text;

        private PRODUCT_LIST_FLAG(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }

        public int toInt() {
            Log.d("Enum", text);
            if (text.equals(SEARCH.toString())) {
                return 1;
            } else if (text.equals(OTHERS.toString())) {
                return 0;
            } else {
                return 0;
            }
        }

        /**
         * SEARCH maps to R.string.search. Every other case maps to R.string.others.
         */
        public int getResource() {
            Log.d("Enum", text);
            if (text.equals(SEARCH.toString())) {
                return R.string.search;
            } else if (text.equals(OTHERS.toString())) {
                return R.string.others;
            } else {
                return R.string.others;
            }
        }
    }

    /**
     * toInt tests only for BILLING.
     */
    public enum ADDRESS_TYPE {
        NONE("none"),
        BILLING("billing"),
        SHIPPING("shipping");

        private final String text;

        private ADDRESS_TYPE(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }

        /**
         * BILLING gives 2. SHIPPING and NONE both fall to the else and give 1.
         */
        public int toInt() {
            Log.d("Enum", text);
            if (text.equals(BILLING.toString())) {
                return 2;
            } else {
                return 1;
            }
        }
    }

    /**
     * Cart quantity bounds run from 1 to 9999. QUANTITY below uses a different range, 0 to 1000,
     * so the two enums can't stand in for each other.
     */
    public enum CART {
        MINIMUM_QUANTITY(1),
        MAXIMUM_QUANTITY(9999);

        private final int value;

        private CART(final int value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value + "";
        }

        public int toInt() {
            return value;
        }
    }

    /**
     * Bounds from 0 to 1000. Unlike CART, zero is allowed here.
     */
    public enum QUANTITY {
        MINIMUM_QUANTITY(0),
        MAXIMUM_QUANTITY(1000);

        private final int value;

        private QUANTITY(final int value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value + "";
        }

        public int toInt() {
            return value;
        }
    }

    /**
     * The digit text equals the toInt result: "1" gives 1, "2" gives 2, "3" gives 3, and NONE
     * gives 0.
     */
    public enum RELATED_TYPE {
        NONE("0"),
        RELATED("1"),
        BOUGHT_TOGETHER("2"),
        FEATURED("3");

        private final String text;

        private RELATED_TYPE(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }

        public int toInt() {
            Log.d("Enum", text);
            if (text.equals(RELATED.toString())) {
                return 1;
            } else if (text.equals(BOUGHT_TOGETHER.toString())) {
                return 2;
            } else if (text.equals(FEATURED.toString())) {
                return 3;
            } else {
                return 0;
            }
        }
    }

    /**
     * PAYMENT_TYPE keeps three forms of each constant: its text, a CODE value from getCode, and a
     * message resource from toStringResource.
     */
    public enum PAYMENT_TYPE {
        NEW(""), NEFT("NEFT"), ONLINE("ONLINE"), COD("COD");

        private final String text;

        /**
         * Filled once by the static block, which runs after all constants are built, so values()
         * is complete by then. valueFor("COD") returns COD, and text with no matching constant
         * returns null.
         */
        private static final Map<String, PAYMENT_TYPE> map = new HashMap<>();

        static {
            for (PAYMENT_TYPE v : PAYMENT_TYPE.values())
                map.put(v.text, v);
        }

        public static PAYMENT_TYPE valueFor(String name) {
            return map.get(name);
        }

        private PAYMENT_TYPE(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }

        /**
         * NEFT, ONLINE and COD each map to their own message. NEW falls to the else and shares
         * COD's message.
         */
        public int toStringResource() {
            if (text.equals(NEFT.toString())) {
                return R.string.neft_order_msg;
            } else if (text.equals(ONLINE.toString())) {
                return R.string.online_order_msg;
            } else if (text.equals(COD.toString())) {
                return R.string.cod_order_msg;
            } else {
                return R.string.cod_order_msg;
            }
        }

        /**
         * NEFT gives "3", ONLINE "1" and COD "2". NEW falls to the else and returns CODE_NEW's
         * code.
         */
        public String getCode() {
            if (text.equals(NEFT.toString())) {
                return CODE.CODE_NEFT.toCode();
            } else if (text.equals(ONLINE.toString())) {
                return CODE.CODE_ONLINE.toCode();
            } else if (text.equals(COD.toString())) {
                return CODE.CODE_COD.toCode();
            } else {
                return CODE.CODE_NEW.toCode();
            }
        }

        /**
         * The reverse of getCode. For example "2" looks up CODE_COD and returns COD. A code with
         * no map entry, such as "9", makes valueFor return null, and the null branch returns NEW.
         * Like getSORTING, this is an instance method whose receiver does not matter.
         */
        public PAYMENT_TYPE getPAYMENT_TYPE(String code) {
            CODE paymentTypeCode = CODE.CODE_NEW;
            try {
                paymentTypeCode = CODE.valueFor(code);
            } catch (Exception e) {
                paymentTypeCode = CODE.CODE_NEW;
            }

            if (paymentTypeCode != null) {
                switch (paymentTypeCode) {
                    case CODE_NEFT:
                        return NEFT;
                    case CODE_ONLINE:
                        return ONLINE;
                    case CODE_COD:
                        return COD;
                    default:
                        return NEW;
                }
            } else {
                return NEW;
            }
        }

        /**
         * Compares the name with labels read from the context's resources. A match therefore
         * depends on the name having been produced in the same locale. An unmatched name returns
         * NEW. The name must not be null, since equals is called on it.
         */
        public PAYMENT_TYPE getPAYMENT_TYPEFromName(Context context, String name) {
            PAYMENT_TYPE types = NEW;
            if (name.equals(context.getString(R.string.neft_rtgs))) {
                types = NEFT;
            } else if (name.equals(context.getString(R.string.cash_on_delivery))) {
                types = COD;
            } else if (name.equals(context.getString(R.string.online_banking))) {
                types = ONLINE;
            }
            return types;
        }

        /**
         * Private, so codes are only reachable through PAYMENT_TYPE's getCode and getPAYMENT_TYPE.
         */
        private enum CODE {
            CODE_NEW(""),
            CODE_NEFT("3"),
            CODE_ONLINE("1"),
            CODE_COD("2");

            private final String code;

            /**
             * Keyed by code string and filled in the static block below. valueFor returns null for
             * any code not present.
             */
            private static final Map<String, CODE> map = new HashMap<>();

            static {
                for (CODE v : CODE.values())
                    map.put(v.code, v);
            }

            public static CODE valueFor(String name) {
                return map.get(name);
            }

            private CODE(final String code) {
                this.code = code;
            }

            @Override
            public String toString() {
                return code + "";
            }

            public String toCode() {
                return code;
            }
        }
    }

    /**
     * Two-letter ISO 639-1 language codes, returned by toString.
     */
    public enum LANGUAGE {
        ARABIC("ar"),
        ENGLISH("en");

        private final String text;

        private LANGUAGE(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * MULTI_SELECT gives 1 and RANGE gives 2. The unreachable else also returns 2.
     */
    public enum FILTER_DISPLAY_TYPE {
        MULTI_SELECT("MultiSelect"),
        RANGE("Range");

        private final String text;

        private FILTER_DISPLAY_TYPE(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }

        public int toInt() {
            Log.d("Enum", text);

            if (text.equals(MULTI_SELECT.toString())) {
                return 1;
            } else if (text.equals(RANGE.toString())) {
                return 2;
            } else {
                return 2;
            }
        }
    }

    /**
     * Lowercase texts that name a screen to return to.
     */
    public enum LOGIN_RETURN_TYPE {
        HOME("home"),
        PROFILE("profile"),
        WISHLIST("wishlist"),
        CART("cart"),
        ORDER("order");

        private final String text;

        private LOGIN_RETURN_TYPE(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }

        /**
         * Matching is exact and case-sensitive. Any unmatched text, including "Home" with a
         * capital, returns HOME. A null argument throws because equals is called on it. As with
         * getSORTING, the receiver does not affect the result.
         */
        public LOGIN_RETURN_TYPE toLOGIN_RETURN_TYPE(String text) {
            if (text.equals(PROFILE.toString())) {
                return PROFILE;
            } else if (text.equals(WISHLIST.toString())) {
                return WISHLIST;
            } else if (text.equals(CART.toString())) {
                return CART;
            } else if (text.equals(ORDER.toString())) {
                return ORDER;
            } else {
                return HOME;
            }
        }
    }

    /**
     * Lowercase keys, returned unchanged by toString.
     */
    public enum WEBVIEW_TYPE {
        HELP("help"),
        GUIDE("guide"),
        TERMS("terms"),
        PRIVACY("privacy"),
        RETURN("return"),
        ABOUT_US("about_us"),
        CALCULATOR("calculator");

        private final String text;

        private WEBVIEW_TYPE(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * WALLET_PLUS's text contains a space and a capital letter, and the comparisons in toInt are
     * case-sensitive.
     */
    public enum WALLET_TYPE {
        WALLET("wallet"),
        WALLET_PLUS("Wallet plus");

        private final String text;

        private WALLET_TYPE(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }

        /**
         * WALLET gives 1 and WALLET_PLUS gives 2. The unreachable else also returns 2.
         */
        public int toInt() {
            Log.d("Enum", text);
            if (text.equals(WALLET.toString())) {
                return 1;
            } else if (text.equals(WALLET_PLUS.toString())) {
                return 2;
            } else {
                return 2;
            }
        }
    }

    /**
     * Lowercase provider names, returned unchanged by toString.
     */
    public enum PROVIDERS {
        ADMIN("admin"),
        FACEBOOK("facebook"),
        GOOGLE("google");

        private final String text;

        private PROVIDERS(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Codes run in declaration order: BRAND 1, SUBCATEGORY 2, SEARCH 3. VARIANT is never tested
     * directly and reaches 4 through the final else.
     */
    public enum PRODUCT_LIST_TYPE {
        BRAND("brand"),
        SUBCATEGORY("subcategory"),
        SEARCH("search"),
        VARIANT("variant");

        private final String text;

        private PRODUCT_LIST_TYPE(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }

        public int toInt() {
            Log.d("Enum", text);
            if (text.equals(BRAND.toString())) {
                return 1;
            } else if (text.equals(SUBCATEGORY.toString())) {
                return 2;
            } else if (text.equals(SEARCH.toString())) {
                return 3;
            } else {
                return 4;
            }
        }

        /**
         * As in toInt, VARIANT is reached only through the final else, which returns
         * R.string.variant.
         */
        public int getResource() {
            Log.d("Enum", text);
            if (text.equals(BRAND.toString())) {
                return R.string.brand;
            } else if (text.equals(SUBCATEGORY.toString())) {
                return R.string.sub_category;
            } else if (text.equals(SEARCH.toString())) {
                return R.string.search;
            } else {
                return R.string.variant;
            }
        }
    }

    /**
     * VIDEO is "1" and TEXT is "2". They are exposed only as strings through toString, since this
     * enum has no toInt.
     */
    public enum TESTIMONIAL_LINK_VALUE {
        VIDEO("1"),
        TEXT("2");

        private final String text;

        private TESTIMONIAL_LINK_VALUE(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
