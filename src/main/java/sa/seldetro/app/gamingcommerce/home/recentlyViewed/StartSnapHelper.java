/*
 * Changes LinearSnapHelper so that scrolling settles with an item flush against the start edge
 * instead of centred. RecyclerView's snapping asks findSnapView for the target item and then
 * calculateDistanceToFinalSnap for how far to scroll. Both methods build an OrientationHelper for
 * the layout's scroll axis and switch to end-edge measurements when the layout is reversed.
 */
package sa.seldetro.app.gamingcommerce.home.recentlyViewed;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Snaps the first visible item of a LinearLayoutManager list to the list's start edge (the right
 * edge when the layout is reversed), unless the list is already scrolled to its end.
 */
public class StartSnapHelper extends LinearSnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // The list must use a LinearLayoutManager or a subclass; any other layout manager throws
        // ClassCastException here.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        OrientationHelper helper = getHelper(linearLayoutManager);
        int distance;
        if (linearLayoutManager.getReverseLayout()) {
            distance = helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
        } else {
            // Example: an item starting at 56 px with 16 px of start padding gives 40, so the list
            // scrolls 40 px forward to bring the item flush with the padding.
            distance = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }

        // Only the entry for the scroll axis gets the distance; the other entry stays 0.
        int[] out = new int[2];
        if (linearLayoutManager.canScrollHorizontally()) {
            out[0] = distance;
        } else {
            out[1] = distance;
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int first = linearLayoutManager.findFirstVisibleItemPosition();
        // There is no snap when nothing is visible or the last item is fully shown, so the list
        // can rest at its end instead of being pulled back to line an item up with the start.
        if (first == RecyclerView.NO_POSITION
                || linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 1) {
            return null;
        }

        View firstView = linearLayoutManager.findViewByPosition(first);
        OrientationHelper helper = getHelper(linearLayoutManager);
        int shown;
        if (linearLayoutManager.getReverseLayout()) {
            shown = helper.getEndAfterPadding() - helper.getDecoratedStart(firstView);
        } else {
            // Example: a 100 px item spanning -30 to 70 with 0 padding shows 70 px, which is at
            // least 50, so it stays the snap target.
            shown = helper.getDecoratedEnd(firstView) - helper.getStartAfterPadding();
        }

        // The first item is kept when at least half of it shows; otherwise the next one snaps in.
        if (shown >= helper.getDecoratedMeasurement(firstView) / 2) {
            return firstView;
        }
        // The next item may not be laid out yet; findViewByPosition then returns null and no snap
        // happens.
        return linearLayoutManager.findViewByPosition(first + 1);
    }

    private OrientationHelper getHelper(LinearLayoutManager layoutManager) {
        return layoutManager.canScrollHorizontally()
                ? OrientationHelper.createHorizontalHelper(layoutManager)
                : OrientationHelper.createVerticalHelper(layoutManager);
    }
}
