/*
 * Hosts the shop screens as fragments stacked in one container and keeps the toolbar's cart icon,
 * cart badge and search field in step with whichever fragment is on top. Cart contents live in the
 * shared App.cartItems list, which this activity adds to and totals for the badge. Search text, a
 * forwarded push message and a picked product image are handed on through App.postEvent rather
 * than direct calls. Back and the toolbar home button both go through goBack, which hides search
 * first, then pops the top fragment, and finishes only from the base ShopFragment.
 */
package com.norverio.phosphor.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;
import b.y.Utils;

import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.TapTargetModel;
import com.norverio.phosphor.data.model.shop.Cart;
import com.norverio.phosphor.data.model.shop.Product;
import com.norverio.phosphor.data.model.shop.ProductCategory;
import com.norverio.phosphor.data.model.user.MessageFcm;

import com.vansuita.pickimage.listeners.IPickResult;
import com.vansuita.pickimage.bean.PickResult;
import lib.badge.widget.CartBadgeView;
import app.ui.base.BaseActivity;
import app.ui.dialog.ProfileImagePicker;
import app.shop.ui.MyProductFragment;
import app.shop.ui.NewProductFragment;
import app.shop.ui.ShopFragment;
import app.shop.ui.CartFragment;
import app.shop.ui.ProductCategoryFragment;
import app.shop.ui.ProductDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class ActivityShop extends BaseActivity implements IPickResult {
    /**
     * Badge drawn over cartIcon; its visibility is driven only by updateCartBadge and the
     * product-editing branch of updateToolbar.
     */
    public CartBadgeView cartBadge;
    public ImageView cartIcon;
    public ImageView searchIcon;
    public EditText searchEdit;
    /// use for image choose or capture
    public ProfileImagePicker imagePicker = new ProfileImagePicker();
    public Bitmap avatarBitmap = null;// use in add new product

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        setupToolbar(getString(R.string.shop));

        cartIcon = findViewById(R.id.imgCart);
        cartBadge = new CartBadgeView(this, cartIcon);

        searchIcon = findViewById(R.id.imgSearch);
        searchEdit = findViewById(R.id.edtSearchProduct);
        // Checks the number of cart entries, not item counts, and does not open a second
        // CartFragment when one is already on top.
        cartIcon.setOnClickListener(v -> {
            if (App.cartItems.size() > 0) {
                if (!(getCurrentFragment() instanceof CartFragment))
                    showFragment(new CartFragment());
            } else {
                showToast(getString(R.string.empety_cart));
            }
        });
        searchIcon.setOnClickListener(view -> {
            searchEdit.setVisibility(View.VISIBLE);
            searchEdit.requestFocus();

        });

        // Consumes only the search action; an empty query shows a toast and posts nothing,
        // otherwise the raw text is posted as an event for the listening fragment.
        searchEdit.setOnEditorActionListener((view, actionId, keyEvent) -> {

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String text = searchEdit.getText().toString();
                if (TextUtils.isEmpty(text)){
                    showToast("عنوان محصول مورد نظر را وارد کنید...");
                }else {
                    searchEdit.clearFocus();
                    hideKeyboard();
                    App.postEvent(text);
                }
                return true;
            }
            return false;
        });
        // show the guide only once
        String show_once = loadPreference(ActivityShop.class.toString());
        // The preference uses the class name as both key and stored value, so the guide shows
        // whenever the stored value differs; it is saved before the guide is shown.
        if (!show_once.equals(ActivityShop.class.toString())) {
            savePreference(ActivityShop.class.toString());
            List<TapTargetModel> data = new ArrayList<>();
            data.add(new TapTargetModel(1, cartIcon, 0, "سبد خرید", "تمام محصولات موجود را می توانید در سبد خرید اضافه و ثبت سفارش نمایید"));

            Utils.showGuide(this, data);
        }

        // The base fragment, with no category; goBack finishes the activity when this one is on
        // top.
        showFragment(ShopFragment.newInstance((ProductCategory) null));
        //// opened from an fcm message: forward it
        Object data = getData();
        // Posted through a Handler so the event is delivered after onCreate returns rather than
        // during it.
        if (data instanceof MessageFcm) {
            MessageFcm pushMessage = (MessageFcm) data;
            if (pushMessage != null)
                new Handler().post(() -> App.postEvent(pushMessage));
        }
    }

    /**
     * Fragments are added on top rather than replacing, so earlier ones stay beneath and goBack
     * can reveal them; every added fragment gets the same tag.
     */
    public void showFragment(Fragment fragment) {
        updateToolbar(fragment);
        hideSearch();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment != null) {
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(R.id.fragment_container, fragment, "FragmentShopCart");
            }
        }
        hideKeyboard();
        transaction.commit();
    }

    public void goBack() {
        Fragment f = getCurrentFragment();
        // An open search field absorbs the back press before any fragment is removed.
        if (hideSearch())
            return;

        if (f instanceof ShopFragment) {
            finish();
        } else if (f instanceof ProductDetailFragment
                || f instanceof CartFragment
                || f instanceof MyProductFragment
                || f instanceof ProductCategoryFragment) {
            // Removes the top fragment, then updateToolbar(null) recomputes the icons for whatever
            // is now beneath it.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(f);
            transaction.commit();
            updateToolbar(null);
        } else if (f instanceof NewProductFragment) {
            // Removed without a toolbar update, so the icons stay as updateToolbar last set them.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(f);
            transaction.commit();
        }
    }

    /**
     * Returns whether something was hidden, letting goBack stop at that step.
     */
    public final boolean hideSearch() {
        if (searchEdit.getVisibility() == View.VISIBLE) {
            searchEdit.setVisibility(View.GONE);
            hideKeyboard();
            return true;
        }
        return false;
    }

    public final void updateToolbar(Fragment fragment) {
        if (fragment instanceof ShopFragment) {
            searchIcon.setVisibility(View.VISIBLE);
        } else {
            searchIcon.setVisibility(View.GONE);
            // Null means a fragment was just removed; the current fragment may not have changed
            // yet, so the ShopFragment check for the search icon is posted to run later.
            if (fragment == null) {
                cartIcon.setVisibility(View.VISIBLE);
                updateCartBadge();
                new Handler().post(()-> {
                    if (getCurrentFragment() instanceof ShopFragment)
                        searchIcon.setVisibility(View.VISIBLE);
                });
            } else if ((fragment instanceof MyProductFragment) || (fragment instanceof NewProductFragment)) {
                cartIcon.setVisibility(View.GONE);
                cartBadge.setVisibility(View.GONE);
                searchIcon.setVisibility(View.GONE);
            } else {
                cartIcon.setVisibility(View.VISIBLE);
                updateCartBadge();
            }
        }
        hideKeyboard();
    }

    public void updateCartBadge() {
        int count = 0;
        // Sums quantities across entries, so entries with counts 2 and 3 give a badge of 5.
        for (int i = 0; i < App.cartItems.size(); i++) {
            count += App.cartItems.get(i).getCount();
        }
        // The badge is hidden while the cart icon is hidden, even with items in the cart.
        if (count > 0 && cartIcon.getVisibility() == View.VISIBLE) {
            cartBadge.setBackgroundResource(R.drawable.background_badge);
            cartBadge.setTextSize(10);
            cartBadge.setBadgePosition(2);
            cartBadge.setText(count + "");
            cartBadge.show();
            cartBadge.setVisibility(View.VISIBLE);
        } else {
            cartBadge.setVisibility(View.GONE);
        }
    }

    public void addToCart(Product prd) {
        int foundIndex = -1;
        // Matches by product id; if several entries share the id, the last one found is used.
        for (int i = 0; i < App.cartItems.size(); i++) {
            Product cartProduct = App.cartItems.get(i).getProduct();
            if (prd.getId() == cartProduct.getId())
                foundIndex = i;
        }
        String message = "";
        if (foundIndex > -1) {
            App.cartItems.get(foundIndex).addCount();
            message = "به تعداد " + prd.getTitle() + " یک عدد اضافه شد";
        } else {
            // A new entry starts at quantity 1; an existing one is incremented instead of
            // duplicated.
            Cart cartEntry = new Cart(prd.getId(), 1, prd);
            App.cartItems.add(cartEntry);
            message = prd.getTitle() + " به سبد اضافه شد";
        }
        showToast(message);
        updateCartBadge();
    }

    @Override
    public void onPickResult(PickResult result) {
        imagePicker.onPickResult(result);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Request code 103 with a successful result carries the picked image; the bitmap is kept
        // for the new product, posted as an event, and shown in the static productImage view when
        // one exists.
        if (requestCode == 103 &&
                resultCode == RESULT_OK) {
            avatarBitmap = imagePicker.getBitmapFromResult(imageReturnedIntent);
            App.postEvent(avatarBitmap);
            if (NewProductFragment.productImage != null)
                NewProductFragment.productImage.setImageBitmap(avatarBitmap);

        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed only through goBack, so the activity closes only from ShopFragment.
        goBack();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        switch (id) {
            // The toolbar home button behaves exactly like back.
            case android.R.id.home:
                goBack();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart list is shared, so the badge is recomputed each time the activity returns to
        // the foreground.
        updateCartBadge();
    }
}
