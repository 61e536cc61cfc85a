/*
 * Builds the home screen from one server request. onCreateView binds the category, offer and brand
 * strips to lists seeded from freshly built list models, then starts a single menu request unless
 * one is already running. The HomePageModel response passes through setThisPage, which sets the
 * cart count, hands banners to a background BannerTask, refills each strip's list, and places
 * RecentlyViewedFragment children into the featured frame and up to three category frames.
 * BannerTask stores the banner model in the shared banners field, and setImageOnView reads ids
 * from that field by the same index it uses for image URLs.
 */
package sa.seldetro.app.gamingcommerce.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.ArrayList;
import java.util.List;

import org.lucasr.twowayview.TwoWayView;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.MainActivity;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.addon.VersionUpdater;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.home.brand.BrandListAdapter;
import sa.seldetro.app.gamingcommerce.home.category.CategoryListAdapter;
import sa.seldetro.app.gamingcommerce.home.offers.OfferAdapter;
import sa.seldetro.app.gamingcommerce.home.recentlyViewed.RecentlyViewedFragment;
import sa.seldetro.app.gamingcommerce.search.SearchActivity;
import sa.seldetro.app.gamingcommerce.services.ServerResponseInterface;
import sa.seldetro.app.gamingcommerce.services.ServicesMethodsManager;
import sa.seldetro.app.gamingcommerce.services.model.BannerListModel;
import sa.seldetro.app.gamingcommerce.services.model.BannerModel;
import sa.seldetro.app.gamingcommerce.services.model.BrandListModel;
import sa.seldetro.app.gamingcommerce.services.model.BrandModel;
import sa.seldetro.app.gamingcommerce.services.model.CategoryListModel;
import sa.seldetro.app.gamingcommerce.services.model.CategoryModel;
import sa.seldetro.app.gamingcommerce.services.model.HomePageModel;
import sa.seldetro.app.gamingcommerce.services.model.OfferListModel;
import sa.seldetro.app.gamingcommerce.services.model.OfferModel;
import sa.seldetro.app.gamingcommerce.services.model.ProductListModel;
import sa.seldetro.app.gamingcommerce.view.CustomSliderTextView;

/**
 * Class which represents the Home Fragment
 */
public class HomeFragment extends Fragment implements BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener {
    /*Constants*/

    public static final String TAG = "HomeFragment";
    public  static final String BUNDEL_HOME_EVENTS = "Home";
    public  static final String BUNDLE_KEYVALUE_MODEL= "Bundle_keyValue_model";

    /*Variables*/
    NestedScrollView scrollView;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;
    Activity activity;
    Context context;
    /**
     * Holds the last banner model passed through BannerTask. setBanners compares its size against
     * incoming data to decide whether to reload, and setImageOnView reads banner ids from it by
     * index, so its order must match the URL list.
     */
    BannerListModel banners;
    private LinearLayoutManager linearLayoutManager;

    //Category
    TwoWayView categoryGridView;
    /**
     * The adapter keeps this exact list instance, so updates clear and refill it rather than
     * assigning a new list; notifyDataSetChanged then shows the new contents. The offer and brand
     * lists below follow the same rule.
     */
    ArrayList<CategoryModel> categoryList = new ArrayList<>();
    CategoryListModel categoryListModel = new CategoryListModel();
    CategoryListAdapter categoryAdapter;

    //Offers
    TwoWayView offerView;
    ArrayList<OfferModel> offerList = new ArrayList<>();
    OfferListModel offerListModel = new OfferListModel();
    OfferAdapter offerAdapter;

    //Brands
    TwoWayView brandView;
    ArrayList<BrandModel> brandList = new ArrayList<>();
    BrandListModel brandListModel = new BrandListModel();
    BrandListAdapter brandAdapter;

    //Featured Products
    FrameLayout featuredProducts_fl;

    //Category Products
    FrameLayout categoryLayout1_fl;
    FrameLayout categoryLayout2_fl;
    FrameLayout categoryLayout3_fl;

    /**
     * Holds the last home page response. setThisPage sets it to null after a failed load, which
     * makes setFeaturedProducts and the category-section loop do nothing.
     */
    HomePageModel detail = null;
    SliderLayout mProductSlider;
    PagerIndicator mPagerIndicator;
    View mainView;
    /**
     * Set before loadMenu and cleared at the end of setThisPage, so a second onCreateView on the
     * same instance does not start another request while one is pending.
     */
    boolean loadingMenu = false;
    TextView search_tv;
    LinearLayout offers_layout;
    RelativeLayout brands_layout;

    public HomeFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.home_main_fragment, container, false);
        this.activity = getActivity();
        // activity and context hold the same host object; the later casts to MainActivity throw
        // ClassCastException if another activity hosts this fragment.
        this.context = getActivity();

        setHasOptionsMenu(true);
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();
        scrollView = view.findViewById(R.id.home_main_fragment_scrollview);
        search_tv = view.findViewById(R.id.home_search_box);
        //Slider
        mProductSlider = view.findViewById(R.id.home_main_fragment_slider);
        mPagerIndicator = view.findViewById(R.id.home_main_fragment_slider_custom_indicator);

        categoryGridView = view.findViewById(R.id.home_main_fragment_category_two_way_view);
        // Seeds each strip from its field model before any server data arrives; setThisPage
        // replaces these contents later.
        categoryList.addAll(categoryListModel.getCategoryModels());
        categoryAdapter = new CategoryListAdapter(activity, categoryList);
        categoryGridView.setAdapter(categoryAdapter);

        offers_layout = view.findViewById(R.id.offers_layout);
        offerView = view.findViewById(R.id.home_main_fragment_offers_two_way_view);
        offerList.addAll(offerListModel.getOfferList());
        offerAdapter = new OfferAdapter(activity, offerList);
        offerView.setAdapter(offerAdapter);

        brands_layout = view.findViewById(R.id.popular_brands_layout);
        brandView = view.findViewById(R.id.home_main_fragment_brands_two_way_view);
        brandList.addAll(brandListModel.getBrandModels());
        brandAdapter = new BrandListAdapter(activity, brandList);
        brandView.setAdapter(brandAdapter);

        featuredProducts_fl = view.findViewById(R.id.home_main_fragment_featured_products_fl);

        categoryLayout1_fl = view.findViewById(R.id.home_main_fragment_video_games_fl);
        categoryLayout2_fl = view.findViewById(R.id.home_main_fragment_cool_stuffs_fl);
        categoryLayout3_fl = view.findViewById(R.id.home_main_fragment_accessories_fl);
        // The slider view is used as the anchor view for the failure and error messages shown in
        // loadMenu.
        mainView = mProductSlider;

        // Asks the host activity to fetch cities only when no city detail has been stored yet.
        if (globalFunctions.getCityDetail() == null)
            ((MainActivity) activity).getCityList(context);

        search_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchActivity.class);
                // Request code REQUEST_SEARCH_ACTIVITY; onActivityResult only forwards the result
                // to the superclass.
                startActivityForResult(intent, globalVariables.REQUEST_SEARCH_ACTIVITY);
            }
        });

// Load Menu
        if (!loadingMenu) {
            // The flag is raised before the request starts, so a callback that arrives quickly
            // still finds it set and clears it in setThisPage.
            loadingMenu = true;
            loadMenu(context);
        }

        return view;
    }

    @Override
    public void onResume() {
        ((MainActivity) activity).setTitle(getString(R.string.app_name), R.drawable.ic_logo_dark, 0);
        super.onResume();
        // Scrolls back to the top each time the fragment resumes.
        focusOnView();
        if (this.getFragmentManager().findFragmentByTag(TAG) != null) {
            this.getFragmentManager().findFragmentByTag(TAG).getRetainInstance();

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Unlike the brand and offer setters, a null model leaves the category strip unchanged instead
     * of hiding it. A non-null model is also passed to the host activity as navigation items.
     */
    private void setCategoryGridView(@Nullable CategoryListModel object) {
        if (object != null) {
            ((MainActivity) activity).setNavigationItems(object);
            categoryListModel.setCategoryModels(object.getCategoryModels());
            categoryList.clear();
            categoryList.addAll(categoryListModel.getCategoryModels());
            synchronized (categoryAdapter) {
                categoryAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setBrandView(@Nullable BrandListModel object) {
        if (object != null) {
            brandListModel.setBrandModels(object.getBrandModels());
            brandList.clear();
            brandList.addAll(brandListModel.getBrandModels());
            synchronized (brandAdapter) {
                brandAdapter.notifyDataSetChanged();
            }
            // The section is shown only when at least one brand arrived; an empty list hides it
            // just like a null model does.
            brands_layout.setVisibility(brandList.size() > 0 ? View.VISIBLE : View.GONE);
        } else {
            brands_layout.setVisibility(View.GONE);
        }
    }

    private void setOfferView(@Nullable OfferListModel object) {
        if (object != null) {
            offerListModel.setOfferList(object.getOfferList());
            offerList.clear();
            offerList.addAll(offerListModel.getOfferList());
            synchronized (offerAdapter) {
                offerAdapter.notifyDataSetChanged();
            }
            offers_layout.setVisibility(offerList.size() > 0 ? View.VISIBLE : View.GONE);
        } else {
            offers_layout.setVisibility(View.GONE);
        }
    }

    /**
     * To set the banners of the image slider, reloading them only when the banner count changed
     *
     * @param object the banners to show
     */
    private void setBanners(@Nullable BannerListModel object) {
        // Writes the cart count already stored in globalFunctions back through its setter on every
        // banner update, including when object is null.
        globalFunctions.setCartCount(globalFunctions.getCartCount());

        if (object != null) {
            // Banners reload on the first load, or when the count changes. For example, 3 banners
            // followed by 3 others cause no reload even if their images differ, while 3 followed
            // by 4 reload all slides.
            if (banners == null) {
                new BannerTask().execute(object);
            } else {
                if (banners.getBannerList().size() != object.getBannerList().size()) {
                    new BannerTask().execute(object);
                }
            }
        }
    }

    /**
     * To set the contents of the home page
     *
     * @param output an object contains objects of all the items of the home page
     */
    private void setThisPage(@Nullable HomePageModel output) {
        // detail is replaced even when output is null, so a failed load clears the previous
        // response.
        detail = output;
        if (detail != null) {
            globalFunctions.setCartCount(detail.getCartCount());
            // Cart count and utility data are applied only from a non-null response.
            VersionUpdater.setUtility(detail.getUtility());
        }

        if (output != null) {

            if (output.getBannerList() != null) {
                BannerListModel object = output.getBannerList();
                if (object != null)
                    setBanners(object);
            }
            if (output.getCategoryList() != null) {
                CategoryListModel object = output.getCategoryList();
                if (object != null)
                    setCategoryGridView(object);
            }
            if (output.getBrandList() != null) {
                BrandListModel object = output.getBrandList();
                if (object != null)
                    setBrandView(object);
            }
            if (output.getOfferList() != null) {
                OfferListModel object = output.getOfferList();
                if (object != null)
                    setOfferView(object);
            }
        }

        // Called on every path; when detail is null or the fragment is detached it returns without
        // changing the featured frame.
        setFeaturedProducts();

        // isAdded is required because getChildFragmentManager and getString need the fragment to
        // be attached to its host.
        if (detail != null && isAdded()) {
            if (detail.getHomeCategoryproductsList() != null){

                // Only indexes 0, 1 and 2 map to a frame. With 5 categories, entries 3 and 4 get a
                // null container and are skipped. With 2 categories, the third frame is left
                // untouched and keeps whatever visibility it had.
                for (int i = 0; i < detail.getHomeCategoryproductsList().getCategoryModels().size(); i++) {
                    FrameLayout fragmentContainer = null;

                    if (i == 0) {
                        fragmentContainer = categoryLayout1_fl;
                    } else if (i == 1) {
                        fragmentContainer = categoryLayout2_fl;
                    } else if (i == 2) {
                        fragmentContainer = categoryLayout3_fl;
                    }

                    if (fragmentContainer != null) {
                        setCategoryLayout(detail.getHomeCategoryproductsList().getCategoryModels().get(i), fragmentContainer);
                    }
                }
            }
        }
        // Clears the guard on both success and failure, because the failure and error callbacks
        // also call this method.
        loadingMenu = false;
    }

    private final void focusOnView() {
        // post defers the scroll until after the current layout pass, so it acts on content that
        // has already been measured.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
                scrollView.pageScroll(View.FOCUS_UP);
                scrollView.smoothScrollTo(0, 0);
            }
        });
    }

    private void setFeaturedProducts() {
        if (detail != null && isAdded()) {
            if (featuredProducts_fl != null) {
                if (detail.getFeaturedProductsList() != null) {
                    // A featured section appears only for a non-empty product list. A null list or
                    // an empty one hides the frame.
                    if (detail.getFeaturedProductsList().getProductList().size() > 0) {
                        Fragment fragment = RecentlyViewedFragment.newInstance(
                                detail.getFeaturedProductsList()
                                , getString(R.string.featured_products)
                                , true,
                                GlobalVariables.RELATED_TYPE.FEATURED);

                        // Each call replaces the fragment in the container, which belongs to this
                        // fragment's own view, so a reload shows one section.
                        // commitAllowingStateLoss lets the commit go through even after the
                        // activity has saved its state, at the cost of losing the transaction if
                        // state is restored.
                        getChildFragmentManager().beginTransaction().replace(featuredProducts_fl.getId(), fragment).commitAllowingStateLoss();

                        featuredProducts_fl.setVisibility(View.VISIBLE);
                    } else {
                        featuredProducts_fl.setVisibility(View.GONE);
                    }
                } else {
                    featuredProducts_fl.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Hides the frame for a null category, null products, or an empty product list. A null frame
     * makes the whole call do nothing.
     */
    private void setCategoryLayout(CategoryModel categoryModel, FrameLayout fl) {
        if (fl != null) {
            if (categoryModel != null) {
                ProductListModel products = categoryModel.getProducts();
                if (products != null) {
                    if (products.getProductList().size() > 0) {
                        Fragment fragment = RecentlyViewedFragment.newInstance(
                                products, categoryModel.getName(),
                                true,
                                GlobalVariables.RELATED_TYPE.NONE);

                        ((RecentlyViewedFragment) fragment).setCategoryModel(categoryModel);

                        // As with featured products, a repeated load replaces the fragment in this
                        // container.
                        getChildFragmentManager().beginTransaction().replace(fl.getId(), fragment).commitAllowingStateLoss();
                        fl.setVisibility(View.VISIBLE);
                    } else {
                        fl.setVisibility(View.GONE);
                    }
                } else {
                    fl.setVisibility(View.GONE);
                }
            } else {
                fl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * To set the slider images
     *
     * @param list a list with image urls
     */
    public void setImageOnView(List<String> list) {
        if (list != null) {
            // Slides are added only while the slider holds at most one child view; otherwise the
            // list is ignored. BannerTask removes all sliders first so that reloads pass this
            // check.
            if (mProductSlider.getChildCount() <= 1) {
                Log.d(TAG, "ImageURL List size : " + list.size());
                for (int i = 0; i < list.size(); i++) {
                    // Stops at the first null URL, so any banners after it get no slide.
                    if (list.get(i) != null) {
                        CustomSliderTextView textSliderView = new CustomSliderTextView(context);
                        // Index i into banners works because BannerTask built the URL list from
                        // banners in the same order.
                        textSliderView.description("1")
                                .image(list.get(i))
                                .setScaleType(BaseSliderView.ScaleType.Fit)
                                .setOnSliderClickListener(this);

                        textSliderView.bundle(new Bundle());
                        // Each slide's bundle carries the banner id as a string under "extra" and
                        // the whole banner, as a Serializable, under "data".
                        textSliderView.getBundle().putString("extra", banners.getBannerList().get(i).getId() + "");
                        textSliderView.getBundle().putSerializable("data", banners.getBannerList().get(i));

                        mProductSlider.addSlider(textSliderView);
                        // This runs once per added slide, resetting the slider to its first page
                        // each time.
                        if (list.size() > 0) {
                            mProductSlider.setCurrentPosition(0);
                        }
                    } else {
                        break;
                    }
                }

                // Transformer, indicator, animation and auto-cycle are configured only when the
                // list has at least one URL.
                if (list.size() > 0) {
                    mProductSlider.setPresetTransformer(SliderLayout.Transformer.Stack);
                    mProductSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);

                    if (mPagerIndicator != null) {
                        mProductSlider.setCustomIndicator(mPagerIndicator);
                        mProductSlider.setCurrentPosition(0);
                    }

                    mProductSlider.setCustomAnimation(new DescriptionAnimation());
                    // Auto-cycle moves to the next slide every 4000 milliseconds.
                    mProductSlider.setDuration(4000);
                    // Registers this fragment as the page listener; its page callbacks below have
                    // empty bodies.
                    mProductSlider.addOnPageChangeListener(this);

                    mProductSlider.startAutoCycle();
                }
            }
        }
    }

    /**
     * Slides carry a bundle with the banner data, but a click on one is not handled here.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPause() {
        super.onPause();

        // Looks up the fragment registered under TAG in the parent fragment manager and marks it
        // retained across configuration changes.
        if (this.getFragmentManager().findFragmentByTag(TAG) != null) {
            this.getFragmentManager().findFragmentByTag(TAG).setRetainInstance(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * To load the whole menu from the server
     *
     * @param context Context of the current activity
     */
    private void loadMenu(final Context context) {
        // Requests the menu under the "Menu" tag. All three callbacks hide the progress indicator
        // first.
        new ServicesMethodsManager().getMenu(context, new ServerResponseInterface() {

            @Override
            public void OnSuccessFromServer(Object output) {
                globalFunctions.hideProgress();
                Log.d(TAG, "Response : " + output.toString());
                // Only a HomePageModel reaches setThisPage. For any other type setThisPage is not
                // called, so loadingMenu stays true.
                if (output instanceof HomePageModel)
                    setThisPage((HomePageModel) output);
            }

            @Override
            public void OnFailureFromServer(String message) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessaage(activity, mainView, message);
                // Passing null clears detail and resets loadingMenu, but leaves every strip and
                // section showing its previous contents.
                setThisPage(null);
                Log.d(TAG, "Failure : " + message);
            }

            @Override
            public void OnError(String errorMessage) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessaage(activity, mainView, errorMessage);
                setThisPage(null);
                Log.d(TAG, "Error : " + errorMessage);
            }
        }, "Menu");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No request code is handled here, including the search request started in onCreateView.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Auto-cycle is stopped before the fragment is destroyed so the slider stops advancing
        // pages.
        mProductSlider.stopAutoCycle();
        super.onDestroy();
    }

    /**
     * An inner, non-static class, so doInBackground can write the fragment's banners field and
     * onPostExecute can update its slider.
     */
    public class BannerTask extends AsyncTask<BannerListModel, Void, List<String>> {

        @Override
        protected List<String> doInBackground(BannerListModel... bannerListModels) {
            // Only the first argument is used; setBanners always passes exactly one model.
            BannerListModel input = bannerListModels[0];

            // A null input keeps the previous banners, so the URL list is rebuilt from the earlier
            // model.
            if (input != null)
                banners = input;

            List<String> imageUrlsList = new ArrayList<>();

            // URLs are collected in banner-list order, which setImageOnView relies on to look up
            // the matching id for each slide.
            if (banners != null)
                for (int i = 0; i < banners.getBannerList().size(); i++) {
                    imageUrlsList.add(banners.getBannerList().get(i).getImage());
                }

            return imageUrlsList;
        }

        @Override
        protected void onPostExecute(List<String> imageUrls) {
            super.onPostExecute(imageUrls);
            if (mProductSlider != null) {
                // Existing slides are removed on the main thread before the new URLs are added, so
                // the child-count check in setImageOnView lets them be added.
                mProductSlider.removeAllSliders();
            }

            // onPostExecute runs on the main thread, so the view changes in setImageOnView happen
            // on the UI thread.
            setImageOnView(imageUrls);
        }
    }
}
