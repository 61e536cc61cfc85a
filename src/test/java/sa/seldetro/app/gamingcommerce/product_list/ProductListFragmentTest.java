/*
 * Exercises the product list fragment inside MainActivity: paging, sorting, filtering through
 * FilterMainActivity, the wish-list heart for members and guests, and the lists opened from home
 * page strips. It also covers a failed later page and the two row adapters used directly.
 * controller and main hold the activity built by startHome. view, top and count read whatever
 * fragment is currently in the container, so they follow each fragment swap. startHome must run
 * before any helper, directly or through openGames, because main is null until then.
 */
package sa.seldetro.app.gamingcommerce.product_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NoConnectionError;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.Consumer;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.AppTestCase;
import sa.seldetro.app.gamingcommerce.MainActivity;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.filter.FilterMainActivity;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.login.LoginActivity;
import sa.seldetro.app.gamingcommerce.services.model.ProductModel;
import sa.seldetro.app.gamingcommerce.services.model.ProfileModel;

public class ProductListFragmentTest extends AppTestCase {

    /**
     * It pauses, stops, restarts and resumes the activity around the filter screen and the reload
     * checks.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Test
    public void nextPageLoadsOnScrollUntilAShortPage() {
        openGames();
        RecyclerView list = (RecyclerView) view().findViewById(R.id.products_list_fragment_listView);
        // The first page holds ten products.
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        // The second page adds two, giving 12 in all. Fewer than ten rows marks it as the last
        // page.
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        list.scrollBy(0, 100000);
        // Idling the main looper runs any work the second scroll posted, so a third page request
        // would have shown by now.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<String> shown = productTitles(view());
        assertEquals("Slalom Pro", shown.get(shown.size() - 1));
        // The count stays 12, so no page is asked for after a short one.
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void eachSortOrderReordersTheList() {
        openGames();
        sortBy(1, "Skyfall Raiders", "Goal Line 24");
        sortBy(2, "Desert Rally", "Harbor Siege");
        sortBy(3, "Goal Line 24", "Shadow Courier");
        sortBy(0, "Goal Line 24", "Skyfall Raiders");
    }

    @Test
    public void filterResultReloadsTheListAndAnEmptiedMaximumWidensItAgain() {
        openGames();
        // Brand Pixelion with a maximum price of 200 leaves one product.
        filter(screen -> {
            findText(screen.findViewById(R.id.filter_main_brand_container), "Pixelion").performClick();
            ((EditText) screen.findViewById(R.id.filter_main_max_price_etv)).setText("200");
        });
        waitUntil(() -> productTitles(view()).equals(Arrays.asList("Apex Drift")));

        // Clearing the maximum widens the result from one product to two.
        filter(screen -> ((EditText) screen.findViewById(R.id.filter_main_max_price_etv)).setText(""));
        waitUntil(() -> productTitles(view()).equals(Arrays.asList("Apex Drift", "Shadow Courier")));
    }

    /** Opens the filter from the list, makes the choices once its options are in, applies, and returns as Android does. */
    private void filter(Consumer<FilterMainActivity> choices) {
        view().findViewById(R.id.product_list_fragment_list_filter_tv).performClick();
        // Only the intent is used from the result-start record; the shadow keeps it for
        // receiveResult.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(FilterMainActivity.class.getName(), request.getComponent().getClassName());
        // The list's activity is paused and stopped, as if the filter screen covered it.
        controller.pause().stop();

        FilterMainActivity filter = Robolectric.buildActivity(FilterMainActivity.class, request).setup().get();
        // The brand options arrive from the server, so choices made before they load would find
        // nothing.
        waitUntil(() -> findText(filter.findViewById(R.id.filter_main_brand_container), "Pixelion") != null);
        choices.accept(filter);
        filter.findViewById(R.id.filter_main_apply_button).performClick();
        // Apply finishes the filter screen; its result code and intent stay readable on its
        // shadow.
        assertTrue(filter.isFinishing());

        // as Android returns: the list's activity starts, then gets the result, then resumes
        controller.restart();
        // receiveResult delivers that result to main as onActivityResult, matched to the original
        // request intent.
        shadowOf(main).receiveResult(request, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        controller.resume();
    }

    @Test
    public void heartTogglesTheWishListOfALoggedInUser() {
        ProfileModel profile = new ProfileModel();
        profile.toObject("{\"id\":\"1\",\"full_name\":\"Sara\"}");
        // A profile is set before the screen opens, so the heart acts for a logged-in user.
        AppController.getInstance().getGlobalFunctions().setProfile(profile);
        openGames();

        heart(0).performClick();
        // getCreatedFromResId tells which drawable resource the heart shows: ic_wish after the
        // first tap, ic_unwish after the second.
        waitUntil(() -> wishIcon(0) == R.drawable.ic_wish);
        heart(0).performClick();
        waitUntil(() -> wishIcon(0) == R.drawable.ic_unwish);
    }

    @Test
    public void guestTappingTheHeartIsSentToLogIn() {
        openGames();
        // Intents from opening the list are cleared, so the next one comes from the heart tap.
        shadowOf(main).clearNextStartedActivities();
        heart(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login type and product 204, row 0's product, are kept for after the guest logs in.
        assertEquals(GlobalVariables.LOGIN_RETURN_TYPE.WISHLIST, AppController.getInstance().getGlobalFunctions().getLoginType());
        assertEquals("204", AppController.getInstance().getGlobalFunctions().getLoginTypeproductModel().getId());
    }

    @Test
    public void theProductKeptForAfterTheGuestsLoginReadsBackWhole() {
        openGames();
        heart(0).performClick();
        ProductModel saved = AppController.getInstance().getGlobalFunctions().getLoginTypeproductModel();
        // The kept product still has its gallery image and offer, not just its id.
        assertEquals(1, saved.getGalleryList().size());
        assertTrue(saved.getGalleryList().get(0).toString().endsWith("product-204-1.png"));
        assertNotNull(saved.getOffer());
    }

    @Test
    public void homeStripsOpenTheBrandTheOfferAndTheFeaturedLists() {
        startHome();
        ((ViewGroup) main.findViewById(R.id.home_main_fragment_brands_two_way_view)).getChildAt(3).performClick();
        waitUntil(() -> productTitles(view()).equals(Arrays.asList("Quillsound Arena Headset", "Quillsound Lite Headset")));
        assertEquals("Quillsound", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());

        // Back returns to home, where the next strip is found.
        main.onBackPressed();
        ((ViewGroup) main.findViewById(R.id.home_main_fragment_offers_two_way_view)).getChildAt(0).performClick();
        waitUntil(() -> count() == 4 && productTitles(view()).get(0).equals("Novabox One Console 1TB"));
        assertEquals("Weekend Deals", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());

        main.onBackPressed();
        findText(main.findViewById(R.id.home_main_fragment_featured_products_fl), "View all").performClick();
        waitUntil(() -> count() == 8 && productTitles(view()).get(0).equals("Novabox One Console 1TB"));
        // The featured list hides both sort and filter.
        assertEquals(View.GONE, view().findViewById(R.id.product_list_fragment_list_sort_tv).getVisibility());
        assertEquals(View.GONE, view().findViewById(R.id.product_list_fragment_list_filter_tv).getVisibility());
        // After a stop and restart the list reloads to eight rows. The HashSet check below shows
        // no title appears twice.
        controller.pause().stop().restart().resume();
        waitUntil(() -> count() == 8);
        assertEquals(productTitles(view()).size(), new HashSet<>(productTitles(view())).size());
    }

    @Test
    public void aLaterPageThatFailsLeavesTheLoadedRowsShown() throws Exception {
        openGames();
        RecyclerView list = (RecyclerView) view().findViewById(R.id.products_list_fragment_listView);
        // withNetwork makes every request throw NoConnectionError while the second lambda runs.
        withNetwork(request -> {
            throw new NoConnectionError();
        }, () -> {
            list.scrollBy(0, 100000);
            // The extra progress bar shows while the later page loads and hides after the failure.
            View dots = view().findViewById(R.id.extraProgressBar);
            assertEquals(View.VISIBLE, dots.getVisibility());
            waitUntil(() -> dots.getVisibility() == View.GONE);
        });
        // The list stays visible with its ten rows and no try-again text.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(null, findText(view(), main.getString(R.string.tryAgain)));
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void rowAdaptersLayOutTheirRowsAndARecycledRowDropsTheEarlierImage() {
        startHome();
        ProductModel pictured = new ProductModel();
        pictured.setName("Pictured");
        // This image URL points at the test server. The second product has no image.
        pictured.setImage(server.getBaseUrl() + "images/category-1.png");
        ProductModel plain = new ProductModel();
        plain.setName("Plain");
        List<ProductModel> products = Arrays.asList(pictured, plain);

        // The ListView adapter builds row 1 with no convertView to reuse.
        View row = new ProductListAdapter(main, products, null).getView(1, null, new FrameLayout(main));
        assertEquals("Plain", ((TextView) row.findViewById(R.id.products_list_row_item_title_tv)).getText().toString());

        ProductRecyclerAdapter adapter = new ProductRecyclerAdapter(main, products, null);
        // One holder is bound twice, as a recycled row would be.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(main), 0);
        ImageView image = (ImageView) holder.itemView.findViewById(R.id.products_list_row_item_image);
        adapter.onBindViewHolder(holder, 0);
        // Picasso shows a loaded image as a PicassoDrawable, so that class means the first image
        // arrived.
        waitUntil(() -> image.getDrawable() != null && image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        android.graphics.drawable.Drawable earlier = image.getDrawable();
        adapter.onBindViewHolder(holder, 1);
        // Binding the product without an image must replace the earlier drawable.
        waitUntil(() -> image.getDrawable() != earlier);
    }

    private void startHome() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Home has loaded once the Games strip title appears in the container.
        waitUntil(() -> findText(main.findViewById(R.id.container), "Games") != null);
    }

    /** The home page's Games strip, "View all": the category's first page, most popular first. */
    private void openGames() {
        startHome();
        // The Games strip's "View all" lives in this container.
        findText(main.findViewById(R.id.home_main_fragment_cool_stuffs_fl), "View all").performClick();
        // The wait needs both the fragment swap and the first ten rows.
        waitUntil(() -> top() instanceof ProductListFragment && count() == 10);
        assertEquals("Goal Line 24", productTitles(view()).get(0));
    }

    private void sortBy(int position, String first, String second) {
        view().findViewById(R.id.product_list_fragment_list_sort_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView orders = (ListView) dialog.findViewById(R.id.sort_list_view);
        // The ListView lays out its children only when the looper runs, so getChildAt(position)
        // would be null before this.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        orders.performItemClick(orders.getChildAt(position), position, position);
        // The dialog must close and the list must reload ten rows with the expected first two
        // titles.
        waitUntil(() -> !dialog.isShowing() && count() == 10 && productTitles(view()).subList(0, 2).equals(Arrays.asList(first, second)));
    }

    private ImageView heart(int row) {
        RecyclerView list = (RecyclerView) view().findViewById(R.id.products_list_fragment_listView);
        // getChildAt counts laid-out children, so row is a screen index, not an adapter position.
        return (ImageView) list.getChildAt(row).findViewById(R.id.iv_wish);
    }

    private int wishIcon(int row) {
        return shadowOf(heart(row).getDrawable()).getCreatedFromResId();
    }

    private Fragment top() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private View view() {
        return top().getView();
    }

    private int count() {
        return ((RecyclerView) view().findViewById(R.id.products_list_fragment_listView)).getAdapter().getItemCount();
    }
}
