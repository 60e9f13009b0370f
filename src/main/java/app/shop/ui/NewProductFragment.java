/*
 * A form for putting a product up for sale. The image comes from the host activity's imagePicker
 * and lands in its avatarBitmap. The category comes back as a ProductCategory event from
 * ProductCategoryFragment. Send checks the fields in a fixed order, asks for confirmation and
 * sends SellMyProduct. On the reply it posts a sticky "UPDATE_MY_PRODUCT" so MyProductFragment
 * reloads, then goes back. productImage is static so that ImageClickForwarder can reach it; it is
 * set in onCreateView and cleared in onDestroyView.
 */
package app.shop.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.SendEventBus;
import com.norverio.phosphor.data.model.shop.Product;
import com.norverio.phosphor.data.model.shop.ProductCategory;
import com.norverio.phosphor.ui.activity.ActivityShop;

import app.ui.dialog.DialogUtils;
import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.image.ImageHelper;
import app.ui.dialog.InputValidator;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewProductFragment extends app.ui.base.BaseFragment {

    /**
     * Stays null until onEvent receives a category, and send refuses while it is null.
     */
    public ProductCategory selectedCategory;
    public TextView priceInput;
    public TextView nameInput;
    public TextView descriptionInput;
    public TextView categoryText;
    public CheckBox instantCheckbox;

    /**
     * Static, so it is only valid between onCreateView and onDestroyView; a forwarded click
     * outside that span would find null.
     */
    public static CircleImageView productImage;

    @Override
    public void onResume() {
        super.onResume();
        // Registered on resume and unregistered on stop, so category and reply events are handled
        // only between those calls.
        App.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        App.unregisterIfRegistered(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the static reference so it does not outlive this fragment's view.
        productImage = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_my_product, container, false);
        super.onActivityCreated(savedInstanceState);
        Button sendButton = view.findViewById(R.id.btnSubmit);
        productImage = view.findViewById(R.id.imgProduct);
        productImage.setImageResource(R.drawable.ic_photo);
        View chooseImageButton = view.findViewById(R.id.btnChooseImage);
        nameInput = view.findViewById(R.id.txtName);
        priceInput = view.findViewById(R.id.txtPrice);
        descriptionInput = view.findViewById(R.id.txtDescription);
        instantCheckbox = view.findViewById(R.id.checkbox);
        View categoryButton = view.findViewById(R.id.selectCategory);
        categoryText = view.findViewById(R.id.tvCategory);

        // Resets the activity's bitmap, so an image picked for an earlier form is not reused; send
        // requires a new pick.
        getShopActivity().avatarBitmap = null;
        getActivity().setTitle("محصولات من");
        sendButton.setOnClickListener(v -> {
            InputValidator inputValidator = new InputValidator();
            // Checks run in order (image, name 3–30 chars, description 3–1000, price 4–15, coins,
            // category), and the first failure returns.
            if (getShopActivity().avatarBitmap == null) {
                showToast("برای محصول یک عکس انتخاب نمایید");
                return;
            }
            if (!inputValidator.validateLength(getShopActivity(), nameInput.getText().toString(), "نام را صحیح وارد نمایید", 3, 30, false)) {
                return;
            }
            if (!inputValidator.validateLength(getShopActivity(), descriptionInput.getText().toString(), "توضیحات نمیتواند کمتر از سه حرف باشد", 3, 1000, false)) {
                return;
            }
            // The price is checked only as text length: "999" is rejected and "1000" passes.
            if (!inputValidator.validateLength(getShopActivity(), priceInput.getText().toString(), "قیمت را صحیح وارد نمایید", 4, 15, false)) {
                return;
            }
            // An instant listing needs more than 3 coins: with 3 it is refused, with 4 it goes on.
            if (instantCheckbox.isChecked() && App.currentUser.getCoin() <= 3) {
                showToast(getString(R.string.not_enough_coin));
                return;
            }
            if (selectedCategory == null) {
                showToast("لطفا دسته بندی را انتخاب کنید");
                return;
            } else {
                DialogUtils.showDialog(getActivity(), getString(R.string.systemMessage), "این محصول پس از ثبت و تایید در لیست محصولات قرار می گیرد", "تایید", "انصراف", DialogUtils.DialogType.Normal, input -> {
                    // Only a confirmed dialog (true) builds and sends the product.
                    if ((Boolean) input) {
                        Product product = new Product();
                        product.setTitle(nameInput.getText().toString());
                        product.setPrice(priceInput.getText().toString());
                        product.setDescription(descriptionInput.getText().toString());
                        product.setProductCategory(selectedCategory);
                        product.setInstant(instantCheckbox.isChecked());
                        // The bitmap is read again at confirmation time and scaled to exactly
                        // 1000×1000, whatever its aspect ratio, before ImageHelper.toBase64
                        // encodes it.
                        Bitmap bitmap = getShopActivity().avatarBitmap;
                        if (bitmap != null) {
                            product.setImage(ImageHelper.toBase64(Bitmap.createScaledBitmap(bitmap, 1000, 1000, true)));
                        } else {
                            product.setImage(null);
                        }
                        RequestSender.sendRequest(getActivity(), ApiEndpoint.SellMyProduct, product);
                    }
                });
            }

        });
        productImage.setOnClickListener(v -> {
            getShopActivity().imagePicker.showImageChooser(getShopActivity());
        });

        // The choose-image button reuses productImage's click handler through the shared
        // forwarder.
        chooseImageButton.setOnClickListener(ImageClickForwarder.instance);

        categoryButton.setOnClickListener(v -> {
            // The category screen posts the chosen ProductCategory, which onEvent below receives.
            getShopActivity().showFragment(ProductCategoryFragment.newInstance());
        });

        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProductCategory productCategory) {
        this.selectedCategory = productCategory;
        this.categoryText.setText(productCategory.getTitle());
    }

    /**
     * A sold product closes this form and has the user's product list below reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReply(SendEventBus reply) {
        if (ApiEndpoint.SellMyProduct.name().equals(reply.getAction()) && reply.getBody() != null) {
            showToast(RequestSender.messageOf(reply.getBody(), ""));
            // Posted sticky, so MyProductFragment still gets it when it registers after this
            // fragment goes back.
            EventBus.getDefault().postSticky(new SendEventBus("UPDATE_MY_PRODUCT"));
            getShopActivity().goBack();
        }
    }

    /**
     * Casts the host; throws ClassCastException outside ActivityShop and gives null when detached.
     */
    public final ActivityShop getShopActivity() {
        return (ActivityShop) getActivity();
    }
}
