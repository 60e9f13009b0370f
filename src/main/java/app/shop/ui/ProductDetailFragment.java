/*
 * Shows one Product passed under the "data" key of the arguments built by newInstance. It shows
 * the title, description and formatted price, and the image loads through Picasso with placeholder
 * and error drawables. A product without a user gets the add-to-cart button, which hands it to
 * ActivityShop.addToCart; one with a user shows the seller's name and phone instead. onCreateView
 * binds every view before calling populateViews, which writes to them.
 */
package app.shop.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.shop.Product;
import com.norverio.phosphor.data.model.user.User;
import com.norverio.phosphor.ui.activity.ActivityShop;

import app.ui.dialog.AppUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ProductDetailFragment extends app.ui.base.BaseFragment {

    public TextView titleText;
    public TextView descriptionText;
    public TextView priceText;
    public TextView userInfoText;
    public ImageView productImage;

    public Button addButton;
    /**
     * Starts as an empty Product and is replaced by the argument in populateViews.
     */
    public Product product = new Product();

    public void populateViews() {
        if (getArguments() != null) {
            this.product = (Product) getArguments().getSerializable("data");
            getActivity().setTitle(this.product.getTitle());
        } else {
            // With no arguments the host activity is finished, and the lines below then run with
            // the default Product.
            getActivity().finish();
        }

        titleText.setText(new StringBuilder("محصول : ").append(this.product.getTitle()).toString());
        descriptionText.setText(this.product.getDescription());
        // The price is held as a String and parsed to long before formatting, e.g. "25000" becomes
        // 25000L for AppUtils.formatPrice; non-numeric text throws NumberFormatException.
        priceText.setText(new StringBuilder("قیمت : ").append(AppUtils.formatPrice(Long.parseLong(this.product.getPrice()))).toString());
        // The placeholder shows while loading and the error drawable on failure; no callback is
        // passed.
        RequestCreator request = Picasso.get().load(this.product.getImage());
        request.placeholder(R.drawable.placeholder);
        request.error(R.drawable.pg_error_image);
        request.into(productImage, null);

        // No user: the add button shows and the seller info hides. With a user: the reverse.
        if (this.product.getUser() == null) {
            userInfoText.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
        } else {
            userInfoText.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);

            User user = this.product.getUser();
            // Builds two lines: name and family name, then the mobile number.
            String userInfo = new StringBuilder("ارائه توسط : ")
                    .append(user.getName())
                    .append(" ")
                    .append(user.getFamily())
                    .append("\nشماره تماس : ")
                    .append(user.getMobile())
                    .toString();
            userInfoText.setText(userInfo);
        }
    }

    /**
     * The product is stored with putSerializable, so Product must be Serializable for the argument
     * bundle.
     */
    public static ProductDetailFragment newInstance(Product product) {
        Bundle args = new Bundle();
        args.putSerializable("data", product);
        ProductDetailFragment fragment = new ProductDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_detail, container, false);
        super.onActivityCreated(savedInstanceState);

        titleText = view.findViewById(R.id.title);
        descriptionText = view.findViewById(R.id.description);
        priceText = view.findViewById(R.id.price);
        userInfoText = view.findViewById(R.id.userInfo);
        productImage = view.findViewById(R.id.imageView);
        addButton = view.findViewById(R.id.btnAdd);

        // Must run after the findViewById calls above, because populateViews writes into those
        // views.
        populateViews();
        // Adds the product field, which by now holds the one from the arguments.
        addButton.setOnClickListener(v -> {
            ((ActivityShop) getActivity()).addToCart(product);
        });
        return view;
    }
}
