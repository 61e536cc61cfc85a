/*
 * Provides one shared helper object for the app's screens. It keeps session and settings data
 * (profile, cart count, language, banners, categories, login return target, clock offset) as
 * strings and numbers in one private SharedPreferences file, and most getters rebuild model
 * objects from those strings with toObject. It also builds request header maps whose
 * Authentication value is a SHA-1 hex digest of joined fields stamped with server-adjusted UTC
 * time. The remaining helpers format dates, prices and addresses, handle image files and storage
 * folders, and build toolbars, dialogs, snackbars, animations and outgoing intents. The Context
 * captured by the first getInstance call serves every later call.
 */
package sa.seldetro.app.gamingcommerce.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.MainActivity;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.addon.PasswordValidator;
import sa.seldetro.app.gamingcommerce.address.AddressActivity;
import sa.seldetro.app.gamingcommerce.cart_list.CartListActivity;
import sa.seldetro.app.gamingcommerce.confirmed.OrderConfirmedActivity;
import sa.seldetro.app.gamingcommerce.contact.ContactUsActivity;
import sa.seldetro.app.gamingcommerce.forgot_password.ForgotPasswordActivity;
import sa.seldetro.app.gamingcommerce.login.LoginActivity;
import sa.seldetro.app.gamingcommerce.login.LoginWithOtpActivity;
import sa.seldetro.app.gamingcommerce.login.LoginWithPasswordActivity;
import sa.seldetro.app.gamingcommerce.orders.OrderListActivity;
import sa.seldetro.app.gamingcommerce.orders.order_detail.OrderDetailActivity;
import sa.seldetro.app.gamingcommerce.payment.PaymentDetailsActivity;
import sa.seldetro.app.gamingcommerce.product_list.product_detail.ProductDetailActivity;
import sa.seldetro.app.gamingcommerce.profile.EditProfileActivity;
import sa.seldetro.app.gamingcommerce.register.RegisterActivity;
import sa.seldetro.app.gamingcommerce.search.SearchActivity;
import sa.seldetro.app.gamingcommerce.services.model.AddressModel;
import sa.seldetro.app.gamingcommerce.services.model.CategoryListModel;
import sa.seldetro.app.gamingcommerce.services.model.CityModel;
import sa.seldetro.app.gamingcommerce.services.model.KeyValueListModel;
import sa.seldetro.app.gamingcommerce.services.model.NotificationSettingsModel;
import sa.seldetro.app.gamingcommerce.services.model.OfferPriceModel;
import sa.seldetro.app.gamingcommerce.services.model.ProductModel;
import sa.seldetro.app.gamingcommerce.services.model.ProfileModel;
import sa.seldetro.app.gamingcommerce.settings.SettingsView;
import sa.seldetro.app.gamingcommerce.view.AlertDialog;
import sa.seldetro.app.gamingcommerce.view.ProgressDialog;
import sa.seldetro.app.gamingcommerce.webview.WebviewActivity;
import sa.seldetro.app.gamingcommerce.wish_list.WishListActivity;

/**
 * A single instance is created lazily by getInstance; its fields, the progress dialog and the
 * preference editor, are shared by every screen that uses it.
 */
public class GlobalFunctions {

    public String TAG = "GlobalFunctions";
    //Global Variable Class
    GlobalVariables globalVariables = AppController.getInstance().getGlobalVariables();
    /**
     * Set once by the first getInstance call and never replaced afterwards.
     */
    private static GlobalFunctions instance = null;
    /**
     * Static so that the static getColor can use it too; it comes from the first getInstance
     * caller, and the preference getters refill it from MainActivity.mainContext when it is null.
     */
    private static Context context;
    /**
     * Reassigned on every preference read or write, so it always holds the most recently fetched
     * handle to the single preference file.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * The one progress dialog shared by all screens; hideProgress sets it back to null so that the
     * next showProgress builds a new one for the calling activity.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Generated once per instance, so within one process every call to getUniqueID that finds no
     * stored GUID stores this same value.
     */
    private final String uniqueID = UUID.randomUUID().toString();

    //Make this class singlton
    private GlobalFunctions(Context ctx) {
        // The context argument to any later getInstance call is ignored, because only this
        // constructor assigns it.
        context = ctx;
    }

    //get instance of global functions
    public static GlobalFunctions getInstance(Context ctx) {
        // Lazy creation with no locking; the first caller's Context becomes the static context.
        if (instance == null) {
            instance = new GlobalFunctions(ctx);
        }
        return instance;
    }


    /**
     * longTimeStamp is in seconds, so it is multiplied by 1000 to get the milliseconds that Date
     * expects; the 1000L literal makes the product a long.
     */
    public String getDatefromTimestamp(long longTimeStamp, String dateFormat, Locale locale) {
        Date date = new Date(longTimeStamp * 1000L);
        Log.d(TAG, "Date:" + date.getDate());
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, locale);
        return sdf.format(date);
    }

    /**
     * Same seconds-to-milliseconds step as getDatefromTimestamp, only the pattern differs, so a
     * caller can split one instant into separate date and time strings.
     */
    public String getTimefromTimestamp(long longTimeStamp, String timeFormat, Locale locale) {
        Date date = new Date(longTimeStamp * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat, locale);
        return sdf.format(date);
    }

    public int getCurrentYear() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.YEAR);
    }

    /**
     * Returns device time in seconds minus the offset saved by setTimeDifference, which
     * approximates the server's clock. Example: device 1000 and server 940 give a stored offset of
     * 60; later, device time 1100 returns 1040. With no stored offset the value is 0 and raw
     * device time comes back.
     */
    public long getCurrentTimestamp() {
        Long timeStamp = System.currentTimeMillis() / 1000;

        long differetTime = getSharedPreferenceLong(globalVariables.SHARED_PREFERENCE_TIME_DIFFERENCE);

        timeStamp = timeStamp - differetTime;

        Log.d(TAG, "CurrentTimestamp : " + timeStamp);

        Log.d(TAG, "CurrentTimestamp elapsed: " + SystemClock.elapsedRealtime());
        return timeStamp;
    }

    /**
     * timestamp1 is divided by 1000 and timestamp2 is not, so timestamp1 is taken in milliseconds
     * and timestamp2 in seconds. Example: 7,200,000 and 3600 give 3600 seconds, which is 60
     * minutes and 1 hour, so the result is "1 Hour". It returns null when the gap is under one
     * minute or negative.
     */
    public String getTimeDifference(long timestamp1, long timestamp2) {

        String timeTextString = null;
        // Integer division truncates at each step, so 119 minutes reports "1 Hour" and 47 hours
        // reports "1 Day".
        int timeDiff = (int) ((timestamp1 / 1000 - timestamp2) / 60);
        int timeDiffHour = timeDiff / 60, timeDiffDay = timeDiffHour / 24;

        Log.d("getTimeDifference", timestamp1 + "--" + timestamp2);
        Log.d("getTimeDifference", timeDiff + "--" + timeDiffHour + "--" + timeDiffDay);

        if (timeDiffDay > 0)
            timeTextString = "" + timeDiffDay + (timeDiffDay > 1 ? " Days" : " Day");

        else if (timeDiffHour > 0)
            timeTextString = "" + timeDiffHour + (timeDiffHour > 1 ? " Hours" : " Hour");

        else if (timeDiff > 0)
            timeTextString = "" + timeDiff + (timeDiff > 1 ? " Minutes" : " Minute");
        return timeTextString;
    }

    /**
     * Rounds up first, then groups digits the English way: 1234.2 becomes 1235 and then "1,235".
     * If that fails, the fallback prints the unrounded value with no decimals and no grouping.
     */
    public String getPriceStringFromDecimal(double priceValue) {
        String priceText;
        try {
            int roundedPrice = getRoundoffFromDecimal(priceValue);
            priceText = NumberFormat.getInstance(Locale.ENGLISH).format(roundedPrice);
        } catch (Exception e) {
            priceText = String.format("%.0f", priceValue);
        }

        return priceText;
    }

    /**
     * Math.ceil always rounds toward positive infinity: 4.01 becomes 5 and -4.5 becomes -4. The
     * cast to int clamps values beyond the int range to Integer.MIN_VALUE or MAX_VALUE.
     */
    public int getRoundoffFromDecimal(double priceValue) {
        priceValue = Math.ceil(priceValue);
        return (int) priceValue;
    }

    //get the discount String
    public String getDiscountString(OfferPriceModel offerPriceModel, String currency) {

        //Check the price object is null or not
        if (offerPriceModel != null) {

            //get the discount value
            String value = getRoundoffFromDecimal(offerPriceModel.getDiscountValue()) + "";

            //check the discount value is percentage
            if (offerPriceModel.getDiscountType() == STATUS.DISCOUNT_TYPE.PERCENTAGE) {

                //return the percentage string
                return context.getString(R.string.discount_percentage_offer, value);
            } else

            //check the discount value is price
            if (offerPriceModel.getDiscountType() == STATUS.DISCOUNT_TYPE.PRICE) {

                //return the price string
                try {
                    // The format arguments are the currency first and then the value; any
                    // formatting exception is swallowed and control falls through to return null.
                    return context.getString(R.string.discount_price_offer, currency, value);
                } catch (Exception e) {
                }
            }
        }

        //return null if no discount applies
        return null;
    }


    /**
     * Groups digits in US style, for example 1234567 becomes "1,234,567".
     */
    public String getValueStringFromInteger(int value) {

        try {
            return NumberFormat.getNumberInstance(Locale.US).format(value);
        } catch (Exception e) {
            return String.format("%.0f", Integer.valueOf(value));
        }
    }

    /**
     * Returns null when no city has been saved; otherwise it rebuilds a CityModel from its stored
     * string form.
     */
    public CityModel getCityDetail() {
        //Get City SharedPreference
        String savedcity = getSharedPreferenceString(globalVariables.SHARED_PREFERENCE_CITY_MODEL);

        CityModel cityModel = null;

        if (savedcity != null) {
            cityModel = new CityModel();
            cityModel.toObject(savedcity);
        }
        return cityModel;
    }

    /**
     * Any existing file is deleted first so the new PNG fully replaces it. Write errors are
     * printed and not thrown, so the caller cannot tell whether the save worked.
     */
    public void saveProfilePicture(String folderName, String fileName, Bitmap bmp) {

        File file = getProfilePicturePath(folderName, fileName);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally so the file handle is released even when compress
            // throws.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports true when either the GPS provider or the network provider is on; a provider whose
     * check throws counts as off.
     */
    public boolean isGPSEnabled() {

        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        if (gps_enabled || network_enabled) {
            return true;
        }

        return false;
    }

    /**
     * Decodes Base64 with default flags and reads the bytes as UTF-8.
     */
    public String getStringFromBase64(String result) {
        byte[] data = Base64.decode(result, Base64.DEFAULT);
        String text = null;
        try {
            text = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Asks the Geocoder for one match and joins admin area, locality and first address line as
     * "area, city, line". A missing part is concatenated as the text "null". Returns null when
     * there is no match or the lookup throws IOException.
     */
    public String getLocationfromLatLng(Activity context, double latitude, double longitude) {

        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        String location = null;
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (!addresses.isEmpty()) {
                String addressText = addresses.get(0).getAddressLine(0);
                String city = addresses.get(0).getLocality();
                String area = addresses.get(0).getAdminArea();
                location = area + ", " + city + ", " + addressText;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return location;
    }

    /**
     * Same single-result lookup as getLocationfromLatLng, returning the raw Address, or null on no
     * match or IOException.
     */
    public Address getAddressfromLatLng(Activity context, double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        Address location = null;
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (!addresses.isEmpty())
                location = addresses.get(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return location;
    }

    /**
     * Returns null for a null Address. Otherwise it copies coordinates, uses the locality as the
     * city or the sub-admin area when the locality is missing, uses the feature name as the name
     * only when present, and stores the first address line as the address.
     */
    public AddressModel getAddressModelFromAdderess(Address address) {

        AddressModel addressModel = null;

        if (address != null) {
            addressModel = new AddressModel();

            String addressLine0 = null, addressLine1 = null, addressLine2 = null, addressLine3 = null;

            if (address.getAddressLine(0) != null)
                addressLine0 = address.getAddressLine(0);

            if (address.getAddressLine(1) != null)
                addressLine1 = address.getAddressLine(1);

            if (address.getAddressLine(2) != null)
                addressLine2 = address.getAddressLine(2);

            if (address.getAddressLine(3) != null)
                addressLine3 = address.getAddressLine(3);


            addressModel.setLongitude(address.getLongitude());
            addressModel.setLatitude(address.getLatitude());

            String addressAreaCity = (address.getLocality() != null) ? address.getLocality() : address.getSubAdminArea();

            addressModel.setCity(addressAreaCity);

            if (address.getFeatureName() != null)
                addressModel.setName(address.getFeatureName());

            addressModel.setAddress(addressLine0);
        }


        return addressModel;
    }

    /**
     * Joins the address and city with ", ", skipping any that is null, empty or the literal "null"
     * in any case. Example: "Road 5" and "Jeddah" give "Road 5, Jeddah"; an empty address gives
     * just "Jeddah"; if both are skipped the result is null.
     */
    public String getAddressTextFromModelExcludingNameAndAddresswithComma(Context context, AddressModel addressModel) {

        String address = null;

        if (addressModel.getAddress() != null && !addressModel.getAddress().equalsIgnoreCase("null") && !addressModel.getAddress().equals("")) {
            address = addressModel.getAddress();
        }

        if (addressModel.getCity() != null && !addressModel.getCity().equalsIgnoreCase("null") && !addressModel.getCity().equals("")) {
            address = (address == null) ? addressModel.getCity() : address + ", " + addressModel.getCity();
        }

        return address;
    }


    public void setMargin() {

    }

    /**
     * Reads the file from the same per-folder path that saveProfilePicture writes. BitmapFactory
     * returns null when the file is missing or cannot be decoded.
     */
    public Bitmap getProfilePicture(String folderName, String fileName) {

        File file = getProfilePicturePath(folderName, fileName);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(file.getPath(), options);

    }

    /**
     * Deletes the file only when it exists.
     */
    public void deleteProfilePicture(String folderName, String fileName) {
        File file = getProfilePicturePath(folderName, fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Resolves the path under the app's private files directory and creates folderName there if
     * needed. mkdir makes a single level, so folderName must not need missing parent folders.
     */
    public File getProfilePicturePath(String folderName, String fileName) {
        File folder = new File(context.getFilesDir(), folderName);
        if (!folder.exists()) {
            folder.mkdir();
        }
        return new File(folder, fileName);
    }

    /**
     * Multiplies by screen density and adds 0.5 before truncating, which rounds to the nearest
     * pixel. Example: 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75, so 26 pixels.
     */
    public int convertDPtoPixels(int dps) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dps * scale + 0.5f);
    }

    /**
     * On emulated storage it returns null when the external root reports no free space; on
     * non-emulated storage it returns the external root without checking space.
     */
    public File getExternalStorageDirectory() {
        File file = null;
        if (Environment.isExternalStorageEmulated()) {
            file = new File(Environment.getExternalStorageDirectory().toString());
            if (file.getFreeSpace() <= 0) {
                file = null;
            }
        } else {
            file = new File(Environment.getExternalStorageDirectory().toString());
        }
        return file;
    }


    /**
     * On non-emulated storage it uses the data directory; on emulated storage it returns the same
     * external root as getExternalStorageDirectory.
     */
    public File getInternalStorageDirectory() {
        File file = null;
        if (!Environment.isExternalStorageEmulated()) {
            file = new File(Environment.getDataDirectory().toString());
        } else {
            file = new File(Environment.getExternalStorageDirectory().toString());
        }
        return file;
    }

    /**
     * Looks up the file path in the MediaStore DATA column of the first row. Any failure,
     * including a null cursor or an empty result, falls back to the Uri's own path.
     */
    public String getRealPathFromURI(Uri contentUri) {
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            return contentUri.getPath();
        }
    }

    /**
     * Picks external storage when available and internal storage otherwise, then builds
     * <root>/<app_name>/Images, creating all missing folders with mkdirs before returning the file
     * inside it.
     */
    public File getImageFilePath(String imageName) {
        String folder = (getExternalStorageDirectory() == null) ?
                getInternalStorageDirectory().toString() : getExternalStorageDirectory().toString();

        folder += "/" + context.getResources().getString(R.string.app_name) + "/Images";
        File rootDir = new File(folder);
        if (!rootDir.exists())
            rootDir.mkdirs();

        File sdCard = new File(rootDir, imageName);

        Log.d(TAG, "SDCARD : " + sdCard.toString());

        return sdCard;
    }

    /**
     * Builds "release(sdk),manufacturer(model)", for example "8.0(26),Maker(Model)".
     */
    public String getDevice() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String version = Build.VERSION.RELEASE;
        int version_number = Build.VERSION.SDK_INT;
        return version + "(" + version_number + ")" + "," + manufacturer + "(" + model + ")";
    }

    /**
     * Clears the same <app_name>/Images folders that getImageFilePath fills, under both storage
     * roots. Only direct children are removed, and File.delete does nothing to a subfolder that
     * still has contents.
     */
    public void deleteTempImages() {
        String folder = getExternalStorageDirectory().toString() + "/" + context.getResources().getString(R.string.app_name) + "/Images";
        String folder1 = getInternalStorageDirectory().toString() + "/" + context.getResources().getString(R.string.app_name) + "/Images";

        File extfolder = new File(folder);
        if (extfolder.isDirectory()) {
            String[] children = extfolder.list();
            // list() returns null when the folder cannot be read, so the loop is skipped in that
            // case.
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    new File(extfolder, children[i]).delete();
                }
            }
        }
        File instfolder = new File(folder1);
        if (instfolder.isDirectory()) {
            String[] children = instfolder.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    new File(instfolder, children[i]).delete();
                }
            }
        }
    }

    /**
     * Returns the stored GUID. On the first call after a fresh install or after
     * removeSharedPreferenceAll, it stores and returns this instance's random UUID instead.
     */
    public String getUniqueID() {
        String deviceID = getSharedPreferenceString(globalVariables.SHARED_PREFERENCE_GUID);
        if (deviceID == null) {
            setSharedPreferenceString(globalVariables.SHARED_PREFERENCE_GUID, uniqueID);
            deviceID = uniqueID;
        }
        Log.d(TAG, "UUID : " + deviceID);
        return deviceID;
    }

    /**
     * Wipes every key in the app's preference file, including the GUID and language.
     * logoutApplication restores the language afterwards.
     */
    public void removeSharedPreferenceAll() {
        sharedPreferences = context.getSharedPreferences(globalVariables.SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Reads the platform's status_bar_height dimension; returns 0 when the resource id is not
     * found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Resolves actionBarSize from the shared context's theme and converts it to pixels; returns 0
     * when the attribute does not resolve.
     */
    public int getToolBarHeight() {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        return actionBarHeight;
    }

    /**
     * Sets or clears only the translucent-status bit and leaves all other window flags unchanged.
     * Below KitKat it does nothing.
     */
    public void setTranslucentStatusFlag(Window window, boolean on) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            window.setAttributes(winParams);
        }
    }

    /**
     * Sets up a screen's toolbar with its title and a back button, drawn under a transparent
     * status bar as the app's screens show it.
     */
    public void setBackToolbar(final AppCompatActivity activity, String title) {
        Toolbar toolbar = activity.findViewById(R.id.tool_bar);
        ImageView tool_bar_logo = activity.findViewById(R.id.tool_bar_logo);
        // Top padding equal to the status bar height keeps the toolbar contents below the status
        // bar, because the flags set at the end of this method let the layout draw behind it.
        toolbar.setPadding(0, getStatusBarHeight(), 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(title);
        tool_bar_logo.setImageResource(R.drawable.ic_menu_back);
        // The built-in title is blanked and hidden so that only the custom toolbar_title view
        // shows the text.
        toolbar.setTitle("");
        tool_bar_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);

        Window window = activity.getWindow();
        // Only API 19 and 20 use the translucent flag. From Lollipop the flag is cleared again,
        // because a window with FLAG_TRANSLUCENT_STATUS ignores setStatusBarColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            setTranslucentStatusFlag(window, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTranslucentStatusFlag(window, false);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Puts the cart badge into a screen's menu: a tap opens the cart, or the login for a guest.
     * Returns the badge layout, which the screen keeps for its static setCartCount.
     */
    public RelativeLayout setCartMenu(final Activity activity, Menu menu) {
        // Clearing the menu first stops items from piling up when the options menu is rebuilt.
        menu.clear();
        activity.getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item_cart = menu.findItem(R.id.action_cart);
        MenuItemCompat.setActionView(item_cart, R.layout.actionbar_badge_cart_layout);
        RelativeLayout cart_notification_layout = (RelativeLayout) MenuItemCompat.getActionView(item_cart);
        cart_notification_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoggedIn()) {
                    activity.startActivity(new Intent(activity, CartListActivity.class));
                } else {
                    // Guests go to login with CART as the return type and no product.
                    activity.startActivity(LoginActivity.newInstance(activity, GlobalVariables.LOGIN_RETURN_TYPE.CART, null));
                }
            }
        });
        return cart_notification_layout;
    }

    /** Shows the count on a screen's cart badge, hidden at 0; nothing while the screen has no badge. */
    public static void showCartCount(Activity activity, View cart_notification_layout, final int count) {
        // Does nothing while the screen has no badge view or no activity.
        if (cart_notification_layout != null && activity != null) {
            final TextView tv = cart_notification_layout.findViewById(R.id.actionbar_badge_cart_textview);
            // The update is posted to the UI thread so that callers on any thread can use it. Only
            // exactly 0 hides the badge; setCartCount clamps negative counts to 0 before they
            // reach here.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (count == 0) {
                        tv.setVisibility(View.GONE);
                    } else {
                        tv.setVisibility(View.VISIBLE);
                        tv.setText("" + count);
                    }
                }
            });
        }
    }

    /**
     * Requires the whole string to match the platform email pattern.
     */
    public boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Delegates entirely to PasswordValidator.validate.
     */
    public boolean isPasswordValid(String password) {
        PasswordValidator validator = new PasswordValidator();
        if (validator.validate(password)) {
            return true;
        }
        return false;
    }

    /**
     * Returns 0 when the integer resource is missing or cannot be read.
     */
    public int getIntResource(int key) {
        try {
            return context.getResources().getInteger(key);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Null fails. The length must lie between the mobile_min_length and mobile_max_length
     * resources, inclusive, before the platform phone pattern is tried. If both resources are
     * missing they read as 0, so any non-empty input fails.
     */
    public final boolean isPhoneNumberValid(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            if (target.length() < getIntResource(R.integer.mobile_min_length) ||
                    target.length() > getIntResource(R.integer.mobile_max_length)) {
                return false;
            } else {
                return Patterns.PHONE.matcher(target).matches();
            }
        }
    }

    /**
     * True only while the shared dialog exists and is on screen.
     */
    public boolean isShowingProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Dismisses the dialog and drops the reference only if it is showing; a dialog that was
     * created but not shown is kept and reused.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Reuses the existing dialog if there is one and only updates its message. It is always
     * non-cancelable, so it stays until hideProgress. Exceptions from show are printed and not
     * thrown.
     */
    public void showProgress(Activity activity, @Nullable String Message) {
        if (activity != null) {

            try {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(activity);
                }
                progressDialog.setMessage(Message);
                progressDialog.setIsCancelable(false);
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Rotates from 0 to the given angle around the view's centre. loop is used as the duration in
     * milliseconds, and fillAfter keeps the final angle after the animation ends.
     */
    public RotateAnimation rotateAnimation(float angles, int loop) {
        RotateAnimation rotate = new RotateAnimation(0, angles, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(loop);
        rotate.setFillAfter(true);
        return rotate;
    }

    /**
     * Every preference write goes to the one file named by SHARED_PREFERENCE_KEY and is saved
     * synchronously with commit. A null value removes the key, which setLoginType relies on.
     */
    public void setSharedPreferenceString(String key, String value) {
        sharedPreferences = context.getSharedPreferences(globalVariables.SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Same file and synchronous commit as the string writer, stored as a long.
     */
    public void setSharedPreferenceLong(String key, long value) {
        sharedPreferences = context.getSharedPreferences(globalVariables.SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();

    }

    /**
     * Removes a single key and commits at once.
     */
    public void removeSharedPreferenceKey(String key) {

        sharedPreferences = context.getSharedPreferences(globalVariables.SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.remove(key);
        editor.commit();

    }


    /**
     * Returns null when the key is absent, as opposed to the empty string for a stored "". The
     * model getters rely on null to mean nothing is saved.
     */
    public String getSharedPreferenceString(String key) {


        // Falls back to the main activity's context when no context has been captured yet.
        if (context == null)
            context = MainActivity.mainContext;

        sharedPreferences = context.getSharedPreferences(globalVariables.SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE);
        String value = null;
        if (sharedPreferences.contains(key)) {
            value = sharedPreferences.getString(key, "");
        }
        return value;


    }

    /**
     * Returns 0 when the key is absent, which getCurrentTimestamp treats as no clock offset.
     */
    public long getSharedPreferenceLong(String key) {

        if (context == null)
            context = MainActivity.mainContext;

        sharedPreferences = context.getSharedPreferences(globalVariables.SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE);
        long value = 0;
        if (sharedPreferences.contains(key)) {
            value = sharedPreferences.getLong(key, 0);
        }
        return value;

    }

    /**
     * Returns null when no banner list is stored; otherwise it rebuilds the list from its saved
     * string form.
     */
    public KeyValueListModel getBannerDetails() {

        //Get Banner SharedPreference
        String savedBanner = getSharedPreferenceString(globalVariables.SHARED_PREFERENCE_BANNER);

        KeyValueListModel bannerModel = null;

        if (savedBanner != null) {
            bannerModel = new KeyValueListModel();
            bannerModel.toObject(savedBanner);
        }
        return bannerModel;
    }

    /**
     * Stores the model's toString form; getCategoryDetails reverses it with toObject.
     */
    public void setCategoryDetails(CategoryListModel categoryListModel) {
        setSharedPreferenceString(globalVariables.SHARED_PREFERENCE_CATEGORIES, categoryListModel.toString());
    }

    public void removeCategoryDetails() {
        removeSharedPreferenceKey(globalVariables.SHARED_PREFERENCE_CATEGORIES);
    }

    /**
     * Returns null when nothing is cached, so callers can tell that the categories need to be
     * fetched.
     */
    public CategoryListModel getCategoryDetails() {
        String categoryDetails = getSharedPreferenceString(globalVariables.SHARED_PREFERENCE_CATEGORIES);
        if (categoryDetails != null) {
            CategoryListModel categoryListModel = new CategoryListModel();
            categoryListModel.toObject(categoryDetails);
            return categoryListModel;
        }

        return null;
    }

    /**
     * Stores the banner list in the string form that getBannerDetails reads back.
     */
    public void setBannerDetails(KeyValueListModel keyValueListModel) {
        setSharedPreferenceString(globalVariables.SHARED_PREFERENCE_BANNER, keyValueListModel.toString());
    }

    public void removeBannerDetails() {
        removeSharedPreferenceKey(globalVariables.SHARED_PREFERENCE_BANNER);
    }

    /**
     * The token and cookie come straight from preferences, so the map holds null for either one
     * that was never saved.
     */
    public Map<String, String> getTokenHeader() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("X-CSRF-Token", this.getSharedPreferenceString(globalVariables.SHARED_PREFERENCE_TOKEN));
        params.put("Content-Type", "application/json; charset=utf-8");
        params.put("Cache-Control", "no-cache");
        params.put("Cookie", this.getSharedPreferenceString(globalVariables.SHARED_PREFERENCE_COOKIE));
        return params;
    }

    /**
     * Gives the discount as a whole-number percent, truncated. Example: 300 and 199 give 101/300 ×
     * 100 = 33.67, so 33. An offer price at or above the price gives 0.
     */
    public int getOfferPercentage(Double price, Double offerPrice) {
        int percentage = 0;
        if (price > offerPrice) {
            percentage = (Double.valueOf(((price - offerPrice) / price) * 100)).intValue();
        }
        return percentage;
    }

    public String getToken() {
        return getSharedPreferenceString(globalVariables.SHARED_PREFERENCE_TOKEN);
    }

    public String getUserID() {
        return getSharedPreferenceString(globalVariables.SHARED_PREFERENCE_USERID);
    }

    public String getUserToken() {
        return getSharedPreferenceString(globalVariables.SHARED_PREFERENCE_GCM_TOKEN);
    }

    /**
     * Uses the stored token, and falls back to the device GUID when the token is missing or is the
     * literal text "null".
     */
    public String getWishlistORCartID() {
        String easyAskUserID = getToken();
        if ((easyAskUserID == null) || easyAskUserID.equalsIgnoreCase("null")) {
            easyAskUserID = getUniqueID();
        }
        return easyAskUserID;
    }

    /**
     * false joins the local-pattern date and time of the server-adjusted clock with no separator;
     * true uses the UTC pattern from getUTCTime.
     */
    public String getAuthenticationDateString(boolean useUTC) {
        String authDate = null;
        if (!useUTC) {
            authDate = getDatefromTimestamp(getCurrentTimestamp(), globalVariables.AUTHENTICATION_DATE_FORMAT, Locale.ENGLISH) + getTimefromTimestamp(getCurrentTimestamp(), globalVariables.AUTHENTICATION_TIME_FORMAT, Locale.ENGLISH);
        } else {
            authDate = getUTCTime(Locale.ENGLISH);
        }
        return authDate;
    }

    /**
     * Returns the same constant that getAuthenticationPassword puts second in the text it hashes;
     * getAutherization places it first in its value.
     */
    public String getAuthenticationUsername() {
        return "AUTH_USERNAME_PLACEHOLDER";
    }

    /**
     * True once a push token has been stored under SHARED_PREFERENCE_GCM_TOKEN.
     */
    public boolean isGCM_Regestered() {
        return getUserToken() != null;
    }

    /**
     * Writes each byte as two lowercase hex digits, high nibble first. The loop runs twice per
     * byte, first with the high nibble and then with the low one. Example: byte 0xA5, which is
     * -91, gives (0xFFFFFFA5 >>> 4) & 0x0F = 0xA and then 0x5, so "a5".
     */
    private String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (byte aData : data) {
            int halfbyte = (aData >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
                halfbyte = aData & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }

    /**
     * Stores device seconds minus the given server seconds; getCurrentTimestamp subtracts this
     * offset later. Example: device 1000 and server 940 store 60.
     */
    public void setTimeDifference(long timestamp) {
        long systemTime = System.currentTimeMillis() / 1000;
        long difftime = systemTime - timestamp;
        Log.d("Time Difference", "SystemTime : " + systemTime);
        Log.d("Time Difference", "TimeStamp : " + timestamp);
        Log.d("Time Difference", "DiffTime : " + difftime);
        setSharedPreferenceLong(globalVariables.SHARED_PREFERENCE_TIME_DIFFERENCE, difftime);
    }

    /**
     * Formats the server-adjusted instant in the UTC zone with ENCRYPTION_TIME_FORMAT_UTC.
     */
    public String getUTCTime(Locale locale) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(globalVariables.ENCRYPTION_TIME_FORMAT_UTC, locale);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(getUTCCalender());
    }

    /**
     * Parses with a 12-hour hh field in the default, lenient mode, then outputs day, short month,
     * weekday and year in the default locale. Returns null when parsing fails.
     */
    public String getConvertedDate(String dateTime) {
        String date = null;
        try {
            Date date1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(dateTime);
            date = new SimpleDateFormat("dd MMM, EEE yyyy").format(date1);
            System.out.println(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Parses a 24-hour time and outputs a 12-hour clock with an AM/PM marker, for example 14:05:00
     * becomes "02:05 PM" in an English locale. Returns null on failure.
     */
    public String getConvertedTime(String dateTime) {
        String time = null;
        try {
            Date date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime);
            time = new SimpleDateFormat("hh:mm aa").format(date1);
            System.out.println(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Same input and output patterns as getConvertedDate.
     */
    public String getDateForamt(String dateTime) {
        String monthNamefirst = null;
        try {
            Date date1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(dateTime);
            monthNamefirst = new SimpleDateFormat("dd MMM, EEE yyyy").format(date1);
            System.out.println(monthNamefirst);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return monthNamefirst;
    }

    /**
     * Same parse as getConvertedDate but outputs short month, day and year.
     */
    public String getDateYearForamt(String dateTime) {
        String monthNamefirst = null;
        try {
            Date date1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(dateTime);
            monthNamefirst = new SimpleDateFormat("MMM dd, yyyy").format(date1);
            System.out.println(monthNamefirst);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return monthNamefirst;
    }

    /**
     * Static, so it depends on the static context already having been set by getInstance. From API
     * 23 it uses Context.getColor, and on older versions the Resources method.
     */
    public static int getColor(int id) {
        int version = Build.VERSION.SDK_INT;
        return version >= Build.VERSION_CODES.M ? context.getColor(id) : context.getResources().getColor(id);
    }

    /**
     * Milliseconds of the server-adjusted clock; the last three digits are always 0 because
     * getUTCCalender works from whole seconds.
     */
    public long getUTCTimeStamp() {
        return getUTCCalender().getTime();
    }

    /**
     * The server-adjusted clock in seconds, the same value getCurrentTimestamp returns.
     */
    public long getUTCTimeStampInSec() {
        return getUTCCalender().getTime() / 1000;
    }

    /**
     * A null title becomes the app name. The dialog is non-cancelable, so only the OK button
     * closes it.
     */
    public void displayErrorMessaagePopUp(Activity activity, String title, String message) {

        if (title == null) {
            title = context.getString(R.string.app_name);
        }

        final AlertDialog alertDialog = new AlertDialog(activity);
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.app_icon);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(context.getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Identical in behaviour to displayErrorMessaagePopUp.
     */
    public void displayMessaagePopUp(Activity activity, String title, String message) {

        if (title == null) {
            title = context.getString(R.string.app_name);
        }

        final AlertDialog alertDialog = new AlertDialog(activity);
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.app_icon);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(context.getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Takes the text between the first "(" and ")" and parses each comma-separated part. Example:
     * "rgb(10,20,30)" gives {10, 20, 30}. Spaces around a number make parseInt throw, so "rgb(10,
     * 20, 30)" gives the fallback.
     */
    public int[] getRGBColors(String rgb_colors) {
        try {
            rgb_colors = rgb_colors.substring(rgb_colors.indexOf("(") + 1, rgb_colors.indexOf(")"));
            String[] rgb = rgb_colors.split(",");
            int[] colors = new int[rgb.length];
            for (int i = 0; i < rgb.length; i++) {
                colors[i] = Integer.parseInt(rgb[i]);
            }
            return colors;
        } catch (Exception e) {

        }
        // The fallback is a one-element array holding 0, not an array of three.
        return new int[1];
    }

    /**
     * Builds a Date from getCurrentTimestamp, so it carries the server offset and has whole-second
     * precision.
     */
    public Date getUTCCalender() {
        Calendar mCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        mCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        mCalendar.setTimeInMillis(getCurrentTimestamp() * 1000);
        Log.d(TAG, "CurrentTimestamp elapsed: " + SystemClock.elapsedRealtime());
        return mCalendar.getTime();

    }

    /**
     * Joins the argument, two constants and the current UTC date string with "|", hashes the
     * result with SHA-1 and returns it as lowercase hex, 40 characters for the 20-byte digest. The
     * value changes whenever the formatted time changes.
     */
    public String getAuthenticationPassword(String password) {

        String separator = "|";

        String textToConvert = password + separator + "AUTH_USERNAME_PLACEHOLDER" + separator + "AUTH_SECRET_PLACEHOLDER" + separator + getAuthenticationDateString(true);

        MessageDigest md;
        byte[] buffer;

        // an all-zero buffer is hashed into the result if digesting fails
        buffer = new byte[40];

        try {
            md = MessageDigest.getInstance("SHA-1");

            md.update(textToConvert.getBytes("UTF-8"), 0, textToConvert.length());
            buffer = md.digest();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return convertToHex(buffer);
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns 32 hex characters;
     * returns "" if MD5 is unavailable.
     */
    public String md5(String s) {

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            return convertToHex(messageDigest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds "constant hash date id" separated by spaces. The id is the token, or the device GUID
     * when no token is stored. Unlike getWishlistORCartID, a stored literal "null" is used as it
     * is.
     */
    public String getAutherization(String password) {

        String easyAskUserID = getToken();

        if (easyAskUserID == null) {
            easyAskUserID = getUniqueID();
        }

        return getAuthenticationUsername() + " " + getAuthenticationPassword(password) + " " + getAuthenticationDateString(true) + " " + easyAskUserID;
    }

    /**
     * Clamps negatives to 0 (for example -3 becomes 0), saves the count as a string for
     * getCartCount, and then pushes it to each screen's static setCartCount.
     */
    public void setCartCount(int count) {
        count = (count <= 0) ? 0 : count;
        this.setSharedPreferenceString(globalVariables.SHARED_PREFERENCE_CART_COUNT, count + "");
        MainActivity.setCartCount(count);
        OrderListActivity.setCartCount(count);
        OrderDetailActivity.setCartCount(count);
        SettingsView.setCartCount(count);
        ContactUsActivity.setCartCount(count);
        WishListActivity.setCartCount(count);
        ProductDetailActivity.setCartCount(count);

    }

    public void setNotificationSettings(NotificationSettingsModel notificationSettingsModel) {
        this.setSharedPreferenceString(globalVariables.SHARED_PREFERENCE_NOTIFICATION_SETTINGS, notificationSettingsModel.toString());
    }

    /**
     * Never returns null: with nothing stored, the caller gets a freshly constructed model.
     */
    public NotificationSettingsModel getNotificationSettings() {

        String notificationSettings = this.getSharedPreferenceString(globalVariables.SHARED_PREFERENCE_NOTIFICATION_SETTINGS);

        NotificationSettingsModel notificationSettingsModel = new NotificationSettingsModel();

        if (notificationSettings != null) {
            notificationSettingsModel.toObject(notificationSettings);
        }

        return notificationSettingsModel;
    }

    /**
     * Stores "1" or "0" and updates the main screen's indicator.
     */
    public void setNotification(boolean notification) {
        this.setSharedPreferenceString(globalVariables.SHARED_PREFERENCE_NOTIFICATION_COUNT, notification ? "1" : "0");
        MainActivity.setNotification(notification);
    }

    /**
     * True for any stored value other than "0"; false when nothing is stored.
     */
    public boolean getNotificationCount() {

        String count = this.getSharedPreferenceString(globalVariables.SHARED_PREFERENCE_NOTIFICATION_COUNT);

        if (count == null) {
            return false;
        }

        if (count.equals("0")) {
            return false;
        }

        return true;
    }

    /**
     * Returns 0 when nothing is stored. The value is parsed without a try, so it relies on
     * setCartCount having written a plain integer.
     */
    public int getCartCount() {
        String countString = this.getSharedPreferenceString(globalVariables.SHARED_PREFERENCE_CART_COUNT);
        int count = 0;
        if (countString == null) {
            return 0;
        }
        // Clamped again so a negative stored value never reaches callers.
        count = Integer.parseInt(countString);
        count = (count < 0) ? 0 : count;
        return count;
    }

    public void setProfile(ProfileModel profileModel) {
        this.setSharedPreferenceString(globalVariables.SHARED_PREFERENCE_PROFILE, profileModel.toString());
    }

    public ProfileModel getProfile() {

        String profileString = this.getSharedPreferenceString(globalVariables.SHARED_PREFERENCE_PROFILE);
        ProfileModel profileModel = null;
        if (profileString != null) {
            profileModel = new ProfileModel();
            profileModel.toObject(profileString);
        }
        return profileModel;
    }

    /**
     * Passing null for either argument removes that key, because a null string write removes the
     * key. The product is stored next to the type so the login flow can read both back.
     */
    public void setLoginType(GlobalVariables.LOGIN_RETURN_TYPE type, ProductModel productModel) {
        if (type != null) {
            this.setSharedPreferenceString(globalVariables.SHARED_PREFERENCE_SELECTED_LOGIN_TYPE, type.toString());
        } else {
            this.setSharedPreferenceString(globalVariables.SHARED_PREFERENCE_SELECTED_LOGIN_TYPE, null);
        }
        getLoginType();
        if (productModel != null) {
            this.setSharedPreferenceString(globalVariables.SHARED_PREFERENCE_SELECTED_LOGIN_PRODUCT_MODEL, productModel.toString());
        } else {
            this.setSharedPreferenceString(globalVariables.SHARED_PREFERENCE_SELECTED_LOGIN_PRODUCT_MODEL, null);
        }
    }

    /**
     * Defaults to HOME when nothing is stored or when the stored text cannot be converted.
     */
    public GlobalVariables.LOGIN_RETURN_TYPE getLoginType() {

        String loginType = this.getSharedPreferenceString(globalVariables.SHARED_PREFERENCE_SELECTED_LOGIN_TYPE);

        if (loginType != null) {
            try {
                return GlobalVariables.LOGIN_RETURN_TYPE.HOME.toLOGIN_RETURN_TYPE(loginType);


            } catch (Exception e) {
                return GlobalVariables.LOGIN_RETURN_TYPE.HOME;
            }
        }

        return GlobalVariables.LOGIN_RETURN_TYPE.HOME;
    }

    public ProductModel getLoginTypeproductModel() {
        String productModelString = this.getSharedPreferenceString(globalVariables.SHARED_PREFERENCE_SELECTED_LOGIN_PRODUCT_MODEL);
        ProductModel productModel = null;
        if (productModelString != null) {
            productModel = new ProductModel();
            productModel.toObject(productModelString);
        }
        return productModel;
    }

    public void setUserType(GlobalVariables.USER_TYPE userType) {
        this.setSharedPreferenceString(globalVariables.SHARED_PREFERENCE_USER_TYPE, userType.toString());
    }

    /**
     * NONE when nothing is stored; any stored value other than USER's string counts as VENDOR.
     */
    public GlobalVariables.USER_TYPE getUserType() {

        String usertype = this.getSharedPreferenceString(globalVariables.SHARED_PREFERENCE_USER_TYPE);
        if (usertype != null) {
            if (usertype.equals(GlobalVariables.USER_TYPE.USER.toString())) {
                return GlobalVariables.USER_TYPE.USER;
            } else {
                return GlobalVariables.USER_TYPE.VENDOR;
            }
        }

        return GlobalVariables.USER_TYPE.NONE;
    }

    /**
     * Records the server-adjusted time in seconds, as a string.
     */
    public void setBidTiming() {
        this.setSharedPreferenceString(globalVariables.SHARED_BID_CHECKER_TIMESTAMP, getCurrentTimestamp() + "");
    }

    /**
     * Returns 0 when nothing is stored (parseLong(null) throws and is caught) or when the value is
     * not a number.
     */
    public long getBidTiming() {
        String bidTiming = this.getSharedPreferenceString(globalVariables.SHARED_BID_CHECKER_TIMESTAMP);
        try {
            return Long.parseLong(bidTiming);
        } catch (Exception e) {
            return 0;
        }
    }


    public void setLanguage(GlobalVariables.LANGUAGE language) {
        this.setSharedPreferenceString(globalVariables.SHARED_PREFERENCE_SELECTED_LANGUAGE, language.toString());
    }

    /**
     * ARABIC only on a case-insensitive match with its name; anything else, including nothing
     * stored, gives ENGLISH.
     */
    public GlobalVariables.LANGUAGE getLanguage() {

        String language = this.getSharedPreferenceString(globalVariables.SHARED_PREFERENCE_SELECTED_LANGUAGE);
        GlobalVariables.LANGUAGE languageenum = GlobalVariables.LANGUAGE.ENGLISH;
        if (language != null) {
            if (language.equalsIgnoreCase(GlobalVariables.LANGUAGE.ARABIC.toString())) {
                languageenum = GlobalVariables.LANGUAGE.ARABIC;
            } else {
                languageenum = GlobalVariables.LANGUAGE.ENGLISH;
            }
        }

        return languageenum;
    }

    /**
     * Authentication is the SHA-1 hex built from the argument, and Accept-Language is the selected
     * language enum's name. The cookie is null when none is stored.
     */
    public Map<String, String> getHeader(String usernameOrEmail) {
        Map<String, String> params = new HashMap<String, String>();
        String authentication = getAuthenticationPassword(usernameOrEmail);
        params.put("Content-Type", "application/json; charset=UTF-8");
        params.put("Authentication", authentication);
        params.put("Accept-Language", getLanguage().toString());
        params.put("Cache-Control", "no-cache");
        params.put("Cookie", this.getSharedPreferenceString(globalVariables.SHARED_PREFERENCE_COOKIE));
        return params;
    }

    public Map<String, String> postHeader(String usernameOrEmail) {
        Map<String, String> params = new HashMap<String, String>();
        String authentication = getAuthenticationPassword(usernameOrEmail);
        params.put("Content-Type", "application/json; charset=UTF-8");
        params.put("Authentication", authentication);
        params.put("Accept-Language", getLanguage().toString());
        params.put("Cache-Control", "no-cache");
        params.put("Cookie", this.getSharedPreferenceString(globalVariables.SHARED_PREFERENCE_COOKIE));
        // Adds a "Header" entry holding the text form of the map as it stands just before this
        // entry is added.
        params.put("Header", params.toString());
        return params;
    }

    public Map<String, String> normalHeader() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Content-Type", "application/json; charset=UTF-8");
        // The map holds only Content-Type at this point, so "Header" becomes the text form of that
        // single entry.
        params.put("Header", params.toString());
        Log.d(TAG, "Header : " + params);
        return params;
    }

    /**
     * Logged in means a profile is stored; logoutApplication removes it.
     */
    public boolean isLoggedIn() {
        if (getProfile() == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Splits on "-" and needs exactly three parts, for example "12-5-3" gives {12, 5, 3}. Null,
     * empty or any other part count gives {0, 0, 0}. A part that is not a number throws
     * NumberFormatException to the caller.
     */
    public int[] convertTexttoDate(String date) {
        int[] dateArray = {0, 0, 0};
        if (date != null && !date.isEmpty()) {
            String[] dateString = date.split("-");
            if (dateString.length == 3) {
                dateArray[0] = Integer.parseInt(dateString[0]);
                dateArray[1] = Integer.parseInt(dateString[1]);
                dateArray[2] = Integer.parseInt(dateString[2]);
            }
        }

        return dateArray;
    }


    /**
     * Asks each listed screen class to close itself through its static method; MainActivity is not
     * in the list.
     */
    public void closeAllActivities() {
        SearchActivity.closeThisActivity();
        AddressActivity.closeThisActivity();
        CartListActivity.closeThisActivity();
        LoginActivity.closeThisActivity();
        LoginWithPasswordActivity.closeThisActivity();
        LoginWithOtpActivity.closeThisActivity();
        SettingsView.closeThisActivity();
        WebviewActivity.closeThisActivity();
        PaymentDetailsActivity.closeThisActivity();
        RegisterActivity.closeThisActivity();
        ProductDetailActivity.closeThisActivity();
        EditProfileActivity.closeThisActivity();
        OrderListActivity.closeThisActivity();
        WishListActivity.closeThisActivity();
        OrderDetailActivity.closeThisActivity();
        ContactUsActivity.closeThisActivity();
        ForgotPasswordActivity.closeThisActivity();
        OrderConfirmedActivity.closeThisActivity();
    }

    /**
     * Opens a blocking HTTP connection, so Android requires it to run off the main thread. Returns
     * null on IOException, and decodeStream also gives null for data it cannot decode.
     */
    public Bitmap getBitmapFromURL(String url) {
        try {
            URL imageUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Reads the URL's content as a stream and decodes it; returns null on IOException.
     */
    public Bitmap getBitmapFromURLHTTPS(String url) {
        try {
            URL urls = new URL(url);
            InputStream in = (InputStream) urls.getContent();
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Reads the language before clearing so it can be written back. Everything else, the GUID
     * included, is wiped before the logout message is sent through AppController.
     */
    public void logoutApplication() {
        GlobalVariables.LANGUAGE language = this.getLanguage();
        removeSharedPreferenceKey(globalVariables.SHARED_PREFERENCE_PROFILE);
        removeSharedPreferenceAll();
        setLanguage(language);

        AppController appController = AppController.getInstance();
        appController.sendMessage(globalVariables.BUNDLE_KEY_LOGOUT_APP_REQUEST, null);
    }

    /**
     * Opens the store listing for the app id held in the playstore_ID string.
     */
    public void playStoreAction(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getString(R.string.playstore_ID))));
    }

    /**
     * Returns the screen height minus the usable window height, for example 2160 − 2028 = 132
     * pixels. It is 0 when they are equal and always 0 below API 17, where getRealMetrics does not
     * exist.
     */
    public int getSoftButtonsBarHeight(Window window) {
        int usableHeight, realHeight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            usableHeight = metrics.heightPixels;
            window.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            realHeight = metrics.heightPixels;
            if (realHeight > usableHeight)
                return realHeight - usableHeight;
            else
                return 0;
        }
        return 0;
    }

    /**
     * The text is desc framed by blank lines, followed by the link when one is given. The chooser
     * is started from the shared context, and any failure is logged and not thrown.
     */
    public void shareLinkwithFriends(String subject, String desc, String link) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            String text = "\n" + desc + "\n\n";
            text = (link != null) ? text + link + " \n\n" : text;
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            context.startActivity(Intent.createChooser(shareIntent, "choose one"));
        } catch (Exception e) {
            Log.e(TAG, "Exception on Sharing : " + e);
        }
    }

    /**
     * Slides in from one parent width to the right over 500 ms, speeding up as it goes; the other
     * three animations use the same duration and interpolator.
     */
    public Animation inFromRightAnimation() {

        Animation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
        );
        inFromRight.setDuration(500);
        inFromRight.setInterpolator(new AccelerateInterpolator());
        return inFromRight;
    }

    /**
     * Slides from its place to one parent width to the left.
     */
    public Animation outToLeftAnimation() {
        Animation outtoLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
        );
        outtoLeft.setDuration(500);
        outtoLeft.setInterpolator(new AccelerateInterpolator());
        return outtoLeft;
    }

    /**
     * Slides in from one parent width to the left.
     */
    public Animation inFromLeftAnimation() {
        Animation inFromLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
        );
        inFromLeft.setDuration(500);
        inFromLeft.setInterpolator(new AccelerateInterpolator());
        return inFromLeft;
    }

    /**
     * Slides from its place to one parent width to the right.
     */
    public Animation outToRightAnimation() {
        Animation outtoRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
        );
        outtoRight.setDuration(500);
        outtoRight.setInterpolator(new AccelerateInterpolator());
        return outtoRight;
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; it does not place the call. A
     * null or empty number does nothing.
     */
    public void callPhone(Activity activity, String phoneNumber) {
        if (phoneNumber != null && !phoneNumber.equalsIgnoreCase("")) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            activity.startActivity(intent);
        }
    }

    /**
     * The mailto: data limits the chooser to email apps. A null or blank recipient does nothing.
     */
    public void sendEmail(Activity activity, String sendTo, String subject, String desc) {

        if (sendTo != null && !sendTo.trim().isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{sendTo});
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, desc);
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)));
        }
    }


    /**
     * Builds a geo: Uri that drops a labelled pin at the coordinates with zoom level 16.
     * Uri.encode turns the comma into %2C and leaves the parentheses as they are.
     */
    public void showOnMap(String name, String latitude, String longitude) {
        String mapURI = "geo:" + latitude + "," + longitude;
        Uri geoLocation = Uri.parse(mapURI + "?q=" + Uri.encode(latitude + "," + longitude + "(" + name + ")") + "&z=16");
        Intent intent = new Intent(Intent.ACTION_VIEW, geoLocation);
        context.startActivity(intent);
    }

    /**
     * Clears the saved city, after which getCityDetail returns null.
     */
    public void removeCityDetail() {
        this.removeSharedPreferenceKey(globalVariables.SHARED_PREFERENCE_CITY_MODEL);

    }

    public Spanned getHTMLString(String htmlString) {
        Spanned result;

        // From API 24, FROM_HTML_MODE_LEGACY keeps the same parsing as the older single-argument
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(htmlString);
        }

        return result;
    }

    public void displayMessaage(Activity activity, View view, String message) {
        // From Lollipop it shows a long Snackbar moved to the top, just below the toolbar and
        // status bar, with up to five lines. Any exception in that setup, such as a parent whose
        // layout params are not FrameLayout params, falls back to a top-centred Toast, which is
        // also what older versions get.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
                Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();

                int margin = this.getToolBarHeight() + this.getStatusBarHeight();

                FrameLayout.LayoutParams params =
                        (FrameLayout.LayoutParams) layout.getLayoutParams();
                params.setMargins(0, margin, 0, 0);
                params.gravity = Gravity.TOP;
                layout.setLayoutParams(params);

                TextView tv = layout
                        .findViewById(android.support.design
                                .R.id.snackbar_text);
                tv.setMaxLines(5);
                snackbar.show();
            } catch (Exception e) {
                Toast toast = Toast.makeText(context, message,
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
            }
        } else {
            Toast toast = Toast.makeText(context, message,
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
        }
    }

    /**
     * Needs a focused view to get a window token; with nothing focused it does nothing.
     */
    public void closeKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True only when some view has focus and the input method reports an active text connection.
     * This tracks whether a text field is taking input, not whether the keyboard is actually
     * visible.
     */
    public boolean isKeyboardOpen(Activity activity) {

        boolean isOpen = false;

        View view = activity.getCurrentFocus();

        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context
                    .INPUT_METHOD_SERVICE);

            if (imm.isAcceptingText()) {
                isOpen = true;
            }

        }
        return isOpen;
    }

    /**
     * Returns the offer price as a percentage of the price, not the amount saved. Example: 200 and
     * 150 give 75.0. It is 0 when either value is zero or negative.
     */
    public double getDiscountPercentage(double price, double offerPrice) {

        double percentage = 0;

        if (price <= 0 || offerPrice <= 0) {

        } else {
            percentage = (offerPrice * 100) / price;
        }

        return percentage;
    }

    /**
     * Returns its argument unchanged.
     */
    public boolean isSetCityDetail(boolean value) {
        return value;
    }

}
