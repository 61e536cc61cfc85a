/*
 * Shows a two-column, paged grid of products for one browsing context: a category, sub-category,
 * brand, offer, search tag, search, or the featured list. The context is whichever model a
 * newInstance overload placed in the arguments. onCreateView reads those arguments, binds the grid
 * to an adapter over the shared list field, and attaches the scroll, sort and filter handlers;
 * onStart then resets paging and posts a loadProducts call. loadProducts folds the context into
 * filterSetModel with the page index, page size and sorting, and each reply is appended by
 * setUpList before index advances and dataEnd is set on a short page. Choosing a sort, applying a
 * filter or retrying after an error sets index back to 0 before loading, so the next reply
 * replaces the rows instead of adding to them. The adapter reports a row position through the
 * CartListener getPosition callback, which sends that product to the wish-list service and shows
 * whether it was added or removed.
 */
package sa.seldetro.app.gamingcommerce.product_list;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vlonjatg.progressactivity.ProgressRelativeLayout;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import java.util.ArrayList;
import java.util.List;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.MainActivity;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.filter.FilterMainActivity;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.services.ServerResponseInterface;
import sa.seldetro.app.gamingcommerce.services.ServicesMethodsManager;
import sa.seldetro.app.gamingcommerce.services.model.BrandModel;
import sa.seldetro.app.gamingcommerce.services.model.CategoryModel;
import sa.seldetro.app.gamingcommerce.services.model.FilterModel;
import sa.seldetro.app.gamingcommerce.services.model.FilterPostModel;
import sa.seldetro.app.gamingcommerce.services.model.FilterSetModel;
import sa.seldetro.app.gamingcommerce.services.model.KeyValueModel;
import sa.seldetro.app.gamingcommerce.services.model.OfferModel;
import sa.seldetro.app.gamingcommerce.services.model.ProductListModel;
import sa.seldetro.app.gamingcommerce.services.model.ProductModel;
import sa.seldetro.app.gamingcommerce.services.model.SearchModel;
import sa.seldetro.app.gamingcommerce.services.model.SubCategoryModel;

/**
 * Implements CartListener so the adapter, which is handed this fragment, can report rows whose
 * wish-list state should change. Paging state lives in plain fields shared by the scroll listener,
 * the server callbacks and the sort and filter handlers.
 */
public class ProductListFragment extends Fragment implements CartListener {
    public static final String TAG = "ProductListFragment";
    /**
     * Argument keys. Each newInstance overload stores its model under one key, and onCreateView
     * reads every key back, so keys that were not stored leave the matching field null.
     */
    public static final String BUNDLE_BRAND_MODEL = "Bundle_brand_model";
    public static final String BUNDLE_KEYVALUE_MODEL = "Bundle_keyvalue_model";
    public static final String BUNDLE_CATEGORY_MODEL = "Bundle_category_model";
    private static final String BUNDLE_KEY_PRODUCT_LIST_FRAGMENT_SUB_CATEGORY_MODEL = "BundleKeyProductListFragmentSubCategoryModel";
    public static final String BUNDLE_OFFER_MODEL = "Bundle_offer_model";
    public static final String BUNDLE_RECENT_TYPE = "BundleRecentType";
    public static final String BUNDLE_SEARCH_MODEL = "Bundle_search_model";
    /**
     * Anchor view handed to displayMessaage for wish-list messages; onCreateView points it at the
     * grid.
     */
    public View mainView;
    TextView sort_tv, filter_tv;
    /**
     * context and activity both receive getActivity() in onCreateView; context is what the load
     * calls are given.
     */
    Context context = null;
    Activity activity = null;
    String category_id = null;
    RecyclerView listView;
    GridLayoutManager layoutManager;
    ProductRecyclerAdapter adapter;
    /**
     * Page number sent as the request index. At 0 the next reply replaces the rows, and each
     * successful reply adds one.
     */
    int index = 0;
    /**
     * Item count at which the scroll listener last started a load, so repeated scroll events at
     * the same end position request only once.
     */
    int preLast = 0;
    /**
     * Once true, the scroll listener stops asking for more pages; every reset sets it back to
     * false.
     */
    boolean dataEnd = false;
    boolean loadingList = false;
    /**
     * Scratch values rewritten by the scroll listener on each downward scroll.
     */
    int visibleItemCount = 0;
    int totalItemCount = 0;
    int pastVisiblesItems = 0;
    boolean isFlag = true;
    /**
     * Starts as an empty model but is overwritten from the arguments, so it becomes null whenever
     * no sub-category was passed.
     */
    SubCategoryModel subCategoryModel = new SubCategoryModel();
    BrandModel brandModel = null;
    CategoryModel categoryModel;
    OfferModel offerModel = null;
    KeyValueModel searchSelectionModel;
    SearchModel searchModel = null;
    /**
     * Order sent with every paged request and marked as selected in the sort dialog; starts as
     * POPULAR.
     */
    GlobalVariables.SORTING sorting = GlobalVariables.SORTING.POPULAR;
    /**
     * Holds the last reply; every paging reset sets it to null.
     */
    ProductListModel details = new ProductListModel();
    /**
     * The same list object the adapter displays, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    List<ProductModel> list = new ArrayList<>();
    /**
     * Built on the first loadProducts call and reused afterwards, so the ids set then and the
     * filters merged from the filter screen carry over between pages.
     */
    FilterSetModel filterSetModel = null;
    /**
     * FEATURED switches loading to the unpaged featured request and hides sort and filter; every
     * other overload stores NONE.
     */
    GlobalVariables.RELATED_TYPE type = GlobalVariables.RELATED_TYPE.NONE;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;
    /**
     * Full-screen state view used for the first page: loading, content, empty or error.
     */
    ProgressRelativeLayout progressActivity;
    /**
     * Small indicator shown only while a page after the first is loading.
     */
    DilatingDotsProgressBar progressBar;
    int gravity = 0;

    /**
     * The only overload that lets the caller choose the type, for example FEATURED; all other
     * models stay null.
     */
    public static Fragment newInstance(GlobalVariables.RELATED_TYPE type) {

        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_RECENT_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The model overloads store one model plus a NONE type, so onCreateView leaves every other
     * model field null.
     */
    public static Fragment newInstance(SubCategoryModel model) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_RECENT_TYPE, GlobalVariables.RELATED_TYPE.NONE);
        args.putSerializable(BUNDLE_KEY_PRODUCT_LIST_FRAGMENT_SUB_CATEGORY_MODEL, model);
        fragment.setArguments(args);

        return fragment;
    }

    public static Fragment newInstance(CategoryModel model) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_CATEGORY_MODEL, model);
        args.putSerializable(BUNDLE_RECENT_TYPE, GlobalVariables.RELATED_TYPE.NONE);
        fragment.setArguments(args);

        return fragment;
    }

    public static Fragment newInstance(BrandModel model) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_BRAND_MODEL, model);
        args.putSerializable(BUNDLE_RECENT_TYPE, GlobalVariables.RELATED_TYPE.NONE);
        fragment.setArguments(args);

        return fragment;
    }

    public static Fragment newInstance(OfferModel model) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_OFFER_MODEL, model);
        args.putSerializable(BUNDLE_RECENT_TYPE, GlobalVariables.RELATED_TYPE.NONE);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The phrase is written into the caller's searchModel object before it is stored, and only
     * when both are non-null; a null searchModel is still stored and leaves the field null.
     */
    public static Fragment newInstance(SubCategoryModel model, SearchModel searchModel, String searchPhrase) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_RECENT_TYPE, GlobalVariables.RELATED_TYPE.NONE);
        args.putSerializable(BUNDLE_KEY_PRODUCT_LIST_FRAGMENT_SUB_CATEGORY_MODEL, model);
        if (searchModel != null && searchPhrase != null) {
            searchModel.setPhrase(searchPhrase);
        }
        args.putSerializable(BUNDLE_SEARCH_MODEL, searchModel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A search selection whose extra and id become the search-tag fields of both the product
     * request and the filter-screen request.
     */
    public static Fragment newInstance(KeyValueModel model) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_KEYVALUE_MODEL, model);
        args.putSerializable(BUNDLE_RECENT_TYPE, GlobalVariables.RELATED_TYPE.NONE);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.products_list_fragment, container, false);
        context = getActivity();
        activity = getActivity();
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();
        // Paging is zeroed on each view creation, because a fragment kept on the back stack
        // rebuilds its view but keeps its fields.
        index = 0;
        preLast = 0;
        dataEnd = false;
        progressActivity = view.findViewById(R.id.details_progressActivity);
        progressBar = view.findViewById(R.id.extraProgressBar);
        listView = view.findViewById(R.id.products_list_fragment_listView);
        sort_tv = view.findViewById(R.id.product_list_fragment_list_sort_tv);
        filter_tv = view.findViewById(R.id.product_list_fragment_list_filter_tv);
        mainView = listView;
        layoutManager = new GridLayoutManager(context, 2); //Number of Columns
        // The adapter shares list and is given this fragment as its CartListener.
        adapter = new ProductRecyclerAdapter(activity, list, this);

        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(listView.getContext(), DividerItemDecoration.HORIZONTAL);
        Drawable divider;
        // Context.getDrawable exists only from API 21, so older versions fetch the same drawable
        // through the deprecated Resources call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            divider = activity.getDrawable(R.drawable.grid_divider_grey);
        } else {
            divider = getResources().getDrawable(R.drawable.grid_divider_grey);
        }

        ((DividerItemDecoration) itemDecoration).setDrawable(divider);
        listView.addItemDecoration(itemDecoration);

        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);

        if (details == null) {
            index = 0;
            preLast = 0;
            dataEnd = false;
            details = null;

        }

        // A key that was not stored reads back as null, so only the model stored by the chosen
        // overload ends up set.
        if (getArguments() != null) {
            type = (GlobalVariables.RELATED_TYPE) getArguments().getSerializable(BUNDLE_RECENT_TYPE);
            categoryModel = (CategoryModel) getArguments().getSerializable(BUNDLE_CATEGORY_MODEL);
            brandModel = (BrandModel) getArguments().getSerializable(BUNDLE_BRAND_MODEL);
            offerModel = (OfferModel) getArguments().getSerializable(BUNDLE_OFFER_MODEL);
            searchSelectionModel = (KeyValueModel) getArguments().getSerializable(BUNDLE_KEYVALUE_MODEL);
            subCategoryModel = (SubCategoryModel) getArguments().getSerializable(BUNDLE_KEY_PRODUCT_LIST_FRAGMENT_SUB_CATEGORY_MODEL);
            searchModel = (SearchModel) getArguments().getSerializable(BUNDLE_SEARCH_MODEL);
        }
        // The featured request takes no sort or filter.
        if (type == GlobalVariables.RELATED_TYPE.FEATURED) {
            sort_tv.setVisibility(View.GONE);
            filter_tv.setVisibility(View.GONE);
        }

        // Loads the next page when a downward scroll reaches the last item. With 6 children
        // visible, first visible position 14 and 20 items, 6 + 14 = 20 reaches the total. lastItem
        // 20 differs from preLast 0, so preLast becomes 20 and a load starts. Later events at the
        // same position skip, and the appended page raises the total to 40 for the next trigger.
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Upward scrolls and layout passes with dy of 0 never load.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    if (!isDataEnd() && !isLoadingList()) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            int lastItem = pastVisiblesItems + visibleItemCount;

                            if (lastItem == totalItemCount) {
                                //get last item


                                if (preLast != lastItem) //to avoid multiple calls for last item
                                {

                                    preLast = lastItem;
                                    if (!isDataEnd()) {
                                        loadProducts(context);
                                    }

                                }
                            }

                        }
                    }
                }
            }
        });

        sort_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen order is applied through setSorting, which restarts paging.
                showSortingDialog();
            }
        });

        filter_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Describes the current context to the filter screen and passes the current
                // filterSetModel along; the answer returns in onActivityResult under
                // REQUEST_FOR_FILTER_MAIN.
                FilterPostModel model = new FilterPostModel();
                if (searchModel != null) {
                    model.setSearch(searchModel.getPhrase());
                }
                if (categoryModel != null) {
                    model.setCategory(categoryModel.getId());
                }
                if (offerModel != null) {
                    model.setOffer(offerModel.getId());
                }
                if (brandModel != null) {
                    model.setBrand(brandModel.getId());
                }

                if (searchSelectionModel != null) {
                    model.setSEARCH_TAG(searchSelectionModel.getExtra());
                    model.setSearchTagID(searchSelectionModel.getId());
                }

                Intent intent = FilterMainActivity.newInstance(context, model, filterSetModel);
                startActivityForResult(intent, globalVariables.REQUEST_FOR_FILTER_MAIN);
            }
        });


        return view;
    }

    /**
     * Adds one reply to the shared list, clearing the list first when index is still 0 so a first
     * page replaces old rows; callers advance index only after this returns. A null reply changes
     * nothing, and a reply that leaves the list empty shows the empty state.
     */
    private void setUpList(ProductListModel details) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (details != null && list != null) {
            this.details = details;
            if (index == 0) {
                list.clear();
            }
            list.addAll(this.details.getProductList());
            if (adapter != null) {
                synchronized (adapter) {
                    adapter.notifyDataSetChanged();
                }
            }
            if (list.size() > 0) {
                showContent();
            } else {
                showEmptyPage();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // REQUEST_FOR_FILTER_MAIN is the request code used when the filter screen is started.
        // Paging restarts even when the screen is cancelled, but products reload only on RESULT_OK.
        if (requestCode == globalVariables.REQUEST_FOR_FILTER_MAIN) {
            setIndex(0);
            setDataEnd(false);
            if (resultCode == Activity.RESULT_OK) {
                // The returned FilterModel is copied into the request model by toObject, which is
                // created first when no load has run yet; data is read only on RESULT_OK.
                FilterModel model = (FilterModel) data.getSerializableExtra(FilterMainActivity.BUNDLE_KEY_FILTER_MAIN_ACTIVITY_FILTER_SET_MODEL);
                if (filterSetModel == null) {
                    filterSetModel = new FilterSetModel();
                }

                filterSetModel.toObject(model);
                // If another first-page load arrives while this request's loading view is up, the
                // isLoading check in loadProducts makes it send nothing.
                loadProducts(context);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        // Every start resets paging and clears the rows. Coming back from another screen therefore
        // reloads from the first page instead of keeping the old list. The load is posted, so a
        // filter result delivered after this start is merged before it runs.
        index = 0;
        preLast = 0;
        dataEnd = false;
        details = null;
        // Cleared without notifying the adapter; the rows redraw when the posted load's reply goes
        // through setUpList.
        list.clear();
        listView.post(new Runnable() {
            @Override
            public void run() {
                loadProducts(context);
            }
        });
        super.onStart();
    }

    @Override
    public void onResume() {
        // The title comes from the first non-null of search, brand, offer, category and
        // sub-category, in that order, and stays null when none is set. The host activity must be
        // MainActivity for the cast below.
        String title = null;
        if (searchModel != null) {
            title = searchModel.getTitle();
        } else if (brandModel != null) {
            title = brandModel.getTitle();
        } else if (offerModel != null) {
            title = offerModel.getName();
        } else if (categoryModel != null) {
            title = categoryModel.getName();
        } else if (subCategoryModel != null) {
            title = subCategoryModel.getTitle();
        }

        ((MainActivity) activity).setTitle(title, 0, 0);
        super.onResume();
    }

    /**
     * Used for pages after the first, while the full-screen view keeps showing the existing rows.
     */
    private void showExtraLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.showNow();
        }
    }

    private void hideExtraLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            progressBar.hideNow();
        }
    }

    @Override
    public void getPosition(int position) {
        // The product at this row is sent to the wish-list service, and the server's copy later
        // replaces the same row position.
        AddToWishList(activity, list.get(position), position);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isDataEnd() {
        return dataEnd;
    }

    public void setDataEnd(boolean dataEnd) {
        this.dataEnd = dataEnd;
    }

    /**
     * Only first-page loads put the state view into loading, and that state is what isLoading
     * reports to loadProducts.
     */
    private void showLoading() {
        if (progressActivity != null) {
            progressActivity.showLoading();
        }
    }

    /**
     * Reports false before the view exists, so loadProducts is not blocked then.
     */
    private boolean isLoading() {
        if (progressActivity != null) {
            return progressActivity.isLoadingCurrentState();
        } else {
            return false;
        }
    }

    private void showContent() {
        if (progressActivity != null) {
            progressActivity.showContent();

        }
    }

    private void showEmptyPage() {
        if (progressActivity != null) {
            progressActivity.showEmpty(getResources().getDrawable(R.drawable.ic_product_list_empty),
                    getString(R.string.emptyList), getString(R.string.emptyListMessage));
        }
    }

    /**
     * Used only when the first page fails. Its retry button performs the same reset as a sort
     * change and reloads from page 0.
     */
    private void showErrorPage() {
        if (progressActivity != null) {
            progressActivity.showError(getResources().getDrawable(R.drawable.ic_logo), getString(R.string.noConnection),
                    getString(R.string.noConnectionErrorMessage), getString(R.string.tryAgain), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            index = 0;
                            preLast = 0;
                            dataEnd = false;
                            details = null;
                            loadProducts(context);

                        }
                    });
        }


    }

    public boolean isLoadingList() {
        return loadingList;
    }

    public void setLoadingList(boolean loadingList) {
        this.loadingList = loadingList;
    }

    /**
     * A null choice is ignored. Otherwise the new order replaces the old one and paging restarts
     * at page 0, so the reply replaces the rows.
     */
    private void setSorting(GlobalVariables.SORTING sorting) {
        if (sorting != null) {
            this.sorting = sorting;
            index = 0;
            preLast = 0;
            dataEnd = false;
            details = null;
            loadProducts(context);
        }
    }


    /**
     * Lists the four orders with the current one marked. Picking a different order reloads and
     * closes the dialog; picking the current one does nothing and leaves the dialog open. An
     * exception while building the dialog is logged, not thrown.
     */
    private void showSortingDialog() {
        try {

            final Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.sort_list);
            ListView sortListView = dialog.findViewById(R.id.sort_list_view);

            final List<GlobalVariables.SORTING> dialogList = new ArrayList<>();
            dialogList.add(GlobalVariables.SORTING.POPULAR);
            dialogList.add(GlobalVariables.SORTING.NEWEST);
            dialogList.add(GlobalVariables.SORTING.ASCENDING);
            dialogList.add(GlobalVariables.SORTING.DESCENDING);
            sortListView.setAdapter(new SortingDialogAdapter(activity, dialogList, sorting));
            sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Enum constants are singletons, so != tells whether a different order was
                    // picked.
                    if (dialogList.get(position) != sorting) {
                        setSorting(dialogList.get(position));
                        dialog.dismiss();
                    }
                }
            });

            dialog.setCancelable(true);
            dialog.setTitle(getString(R.string.sort));
            dialog.show();

        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
    }

    /**
     * Sends one product-list request for the page held in index. The request model gets brand,
     * category and sub-category ids only when it is first created. Offer, search phrase and search
     * tag are rewritten on every call, followed by index, page size and sorting.
     */
    private void loadProducts(Context context) {
        if (type == GlobalVariables.RELATED_TYPE.FEATURED) {
            getFeaturedProducts(context);
        } else {
            if (filterSetModel == null) {
                filterSetModel = new FilterSetModel();
                if (brandModel != null) {
                    filterSetModel.setBrandID(brandModel.getId());
                }
                if (categoryModel != null) {
                    filterSetModel.setCategoryID(categoryModel.getId());
                }
                if (subCategoryModel != null) {
                    filterSetModel.setSubCategoryID(subCategoryModel.getId());
                }
            }

            // When present, these fields are rewritten after any filter merge, so they take
            // precedence over values copied from the filter screen.
            if (offerModel != null) {
                filterSetModel.setOfferID(offerModel.getId());
            }

            if (searchModel != null) {
                filterSetModel.setSearch(searchModel.getPhrase());
            }

            if (searchSelectionModel != null) {
                filterSetModel.setSEARCH_TAG(searchSelectionModel.getExtra());
                filterSetModel.setSearchTagID(searchSelectionModel.getId());
            }
            filterSetModel.setIndex(index);
            filterSetModel.setSize(globalVariables.LIST_REQUEST_SIZE);

            filterSetModel.setSorting(sorting);
            // Nothing is sent while the first-page loading view is up. Page 0 uses the full-screen
            // loader and later pages the small one.
            if (!isLoading()) {
                if (index == 0) {
                    showLoading();
                } else {
                    showExtraLoading();
                }
                ServicesMethodsManager methodsManager = new ServicesMethodsManager();

                methodsManager.getProductList(context, filterSetModel, new ServerResponseInterface() {
                    @Override
                    public void OnSuccessFromServer(Object output) {
                        if (context != null) {

                            Log.d(TAG, "Response: " + output.toString());


                            // index still names the page just received here, because it advances
                            // only after setUpList.
                            if (index == 0) {
                                showContent();
                            } else {
                                hideExtraLoading();
                            }

                            setLoadingList(false);

                            ProductListModel productListModel = (ProductListModel) output;
                            setUpList(productListModel);
                            // With a page size of 10, a reply of 10 rows moves index on and leaves
                            // dataEnd false, while a reply of 7 sets it. An exactly full last page
                            // is followed by one more request whose empty reply ends the data. A
                            // null product list leaves dataEnd unchanged.
                            setIndex(index + 1);
                            // A page shorter than the page size means there is nothing more to load
                            if (productListModel.getProductList() != null && productListModel.getProductList().size() < globalVariables.LIST_REQUEST_SIZE) {
                                setDataEnd(true);
                            }


                        }
                    }

                    @Override
                    public void OnFailureFromServer(String failureMessage) {
                        if (context != null) {
                            // A failed first page shows the error page with its retry button. A
                            // failed later page only hides the small loader and leaves index on
                            // the same page.
                            if (index == 0) {
                                showErrorPage();
                            } else {
                                hideExtraLoading();
                            }
                            Log.d(TAG, "Failure : " + failureMessage);
                        }
                    }

                    @Override
                    public void OnError(String volleyError) {
                        if (context != null) {
                            // Handled the same way as a server failure: error page for page 0,
                            // small loader hidden otherwise.
                            if (index == 0) {
                                showErrorPage();
                            } else {
                                hideExtraLoading();
                            }
                            Log.d(TAG, "Error : " + volleyError);
                        }
                    }
                }, "loadProducts");

            }
        }
    }

    /**
     * The featured request carries no filter, sort or page index, so its first reply ends the data.
     */
    private void getFeaturedProducts(Context context) {
        ServicesMethodsManager methodsManager = new ServicesMethodsManager();

        // No loading view is shown for this request, and a failure only shows a toast while the
        // list keeps its current state.
        methodsManager.getFeaturedProducts(context, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object output) {
                if (context != null) {
                    Log.d(TAG, "Response: " + output.toString());


                    // index is 0 for the first reply, because onStart and the retry button reset
                    // it.
                    if (index == 0) {
                        showContent();
                    } else {
                        hideExtraLoading();
                    }

                    setLoadingList(false);

                    ProductListModel productListModel = (ProductListModel) output;
                    setUpList(productListModel);
                    setIndex(index + 1);
                    // The featured request is not paged, so its one reply is the whole list and the
                    // scroll listener asks for no more.
                    setDataEnd(true);
                }
            }

            @Override
            public void OnFailureFromServer(String failureMessage) {
                Toast.makeText(context, failureMessage, Toast.LENGTH_SHORT).show();

                Log.d(TAG, "Failure : " + failureMessage);
            }

            @Override
            public void OnError(String volleyError) {
                Toast.makeText(context, volleyError, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Error : " + volleyError);
            }
        }, "ProductList_Fragment");

    }

    private void validateOutputForFeaturedProducts(Object output) {
    }

    /**
     * The server answers with the product's updated state. isWishList picks the added or removed
     * message, and the reply replaces the row at the position captured when the call was made.
     */
    private void AddToWishList(Context context, ProductModel model, final int position) {

        ServicesMethodsManager methodsManager = new ServicesMethodsManager();

        methodsManager.addToWish(context, model, new ServerResponseInterface() {


            @Override
            public void OnSuccessFromServer(Object output) {
                if (context != null) {
                    Log.d(TAG, "Response: " + output.toString());

                    // Replies of any other type change nothing beyond the log line.
                    if (output instanceof ProductModel) {
                        ProductModel model = (ProductModel) output;

                        if (model.isWishList()) {
                            globalFunctions.displayMessaage(activity, mainView, getString(R.string.added_to_wishlist));
                        } else {
                            globalFunctions.displayMessaage(activity, mainView, getString(R.string.removed_from_wishlist));
                        }
                        list.set(position, model);
                        synchronized (adapter) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }


            }

            @Override
            public void OnFailureFromServer(String failureMessage) {
                if (context != null) {
                    globalFunctions.displayMessaage(activity, mainView, failureMessage);
                    Log.d(TAG, "Failure : " + failureMessage);
                }

            }

            @Override
            public void OnError(String volleyError) {
                if (context != null) {
                    globalFunctions.displayMessaage(activity, mainView, volleyError);
                    Log.d(TAG, "Error : " + volleyError);
                }

            }
        }, "AddToWishlist");

    }

    @Override
    public void OnSuccess() {

    }

    @Override
    public void OnFailure() {

    }

    /**
     * Inner, non-static class, so it can use the fragment's fields such as globalFunctions. It
     * draws each sort option from its string resource and marks the option passed in as selected.
     */
    public class SortingDialogAdapter extends ArrayAdapter<GlobalVariables.SORTING> {
        public static final String TAG = "SortingDialogAdapter";
        private final Activity activity;
        private final List<GlobalVariables.SORTING> list;
        private final LayoutInflater layoutInflater;
        private final GlobalVariables.SORTING selected;


        public SortingDialogAdapter(Activity context, List<GlobalVariables.SORTING> list, GlobalVariables.SORTING sorting) {
            super(context, R.layout.sort_list_row_item, list);
            this.activity = context;
            this.layoutInflater = context.getLayoutInflater();
            this.list = list;
            this.selected = sorting;

        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final GlobalVariables.SORTING item = list.get(position);

            if (view == null) {
                view = layoutInflater.inflate(R.layout.sort_list_row_item, null);
                final ViewHolder holder = new ViewHolder();

                holder.name_tv = view.findViewById(R.id.sort_list_row_item_name);

                holder.mImgCheck = view.findViewById(R.id.imageView);
                view.setTag(holder);
            }

            mainView = view;
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.name_tv.setText(activity.getString(item.getResource()));

            if (item.equals(selected)) {
                holder.name_tv.setTextColor(activity.getResources().getColor(R.color.ColorPrimary));
                holder.mImgCheck.setVisibility(View.VISIBLE);
            } else {
                holder.name_tv.setTextColor(activity.getResources().getColor(R.color.app_fontColor));
                holder.mImgCheck.setVisibility(View.INVISIBLE);
            }

            // Arabic text is aligned right and every other language left.
            holder.name_tv.setGravity(globalFunctions.getLanguage() == GlobalVariables.LANGUAGE.ARABIC ? Gravity.RIGHT : Gravity.LEFT);
            return view;
        }

        private void showLoading() {
            if (progressActivity != null) {
                progressActivity.showLoading();
            }
        }

        private boolean isLoading() {
            if (progressActivity != null) {
                return progressActivity.isLoadingCurrentState();
            } else {
                return false;
            }
        }

        private void showContent() {
            if (progressActivity != null) {
                progressActivity.showContent();

            }
        }

        private void showErrorPage() {
            if (progressActivity != null) {
                progressActivity.showError(getResources().getDrawable(R.drawable.ic_logo), getString(R.string.noConnection),
                        getString(R.string.noConnectionErrorMessage), getString(R.string.tryAgain), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                index = 0;
                                preLast = 0;
                                dataEnd = false;
                                details = null;
                                loadProducts(context);

                            }
                        });
            }


        }

        private void showEmptyPage() {
            if (progressActivity != null) {
                progressActivity.showEmpty(getResources().getDrawable(R.drawable.ic_logo), getString(R.string.emptyList),
                        getString(R.string.emptyListMessage));
            }

        }

        private void refreshList() {

            if (isAdded() && list != null && listView != null && adapter != null) {
                synchronized (adapter) {
                    adapter.notifyDataSetChanged();
                }
            }

        }

        /**
         * Caches the two child views found at inflation so that reused rows skip findViewById.
         */
        class ViewHolder {

            protected TextView name_tv;


            protected ImageView mImgCheck;

        }
    }
}
