/*
 * Drives the shop screen under Robolectric against TestServer. It covers the product list with
 * paging, search and category filters, then the product detail, the cart and checkout, and the
 * form for selling a product. The private helpers fix the order the tests rely on. open() signs in
 * and waits for the first page, and top() idles briefly before reading the current fragment
 * because fragment changes are posted. row() waits until a list position is bound, and answer()
 * presses the left button of the shared DialogUtils.dialog. Cart state lives in the static
 * App.cartItems and is checked through it and the cart badge.
 */
package com.norverio.phosphor.ui.activity;

import static com.norverio.phosphor.Screens.idle;
import static com.norverio.phosphor.Screens.lastToast;
import static com.norverio.phosphor.Screens.openNext;
import static com.norverio.phosphor.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.TestServer;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.shop.ProductCategory;
import com.norverio.phosphor.data.model.user.MessageFcm;
import com.vansuita.pickimage.bean.PickResult;
import com.yashoid.instacropper.InstaCropperActivity;

import app.adapter.CartAdapter;
import app.shop.ui.CartFragment;
import app.shop.ui.MyProductFragment;
import app.shop.ui.NewProductFragment;
import app.shop.ui.ProductCategoryFragment;
import app.shop.ui.ProductDetailFragment;
import app.shop.ui.ShopFragment;
import app.ui.dialog.DialogUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    @Rule
    public TestServer server = new TestServer();

    /** Signs the user in and opens the shop with its first page of products. */
    private ActivityShop open(String mobile) {
        server.signIn(mobile);
        ActivityShop shop = Robolectric.buildActivity(ActivityShop.class).setup().get();
        waitFor(() -> list(shop).products.size() > 0);
        return shop;
    }

    private static ShopFragment list(ActivityShop shop) {
        // Index 0 of the manager's fragments is the product list even while other fragments are
        // shown above it, which is why later tests can still reach it from the detail and cart
        // screens.
        return (ShopFragment) shop.getSupportFragmentManager().getFragments().get(0);
    }

    @SuppressWarnings("unchecked")
    private static <T> T top(ActivityShop shop) {
        // Fragment changes run in posted tasks, so 100 ms of idling lets the last one take effect
        // before the current fragment is read.
        idle(100);
        return (T) shop.getCurrentFragment();
    }

    private static RecyclerView.ViewHolder row(RecyclerView rows, int position) {
        // A row exists only after the list has laid it out, which for a newly loaded list happens
        // later than the data arrives.
        waitFor(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position);
    }

    private static void tap(RecyclerView rows, int position) {
        row(rows, position).itemView.performClick();
        idle(100);
    }

    /** Answers the shown dialog with its left button, typing the input first when given. */
    private static void answer(String input) {
        // The left button confirms. A null input skips typing, for dialogs with no text field.
        if (input != null) ((EditText) DialogUtils.dialog.findViewById(R.id.editText)).setText(input);
        DialogUtils.dialog.findViewById(R.id.left).performClick();
    }

    /** Picks a photo for the sale form as the chooser hands it over, cropped by the cropper. */
    private static void pickImage(ActivityShop shop) throws Exception {
        // The image view is a static field of the form, so this clicks the form shown now.
        NewProductFragment.productImage.performClick();
        File photo = new File(shop.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The chooser's result is handed in directly, and the shop then starts the cropper for a
        // result with the picked URI.
        shop.onPickResult(new PickResult().setUri(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(shop).getNextStartedActivityForResult();
        InstaCropperActivity cropper = Robolectric.buildActivity(InstaCropperActivity.class, crop.intent).create().get();
        // Only create() is run on the cropper, and the result code and intent it has set by then
        // are fed back to the shop as if it had returned.
        shadowOf(shop).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    private static void chooseCategory(ActivityShop shop, NewProductFragment form, int position) {
        form.getView().findViewById(R.id.selectCategory).performClick();
        // Tapping a category row closes the category list and fills in the form's category.
        tap(((ProductCategoryFragment) top(shop)).categoryList, position);
    }

    @Test
    public void theListPagesAsItScrollsAndSearchOrCategoryNarrowIt() {
        ActivityShop shop = open("09120000002");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ShopFragment list = list(shop);
        // The first page holds 12 products. Scrolling far past the end loads the next page, which
        // brings the total to 15.
        assertEquals(12, list.products.size());
        list.productList.scrollBy(0, 5000);
        waitFor(() -> list.products.size() == 15);

        shop.searchIcon.performClick();
        shop.searchEdit.setText("دوچرخه");
        // Search runs on the keyboard's search action, not on typing.
        shop.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no match shows the no-item layout instead of the list.
        waitFor(() -> list.getView().findViewById(R.id.layoutNoItem).getVisibility() == View.VISIBLE);
        shop.searchEdit.setText("ریاضی");
        shop.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.products.size() == 2);
        assertEquals("کتاب ریاضی هشتم دست دوم", list.products.get(0).getTitle());
        assertEquals("کتاب ریاضی هفتم", list.products.get(1).getTitle());
        // Main, opened beside the shop, must stay open through the searches.
        assertFalse(main.isFinishing());

        list.filterTopButton.performClick();
        // Position 1 is the stationery category. Choosing it returns to the list, with its 4
        // products and its title in titleText.
        tap(((ProductCategoryFragment) top(shop)).categoryList, 1);
        waitFor(() -> list.products.size() == 4);
        assertEquals("لوازم التحریر", list.titleText.getText().toString());
        assertEquals("جامدادی", list.products.get(0).getTitle());
        assertTrue(top(shop) instanceof ShopFragment);

        list.removeFilterButton.performClick();
        // Removing the filter brings back the unfiltered first page of 12 and shows the filter
        // button again.
        waitFor(() -> list.products.size() == 12);
        assertEquals(View.VISIBLE, list.filterButton.getVisibility());

        // A list made for a chosen category loads that category only.
        ProductCategory stationery = new ProductCategory();
        stationery.setId(2);
        stationery.setTitle("لوازم التحریر");
        // A fragment built with a category loads only that category, so its first load already
        // holds the 4 products.
        shop.showFragment(ShopFragment.newInstance(stationery));
        ShopFragment chosen = top(shop);
        waitFor(() -> chosen.products.size() > 0);
        assertEquals(4, chosen.products.size());
        assertEquals("جامدادی", chosen.products.get(0).getTitle());
        assertEquals("لوازم التحریر", chosen.titleText.getText().toString());
    }

    @Test
    public void aProductOpensItsDetailAndAddPutsItInTheCart() {
        ActivityShop shop = open("09120000002");
        tap(list(shop).productList, 4);
        ProductDetailFragment detail = top(shop);
        assertEquals("محصول : کوله پشتی", detail.titleText.getText().toString());
        // The price is shown with thousands separators and a trailing space, as the expected
        // string keeps.
        assertEquals("قیمت : 450,000 ریال ", detail.priceText.getText().toString());
        assertEquals("کوله پشتی مدرسه با دو جیب", detail.descriptionText.getText().toString());
        // Products sold by the shop itself show no seller info.
        assertEquals(View.GONE, detail.userInfoText.getVisibility());
        waitFor(() -> detail.productImage.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) detail.productImage.getDrawable()).getBitmap().getWidth() == 4);
        detail.addButton.performClick();
        // The first add puts the product in the cart and the second raises its quantity. The badge
        // then shows 2, so it counts units rather than distinct products.
        assertEquals("کوله پشتی به سبد اضافه شد", lastToast());
        detail.addButton.performClick();
        assertEquals("به تعداد کوله پشتی یک عدد اضافه شد", lastToast());
        assertEquals("2", shop.cartBadge.getText().toString());
        assertEquals(View.VISIBLE, shop.cartBadge.getVisibility());

        // A product a user sells shows its seller instead of the add button.
        shop.onBackPressed();
        tap(list(shop).productList, 0);
        ProductDetailFragment sold = top(shop);
        // Row 0 is a product a user sells: its detail shows the seller's name and mobile on two
        // lines and hides the add button.
        assertEquals("ارائه توسط : مریم صادقی\nشماره تماس : 09120000001", sold.userInfoText.getText().toString());
        assertEquals(View.GONE, sold.addButton.getVisibility());
    }

    @Test
    public void theCartRemovesAnItemAfterConfirmationAndCheckoutSendsTheOrder() {
        ActivityShop shop = open("09120000002");
        shop.addToCart(list(shop).products.get(4));
        shop.addToCart(list(shop).products.get(5));
        shop.cartIcon.performClick();
        CartFragment cart = top(shop);
        // Row 0 of the cart is the first product added, shown with its quantity.
        CartAdapter.CartViewHolder first = (CartAdapter.CartViewHolder) row(cart.cartList, 0);
        assertEquals("کوله پشتی 1 عدد ", first.titleView.getText().toString());
        first.deleteButton.performClick();
        // The delete waits for the dialog's left button to confirm it, after which one item and a
        // badge of 1 remain.
        answer(null);
        assertEquals(1, App.cartItems.size());
        assertEquals("1", shop.cartBadge.getText().toString());

        cart.checkoutButton.performClick();
        // Checkout asks for an address in the dialog. Once the server accepts the order,
        // App.cartItems is emptied.
        answer("تهران، خیابان انقلاب، پلاک ۱۲");
        waitFor(() -> App.cartItems.isEmpty());
        // The toast ends with the order total, 50000, for the one product left in the cart. The
        // toast itself is the failure message.
        assertTrue(lastToast(), lastToast().endsWith("به مبلغ 50000 ریال ثبت شد"));
        assertEquals(View.GONE, shop.cartBadge.getVisibility());
        assertTrue(top(shop) instanceof ShopFragment);
    }

    @Test
    public void anEmptyCartSaysSoAndAShortAddressOrACancelledDeleteKeepTheCart() {
        ActivityShop shop = open("09120000002");
        shop.cartIcon.performClick();
        // Opening an empty cart only shows a toast.
        assertEquals("سبد خرید شما خالی است", lastToast());
        shop.addToCart(list(shop).products.get(4));
        shop.cartIcon.performClick();
        CartFragment cart = top(shop);
        cart.checkoutButton.performClick();
        answer("تهران");
        // A one-word address is rejected, and the cart stays as it is.
        assertEquals("آدرس را صحیح وارد نمایید", lastToast());
        ((CartAdapter.CartViewHolder) row(cart.cartList, 0)).deleteButton.performClick();
        // The right button cancels the delete, so after the dialog closes the one item remains.
        DialogUtils.dialog.findViewById(R.id.right).performClick();
        idle(500);
        assertEquals(1, App.cartItems.size());

        ((CartAdapter.CartViewHolder) row(cart.cartList, 0)).deleteButton.performClick();
        answer(null);
        // Deleting the last item empties the cart, shows the empty-cart toast and returns to the
        // list with the badge hidden.
        assertEquals("سبد خرید شما خالی است", lastToast());
        assertTrue(top(shop) instanceof ShopFragment);
        assertEquals(View.GONE, shop.cartBadge.getVisibility());
    }

    @Test
    public void sellingAProductSendsItAndMyProductsThenShowIt() throws Exception {
        ActivityShop shop = open("09120000002");
        list(shop).addButton.performClick();
        MyProductFragment mine = top(shop);
        // The user already has one product of their own on the server.
        waitFor(() -> mine.products.size() == 1);
        mine.submitButton.performClick();
        NewProductFragment form = top(shop);
        pickImage(shop);
        form.nameInput.setText("خط کش فلزی");
        form.descriptionInput.setText("خط کش فلزی سی سانتی");
        // With the instant box checked, the sale is listed at once; this user has enough coins for
        // it, unlike the user in the next test.
        form.priceInput.setText("25000");
        form.instantCheckbox.setChecked(true);
        chooseCategory(shop, form, 1);
        assertEquals("لوازم التحریر", form.categoryText.getText().toString());
        form.getView().findViewById(R.id.btnSubmit).performClick();
        // Submitting asks for confirmation. After it the form closes back to My Products, which
        // reloads with the new product first.
        answer(null);
        waitFor(() -> mine.products.size() == 2);
        assertEquals("خط کش فلزی", mine.products.get(0).getTitle());
        assertEquals("محصول شما در فروشگاه قرار گرفت", lastToast());
        assertTrue(top(shop) instanceof MyProductFragment);

        // An instant sale is listed at once, for every user.
        ActivityShop other = open("09120000003");
        assertEquals("خط کش فلزی", list(other).products.get(0).getTitle());
        // Another user's list shows the new product first, with the seller's name.
        assertEquals("علی", list(other).products.get(0).getUser().getName());
    }

    @Test
    public void theSaleFormSaysWhichFieldIsMissingAndASaleNotInstantWaitsForApproval() throws Exception {
        ActivityShop shop = open("09120000001");
        list(shop).addButton.performClick();
        MyProductFragment mine = top(shop);
        mine.submitButton.performClick();
        NewProductFragment form = top(shop);
        View submit = form.getView().findViewById(R.id.btnSubmit);
        // The checks run in a fixed order, and each submit names the first failing field: image,
        // name, description, price, coins for an instant sale, then category.
        submit.performClick();
        assertEquals("برای محصول یک عکس انتخاب نمایید", lastToast());
        pickImage(shop);
        submit.performClick();
        assertEquals("نام را صحیح وارد نمایید", lastToast());
        form.nameInput.setText("گونیا");
        submit.performClick();
        assertEquals("توضیحات نمیتواند کمتر از سه حرف باشد", lastToast());
        form.descriptionInput.setText("گونیای چهل و پنج درجه");
        // A price of 900 is rejected, while 15000 passes.
        form.priceInput.setText("900");
        submit.performClick();
        assertEquals("قیمت را صحیح وارد نمایید", lastToast());
        form.priceInput.setText("15000");
        form.instantCheckbox.setChecked(true);
        submit.performClick();
        // This user lacks the coins for an instant sale; unchecking it moves on to the category
        // check.
        assertEquals("سکه کافی ندارید", lastToast());
        form.instantCheckbox.setChecked(false);
        submit.performClick();
        assertEquals("لطفا دسته بندی را انتخاب کنید", lastToast());

        chooseCategory(shop, form, 1);
        submit.performClick();
        answer(null);
        waitFor(() -> mine.products.size() == 2);
        assertEquals("محصول شما ثبت شد و پس از تایید در فروشگاه قرار می گیرد", lastToast());
        ActivityShop other = open("09120000003");
        // The sale waits for approval, so the other user's list still starts with an existing
        // product.
        assertEquals("فلش کارت لغات زبان", list(other).products.get(0).getTitle());
    }

    @Test
    public void aProductPushMessageOpensTheShop() {
        server.signIn("09120000002");
        MessageFcm message = new MessageFcm();
        message.setType("notificationProduct");
        Intent push = new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class).putExtra("MESSAGE_FCM", message);
        // Main routes a product message to the shop, which opens on the user's own products.
        Robolectric.buildActivity(ActivityMain.class, push).setup();
        ActivityShop shop = openNext(ActivityShop.class);
        assertTrue(top(shop) instanceof MyProductFragment);
    }
}
