package sa.seldetro.app.gamingcommerce.wish_list;

import sa.seldetro.app.gamingcommerce.services.model.ProductModel;

/**
 * Lets the screen that owns the wish list perform a delete the user has confirmed.
 */
interface WishListener {

    /**
     * on user click on delete button
     */
    void OnDeleteInvoked(int position, ProductModel model);
}
