package sa.seldetro.app.gamingcommerce.product_list;

/**
 * Callbacks from product rows to the hosting screen.
 */
public interface CartListener {

    /**
     * Receives the adapter position of the tapped row.
     */
    void getPosition(int pos);
    /**
     * ProductRecyclerAdapter also calls this after failed and errored cart requests, not only after
     * successful ones.
     */
    void OnSuccess();
    void OnFailure();

}
