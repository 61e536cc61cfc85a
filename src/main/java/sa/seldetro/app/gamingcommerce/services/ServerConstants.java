/*
 * Holds the endpoint addresses the client uses, all built once when the class is initialized.
 * Three roots can be overridden through JVM system properties: the backend, the storefront pages
 * and the place autocomplete. The backend root is extended with a versioned API path, and each
 * backend script name is appended to that. The payment addresses and the plain search-engine link
 * are fixed strings with no override. Several constants resolve to the same script, so the address
 * alone does not tell those actions apart.
 */
package sa.seldetro.app.gamingcommerce.services;

public class ServerConstants {

    /**
     * The property is read only once, at class initialization, so setting it later has no effect.
     * Any override needs a trailing slash, because the following lines concatenate without adding
     * one.
     */
    public static final String SERVER_URL = System.getProperty("gamingcommerce.server.url", "https://www.storefront.example/store_backend/");
    /**
     * Every backend endpoint embeds this through BASE_URL, so changing it moves all of them to
     * another versioned path at once.
     */
    public static final String SERVER_API_VERSION = "v0_1";
    public static final String BASE_URL =  SERVER_URL + "app/" + SERVER_API_VERSION + "/api/";
    public static final String URL_SetLocation = BASE_URL +"get_city_geo.php";
    public static final String URL_Search = BASE_URL + "search.php";
    public static final String URL_GetProductsList = BASE_URL + "product_list.php";
    /**
     * Resolves to the same script as URL_GetProductsList, so the two are interchangeable as
     * addresses.
     */
    public static final String URL_SearchResult = BASE_URL + "product_list.php";
    public static final String URL_GetProductDetails = BASE_URL + "product_details.php";
    public static final String URL_GetFeaturedProductsList = BASE_URL + "featured_product_list.php";
    public static final String URL_GetSubCategories = BASE_URL + "get_sub_category.php";
    public static final String URL_GetFilterList = BASE_URL + "filter_list.php";
    public static final String URL_GetFilterInnerList = BASE_URL + "get_filter_attributes.php";

    //User
    public static final String URL_RegisterUser = BASE_URL + "registration.php";
    public static final String URL_RegisterUserUsingOtp = BASE_URL + "registration_sms.php";
    public static final String URL_GuestUserCreation = BASE_URL + "guest_user_creation.php";
    public static final String URL_VerifyOtp = BASE_URL + "verify_otp.php";
    public static final String URL_LoginUserWithPassword = BASE_URL +"login.php";
    public static final String URL_GetOrdersList = BASE_URL + "order_list.php";
    /**
     * Resolves to the same address as URL_GetProfile below, so reading and updating a profile hit
     * one script.
     */
    public static final String URL_UpdateProfile = BASE_URL + "get_profile.php";
    public static final String URL_GetProfile = BASE_URL + "get_profile.php";
    public static final String URL_GetVendorProfile = BASE_URL + "get_vendor_profile.php";
    public static final String URL_GetVendorOrdersList = BASE_URL + "get_vendor_order.php";
    public static final String URL_ChangePassword = BASE_URL + "change_password.php";
    public static final String URL_GETOnTimePassword = BASE_URL + "send_otp.php";
    public static final String URL_ForgotPassword = BASE_URL + "forgot_password.php";
    public static final String URL_ForgotPasswordVerify = BASE_URL +"forgot_verify.php";
    public static final String URL_GetOrderDetail = BASE_URL + "order_details.php";
    public static final String URL_GetTransactionsList = BASE_URL + "get_user_transactions.php";
    public static final String URL_GetTransactionDetail = BASE_URL + "transaction.php";
    public static final String URL_GetWishlist = BASE_URL + "wishlist.php";
    public static final String URL_AddToCart = BASE_URL + "cart.php";
    public static final String URL_Address = BASE_URL + "primary_address.php";
    /**
     * This and the next three constants all resolve to user_address_list.php, while
     * URL_DeleteAddress further down uses a different script.
     */
    public static final String URL_UserAddressInsert = BASE_URL + "user_address_list.php";
    public static final String URL_USerDeleteAddress = BASE_URL + "user_address_list.php";
    public static final String URL_UserAddressDisplay = BASE_URL + "user_address_list.php";
    public static final String URL_UserAddressUpdate = BASE_URL + "user_address_list.php";
    /**
     * Like SERVER_URL, this is read once at class initialization and needs a trailing slash. Only
     * the four page links below use it, while URL_ContactUs still goes through BASE_URL.
     */
    public static final String STOREFRONT_URL = System.getProperty("gamingcommerce.storefront.url", "http://storefront.example/");
    public static final String URL_AboutUs = STOREFRONT_URL + "about";
    public static final String URL_Return = STOREFRONT_URL + "return-policy";
    public static final String URL_ContactUs = BASE_URL + "contact_request.php";
    public static final String URL_Terms = STOREFRONT_URL + "terms-and-conditions";
    public static final String URL_Privacy = STOREFRONT_URL + "privacy-policy";
    public static final String URL_Google = "http://google.com";
    /**
     * These three payment addresses are literals, not derived from SERVER_URL or any property, so
     * overriding the backend root leaves them unchanged.
     */
    public static final String URL_Payment_RSA = "https://payments-host.example/payments_backend/payments/rsa.php";
    public static final String URL_Payment_Redirection = "https://payments-host.example/payments_backend/payments/payment_success.php";
    public static final String URL_Payment_Cancel = "https://payments-host.example/payments_backend/payments/payment_decline.php";
    public static final String URL_GetCityList = BASE_URL + "city_list.php";
    public static final String URL_GetUserBids = BASE_URL + "get_user_bid.php";
    public static final String URL_UserAcceptBid = BASE_URL + "bid_accepted.php";
    public static final String URL_GetVendorBids = BASE_URL + "get_vendor_bid.php";
    public static final String URL_GetQuotation = BASE_URL + "get_quotation.php";
    public static final String URL_SendSelectedAddress = BASE_URL + "add_quotation.php";
    public static final String URL_SubmitVendorBid = BASE_URL + "edit_vendor_bid.php";
    public static final String URL_UpdateCart = BASE_URL + "update_cart.php";
    public static final String URL_GetMenu = BASE_URL + "website_home_page.php";
    public static final String URL_LogoutUser = BASE_URL + "logout.php";
    public static final String URL_CheckCartByCity = BASE_URL + "cart_by_city.php";
    /**
     * The default ends with a question mark so query parameters can be appended directly, and an
     * override should keep that form.
     */
    public static final String URL_GooglePrediction = System.getProperty("gamingcommerce.places.url", "https://maps.googleapis.com/maps/api/place/autocomplete/json?");
    public static final String URL_DeleteCart = BASE_URL + "delete_cart.php";
    public static final String URL_DeleteAddress = BASE_URL + "delete_user_address.php";
    public static final String URL_SubmitOrder = BASE_URL + "order.php";
    public static final String URL_GetAddress = BASE_URL + "get_address.php";
    public static final String URL_MoveWishlist = BASE_URL + "move_whishlist.php";
    public static final String URL_GetNotifications = BASE_URL + "get_notifications.php";
    public static final String URL_MultipleToCart = BASE_URL + "whishlist_cart.php";
    /**
     * Checking and removing a coupon both resolve to coupon_code.php.
     */
    public static final String URL_CheckCouponCode = BASE_URL + "coupon_code.php";
    public static final String URL_RemoveCouponCode = BASE_URL + "coupon_code.php";
    public static final String URL_PushNotification = BASE_URL + "push.php";
    public static final String URL_GETPayment = BASE_URL + "payment.php";
    public static final String URL_GETPaymentTransaction = BASE_URL + "retry_payment.php";

}
