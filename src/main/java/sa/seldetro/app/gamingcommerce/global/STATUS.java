/*
 * Holds the app's fixed status enums: link targets, discount kinds, payment modes with their
 * string codes, and order states that map between wire codes, display strings and text colours.
 * ORDER_STATUS builds its code-to-constant map once, when the enum is loaded, so valueFor is a
 * single lookup. Both resource methods fall back to the pending resources for any state they don't
 * name.
 */
package sa.seldetro.app.gamingcommerce.global;

import java.util.HashMap;
import java.util.Map;

import sa.seldetro.app.gamingcommerce.R;

public class STATUS {

    public enum LINK_TYPE {
        NONE, OFFER, BRAND, PRODUCT, VARIANT, SUBCATEGORY, CATEGORY
    }

    /**
     * On the wire "discount_type" is 1 for PERCENTAGE and 2 for PRICE (mapped in OfferPriceModel).
     */
    public enum DISCOUNT_TYPE {
        PERCENTAGE, PRICE
    }

    /**
     * Codes as in GlobalVariables.PAYMENT_TYPE: "1" online, "2" cash on delivery, "3" NEFT.
     */
    public enum PAYMENT_MODE {
        ONLINE("1"),
        COD("2"),
        NEFT("3");

        private final String code;

        /**
         * Each constant's wire code is fixed here and getCode exposes it; unlike ORDER_STATUS,
         * there is no reverse lookup from a code.
         */
        private PAYMENT_MODE(final String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * Wire codes of an order's "status". Unknown or missing codes read as PENDING.
     */
    public enum ORDER_STATUS {
        PENDING("1"),
        CONFIRMED("2"),
        SHIPPED("3"),
        DELIVERED("4"),
        CANCELLED("5");

        private final String code;

        /**
         * Filled by the static block below from every constant's code. The five codes are
         * distinct, so no entry overwrites another.
         */
        private static final Map<String, ORDER_STATUS> map = new HashMap<>();

        static {
            for (ORDER_STATUS v : ORDER_STATUS.values())
                map.put(v.code, v);
        }

        private ORDER_STATUS(final String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        /**
         * Example: valueFor("4") gives DELIVERED, while valueFor("9") or valueFor(null) gives
         * PENDING, because a HashMap lookup with an unknown or null key returns null.
         */
        public static ORDER_STATUS valueFor(String code) {
            ORDER_STATUS status = map.get(code);
            return status != null ? status : PENDING;
        }

        /**
         * Returns a string resource id, not text. PENDING is served by the default branch.
         */
        public int getResource() {
            switch (this) {
                case CONFIRMED:
                    return R.string.order_status_confirmed;
                case SHIPPED:
                    return R.string.order_status_shipped;
                case DELIVERED:
                    return R.string.order_status_delivered;
                case CANCELLED:
                    return R.string.order_status_cancelled;
                default:
                    return R.string.order_status_pending;
            }
        }

        /**
         * A resolved colour value, ready for setTextColor.
         */
        public int getColorResource() {
            // As in getResource, PENDING lands on the default branch, so a constant added without
            // a case gets the pending colour.
            switch (this) {
                case CONFIRMED:
                    return GlobalFunctions.getColor(R.color.order_status_confirmed);
                case SHIPPED:
                    return GlobalFunctions.getColor(R.color.order_status_shipped);
                case DELIVERED:
                    return GlobalFunctions.getColor(R.color.order_status_delivered);
                case CANCELLED:
                    return GlobalFunctions.getColor(R.color.order_status_cancelled);
                default:
                    return GlobalFunctions.getColor(R.color.order_status_pending);
            }
        }
    }
}
