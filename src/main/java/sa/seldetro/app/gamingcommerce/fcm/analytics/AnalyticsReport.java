/*
 * Writes the start and end of a payment to logcat under the tag AnalyticsReport. Each line joins a
 * type label from GlobalVariables with the toString() of the order and the transaction; the shown
 * methods do nothing beyond logging.
 */
package sa.seldetro.app.gamingcommerce.fcm.analytics;

import android.util.Log;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.services.model.OrderModel;
import sa.seldetro.app.gamingcommerce.services.model.TransactionModel;

public class AnalyticsReport {

    public static final String TAG = "AnalyticsReport";

    /**
     * Read when the report is constructed, so AppController must already have been created by
     * then.
     */
    GlobalVariables globalVariables = AppController.getInstance().getGlobalVariables();

    public void beginPayment(OrderModel orderModel, TransactionModel transactionModel) {
        Log.d(TAG, globalVariables.ANALYTICS_TYPE_TRANASACTION_START + " order: " + orderModel + " transaction: " + transactionModel);
    }

    /**
     * Only the end line adds the success flag.
     */
    public void endPayment(OrderModel orderModel, TransactionModel transactionModel, boolean success) {
        Log.d(TAG, globalVariables.ANALYTICS_TYPE_TRANASACTION_END + " order: " + orderModel + " transaction: " + transactionModel + " success: " + success);
    }
}
