/*
 * Checks the search screen's suggestions. Typing a third character fetches matches into the list.
 * A product suggestion starts its detail screen with the product id and closes search. A brand
 * suggestion makes the home screen that opened search show that brand's product list. Searching
 * with an empty box shows a prompt and leaves the progress bar hidden.
 */
package sa.seldetro.app.gamingcommerce.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import sa.seldetro.app.gamingcommerce.AppTestCase;
import sa.seldetro.app.gamingcommerce.MainActivity;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.product_list.ProductListFragment;
import sa.seldetro.app.gamingcommerce.product_list.product_detail.ProductDetailActivity;

public class SearchActivityTest extends AppTestCase {

    @Test
    public void suggestionsComeFromThreeCharactersAndAProductOneOpensItsDetail() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = (EditText) search.findViewById(R.id.search_fragment_actv);
        // Two characters start no lookup, so the progress bar stays hidden; with "Nov" the matches
        // arrive.
        box.setText("No");
        assertEquals(View.GONE, search.findViewById(R.id.search_fragment_progressBar).getVisibility());
        box.setText("Nov");
        RecyclerView suggestions = (RecyclerView) search.findViewById(R.id.recyclerview);
        waitUntil(() -> findText(suggestions, "Novabox") != null);
        assertNotNull(findText(suggestions, "Novabox Wireless Controller"));

        ((View) findText(suggestions, "Novabox Lite Console").getParent()).performClick();
        // The click went to the row, which is the parent of the matched text view. The intent it
        // started carries the product id "102" as a string extra, and the search screen finishes.
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra(ProductDetailActivity.BUNDLE_PRODUCT_DETAIL_ACTIVITY_PRODUCT_ID));
        assertTrue(search.isFinishing());
    }

    @Test
    public void brandSuggestionOpensItsProductListInTheMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_search);
        // Search is built from the intent the home screen's menu item started, so the brand click
        // acts on that same home screen.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.search_fragment_actv)).setText("Quill");
        RecyclerView suggestions = (RecyclerView) search.findViewById(R.id.recyclerview);
        waitUntil(() -> findText(suggestions, "Quillsound") != null);

        ((View) findText(suggestions, "Quillsound").getParent()).performClick();
        // The list comparison is ordered, so both headsets must appear, with Arena before Lite.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProductListFragment
                && productTitles(main.getSupportFragmentManager().findFragmentById(R.id.container).getView())
                .equals(Arrays.asList("Quillsound Arena Headset", "Quillsound Lite Headset")));
        assertTrue(search.isFinishing());
    }

    @Test
    public void searchWithoutAPhraseAsksForOne() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.search_fragment_search_button).performClick();
        // long enough for a message left from an earlier screen to give way, short of this one's own time
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNotNull(findText(search.getWindow().getDecorView(), search.getString(R.string.search_phrase_missing)));
        assertEquals(View.GONE, search.findViewById(R.id.search_fragment_progressBar).getVisibility());
    }
}
