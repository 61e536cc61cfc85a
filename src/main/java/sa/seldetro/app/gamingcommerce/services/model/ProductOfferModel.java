/*
 * Maps a cart line's offer record to and from JSON text: toObject reads the id, the cart_detail
 * value and an optional nested offer, and toString writes the same three keys back. The nested
 * offer is handed to OfferModel's own toObject and toString as JSON text in both directions.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class ProductOfferModel implements Serializable  {
    private final String TAG="ProductOfferModel";

    private final String ID= "id";
    private final String CART_DETAIL_ID="cart_detail";

    private final String OFFER="offer";
    String id=null;
    String cartDetailID=null;

    OfferModel offer=null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCartDetailID() {
        return cartDetailID;
    }

    public void setCartDetailID(String cartDetailID) {
        this.cartDetailID = cartDetailID;
    }


    public OfferModel getOffer() {
        return offer;
    }

    public void setOffer(OfferModel offer) {
        this.offer = offer;
    }

    /**
     * Returns false if resJson is not a JSON object or lacks id or cart_detail, and id may already
     * be overwritten when only cart_detail is missing. Without an offer key the previous offer is
     * kept, while a present offer that its model rejects sets offer to null.
     */
    public boolean toObject(String resJson) {

        try {
            JSONObject request = new JSONObject(resJson);

            id=request.getString(ID);
            cartDetailID=request.getString(CART_DETAIL_ID);

            if(request.has(OFFER)) {
                OfferModel offerModel=new OfferModel();
                if(offerModel.toObject(request.getJSONObject(OFFER).toString())){
                    offer=offerModel;
                }else {
                    offer=null;
                }
            }

            return true;
        }catch (Exception e){
            Log.d(TAG,"Json Exception : "+e);
        }

        return false;
    }

    @Override
    public String toString() {
        String out=null;
        try {
            JSONObject object=new JSONObject();

            object.put(ID,id);
            object.put(CART_DETAIL_ID,cartDetailID);

            object.put(OFFER,(offer!=null)?new JSONObject(offer.toString()):new JSONObject());
            out=object.toString();
        }catch (Exception e){
            Log.d(TAG," To String Exception : "+e);
        }



        return out;
    }
}
