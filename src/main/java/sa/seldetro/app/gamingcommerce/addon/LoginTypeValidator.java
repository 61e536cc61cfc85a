/*
 * Decides where to send the user after login from a return type and an optional product that
 * GlobalFunctions holds. The constructor copies both into fields. getShowScreen resets the stored
 * values, then chooses from the copies and returns either a Fragment or an Intent, which the
 * caller must tell apart. For cart or wishlist returns with a product, it first starts the add
 * request and then returns HomeFragment; on success the server callback starts MainActivity.
 */
package sa.seldetro.app.gamingcommerce.addon;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.MainActivity;
import sa.seldetro.app.gamingcommerce.cart_list.CartListActivity;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.home.HomeFragment;
import sa.seldetro.app.gamingcommerce.orders.OrderListActivity;
import sa.seldetro.app.gamingcommerce.profile.ProfileFragment;
import sa.seldetro.app.gamingcommerce.services.ServerResponseInterface;
import sa.seldetro.app.gamingcommerce.services.ServicesMethodsManager;
import sa.seldetro.app.gamingcommerce.services.model.ProductModel;
import sa.seldetro.app.gamingcommerce.services.model.StatusModel;
import sa.seldetro.app.gamingcommerce.wish_list.WishListActivity;

public class LoginTypeValidator {

    Activity activity = null;
    GlobalFunctions globalFunctions = null;
    GlobalVariables globalVariables = null;
    Fragment fragment = null;
    Intent intent = null;

    /**
     * getDetails overwrites this default; getShowScreen sends a null type to home as well.
     */
    GlobalVariables.LOGIN_RETURN_TYPE loginReturnType = GlobalVariables.LOGIN_RETURN_TYPE.HOME;
    ProductModel productModel = null;

    public LoginTypeValidator(Activity activity){
        this.activity = activity;
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();
        getDetails();
    }

    /**
     * The constructor calls this first, so the reset in getShowScreen cannot change the values the
     * choice is made from.
     */
    private void getDetails(){
        loginReturnType = globalFunctions.getLoginType();
        productModel = globalFunctions.getLoginTypeproductModel();
    }

    public Object getShowScreen(){
        // The reset comes before branching, yet the choice uses the fields already copied, so
        // repeated calls on one instance pick the same kind of screen and repeat any add request.
        globalFunctions.setLoginType (null, null);
        if(loginReturnType != null) {
            // CART with a product adds it and returns HomeFragment; CART without a product returns
            // an Intent for the cart list. WISHLIST mirrors this below.
            if (loginReturnType == GlobalVariables.LOGIN_RETURN_TYPE.CART) {
                //first check productModel null or not
                if(productModel != null){
                    //this is for product to add to cart
                    //call api to addtocart
                    addToCart(productModel);
                    return (new HomeFragment());
                } else
                    return (new Intent(activity, CartListActivity.class));
            } else if (loginReturnType == GlobalVariables.LOGIN_RETURN_TYPE.WISHLIST) {
                //first check productModel null or not
                if(productModel != null){
                    //this is for product to add to wishlist
                    //call api to addtowishlist
                    addToWishList(productModel);
                    return (new HomeFragment());
                } else
                    return (new Intent(activity, WishListActivity.class));
            } else if (loginReturnType == GlobalVariables.LOGIN_RETURN_TYPE.PROFILE) {
                return (new ProfileFragment());
            } else if (loginReturnType == GlobalVariables.LOGIN_RETURN_TYPE.ORDER) {
                return (new Intent(activity, OrderListActivity.class));
            } else
                return (new HomeFragment());
        }
        // Reached only when the copied type is null.
        return (new HomeFragment());
    }

    private void addToCart(ProductModel model){
        ServicesMethodsManager svc = new ServicesMethodsManager();
        svc.addToCart(activity, model, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object data) {
                // A null status starts nothing. If the extra is missing or not numeric, parseInt
                // throws, the exception is swallowed and setCartCount is skipped, but MainActivity
                // is still started.
                StatusModel status = (StatusModel) data;
                if (status != null) {
                    try {
                        globalFunctions.setCartCount(Integer.parseInt(status.getExtra()));
                    } catch (Exception ex) {}

                    if (activity != null) {
                        Intent intent = new Intent(activity, MainActivity.class);
                        activity.startActivity(intent);
                    }
                }
            }

            @Override
            public void OnFailureFromServer(String message) {
                // On failure or error only the progress indicator is hidden, and no navigation
                // follows.
                globalFunctions.hideProgress();
            }

            @Override
            public void OnError(String message) {
                globalFunctions.hideProgress();
            }
        }, "Add_TO CART");
    }

    private void addToWishList(ProductModel model){
        ServicesMethodsManager svc = new ServicesMethodsManager();
        svc.addToWish(activity, model, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object data) {
                // Success starts MainActivity without reading the response, and the failure and
                // error callbacks do nothing.
                if (activity != null) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    activity.startActivity(intent);
                }
            }

            @Override
            public void OnFailureFromServer(String message) {
            }

            @Override
            public void OnError(String message) {
            }
        }, "AddToWishlist");
    }
}
