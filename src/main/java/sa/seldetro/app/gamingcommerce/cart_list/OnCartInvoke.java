/*
 * Callbacks through which the cart adapter reports stepped quantities and confirmed deletes; the
 * adapter never calls the wishlist one.
 */
package sa.seldetro.app.gamingcommerce.cart_list;

import sa.seldetro.app.gamingcommerce.services.model.CartDetailModel;

interface OnCartInvoke {
    void calQuantity(int position, String quantity);

    void OnDeleteInvoked(int position, CartDetailModel item);

    void OnMoveToWishlistInvoked(int position, CartDetailModel item);
}
