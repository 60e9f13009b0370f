/*
 * One screen serves three Mode values: creating a clan, editing an existing clan passed as an
 * extra, or adding a recall with an expiry date. onCreate reads the Clan and the Mode, then sets
 * the texts, the description limit and which views show before wiring the submit, image and date
 * listeners. The submit listener validates the inputs, builds a Clan or Recall with any picked
 * image as Base64, and sends it through RequestSender to the matching ApiEndpoint. Between those
 * steps the picker and date callbacks fill selectedImage and dateView, and the server's reply
 * later reaches onReply, which closes the screen.
 */
package com.norverio.phosphor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.Clan;
import com.norverio.phosphor.data.model.Recall;
import com.norverio.phosphor.data.model.SendEventBus;

import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.ui.base.BaseActivity;
import app.image.ImageHelper;
import app.ui.dialog.ProfileImagePicker;

import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.squareup.picasso.Picasso;
import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.listeners.IPickResult;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;

public class ActivitySubmitForm extends BaseActivity implements IPickResult, DatePickerDialog.OnDateSetListener {
    public EditText titleInput, descInput;
    public TextView dateView;
    public Button submitButton;
    public TextView titleView;
    /**
     * Copied from the inputs by validateForm or the edit branch just before a request is built, so
     * they hold what was typed at the last submit.
     */
    public String titleValue, descriptionValue;
    public CircleImageView imageView;
    // for select image
    public ProfileImagePicker imagePicker;
    /**
     * Null until a pick succeeds; the edit branch reads null as an unchanged image and sends no
     * image.
     */
    public Bitmap selectedImage;
    /**
     * Wraps the date field; it is made visible only in ADD_RECALL, and tapping it opens the date
     * picker.
     */
    public View container;
    public View chooseImageButton;

    // variables for edit form
    public boolean editMode;
    /**
     * Read from the "clan_info" extra in onCreate; editMode becomes true only when EDIT_CLAN comes
     * with a non-null clan, and only then does a submit run the edit branch.
     */
    public Clan clan;

    /**
     * Must not be null, because onCreate calls equals on it directly.
     */
    public Mode mode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_form);
        // With no such extra this is null, which only changes behaviour in EDIT_CLAN.
        clan = (Clan) getExtra("clan_info");
        mode = (Mode) getData();

        dateView = findViewById(R.id.tvDate);
        imageView = findViewById(R.id.ivImage);
        titleView = findViewById(R.id.tvTitle);
        descInput = findViewById(R.id.edtDesc);
        titleInput = findViewById(R.id.edtTitle);
        submitButton = findViewById(R.id.btnSubmit);
        container = findViewById(R.id.container);
        chooseImageButton = findViewById(R.id.btnChooseImage);

        // set default image
        imageView.setImageResource(R.drawable.ic_photo);

        if (mode.equals(Mode.CREATE_CLAN)) {
            editMode = false;
            setupToolbar(getString(R.string.FunGroupGameCreateClanTitle));
            titleView.setText("گروه خودت رو بساز");
            // Clan descriptions are limited to 150 characters and recall descriptions to 1000, set
            // per mode through setMaxLength.
            setMaxLength(150, descInput);
        } else if (mode.equals(Mode.EDIT_CLAN)) {
            // With EDIT_CLAN but no clan, editMode stays false and no edit texts are set, so a
            // submit runs only validateForm and sends nothing, since neither the create branch nor
            // the recall branch matches.
            if (clan != null) {
                editMode = true;
                setMaxLength(150, descInput);

                setupToolbar("ویرایش اطلاعات گروه");
                titleView.setText("اطلاعات گروه خود را ویرایش کنید");
                submitButton.setText(getString(R.string.fun_edit_clan));

                // fill views from extra data
                titleInput.setText(clan.getTitle());
                descInput.setText(clan.getDescription());
                // The current image is loaded only when the clan has one; otherwise the default
                // icon set above stays.
                if (!TextUtils.isEmpty(clan.getImage())) {
                    Picasso.get().load(clan.getImage()).into(imageView, null);
                }
            }
        } else if (mode.equals(Mode.ADD_RECALL)) {
            setMaxLength(1000, descInput);
            setupToolbar(getString(R.string.add_recall));
            // Only recall mode shows the date field, so only recalls carry an expiry date.
            container.setVisibility(View.VISIBLE);
            titleView.setText("اطلاعات فراخوان را وارد کنید");
            submitButton.setText("ثبت فراخوان");

        }

        submitButton.setOnClickListener(view -> {
            if (editMode) {

                // check last values
                String titleOld = clan.getTitle();
                String descOld = clan.getDescription();

                titleValue = titleInput.getText().toString();
                descriptionValue = descInput.getText().toString();

                boolean valid = true;
                String message = "";

                // title, description and image are all unchanged
                if (titleValue.equals(titleOld) && descriptionValue.equals(descOld) && selectedImage == null) {
                    valid = false;
                    message = "اطلاعات گروه تغییری نکرده است";
                } else {
                    // The empty checks run only once something has changed, and the first failing
                    // check chooses the toast.
                    if (TextUtils.isEmpty(titleValue)) {
                        valid = false;
                        message = "لطفا نام گروه را وارد کنید";
                    } else if (TextUtils.isEmpty(descriptionValue)) {
                        valid = false;
                        message = "لطفا توضیحات گروه را وارد کنید";
                    }
                }

                if (!valid) {
                    showToast(message);
                }

                // validateForm reads the same inputs again and repeats the empty checks, so it
                // passes here and refreshes titleValue and descriptionValue.
                if (valid && validateForm()) {
                    Clan item = new Clan();
                    // The edited clan keeps the original's id, and its image is set only when a
                    // new one was picked.
                    item.setId(clan.getId());
                    item.setTitle(titleValue);
                    item.setDescription(descriptionValue);
                    if (selectedImage != null)
                        item.setImage(ImageHelper.toBase64(selectedImage));

                    RequestSender.sendRequest(ActivitySubmitForm.this, ApiEndpoint.EditMyClanInfo, item);
                }
            } else {
                // validateForm also stores the typed text in titleValue and descriptionValue,
                // which both branches below read.
                if (validateForm()) {
                    if (mode.equals(Mode.CREATE_CLAN)) {
                        Clan item = new Clan();
                        item.setTitle(titleValue);
                        item.setDescription(descriptionValue);
                        item.setImage(ImageHelper.toBase64(selectedImage));
                        RequestSender.sendRequest(ActivitySubmitForm.this, ApiEndpoint.CreateClan, item);
                    }

                    if (mode.equals(Mode.ADD_RECALL)) {
                        Recall item = new Recall();
                        item.setTitle(titleValue);
                        item.setDescription(descriptionValue);
                        // The expiry date is dateView's text as onDateSet formatted it, or the
                        // layout's own text if no date was picked.
                        item.setExpireDate(dateView.getText().toString());
                        item.setImage(ImageHelper.toBase64(selectedImage));
                        RequestSender.sendRequest(ActivitySubmitForm.this, ApiEndpoint.NewRecall, item);
                    }
                }

            }
        });

        // image picker
        imageView.setOnClickListener(view -> {
            // A new picker is made on each tap; onPickResult and onActivityResult use the latest
            // one, so they rely on this tap having opened the chooser.
            imagePicker = new ProfileImagePicker();
            imagePicker.showImageChooser(ActivitySubmitForm.this);
        });

        chooseImageButton.setOnClickListener(view -> {
            // Delegates to the image's click listener, so both views open the same chooser.
            imageView.performClick();
        });

        container.setOnClickListener(v -> {
            // The dialog starts at the year, month and day fields of a fresh PersianCalendar.
            PersianCalendar pdate = new PersianCalendar();
            int year = pdate.getPersianYear();
            int month = pdate.getPersianMonth();
            int day = pdate.getPersianDay();

            // The dialog reports the chosen date back to onDateSet through this activity as its
            // listener.
            DatePickerDialog datePicker = DatePickerDialog.newInstance(ActivitySubmitForm.this, year, month, day);
            datePicker.show(getFragmentManager(), "انتخاب تاریخ فراخوان");
        });
    }

    /**
     * Rejects dates before today and otherwise writes the chosen date into dateView as year/MM/DD,
     * with the month shown as month + 1.
     */
    @Override
    public void onDateSet(DatePickerDialog persianDatePicker, int year, int month, int day) {
        PersianCalendar date = new PersianCalendar();
        // compare as year, month and day digits in fixed places
        int today = date.getPersianYear() * 10000 + date.getPersianMonth() * 100 + date.getPersianDay();
        // Example: year 1403, month 2, day 7 gives 14030207; if today is 14030115 the date passes
        // and shows as "1403/03/07".
        int picked = year * 10000 + month * 100 + day;

        // An equal value passes, so today itself is accepted.
        if (picked < today) {
            showToast("تاریخ فراخوان را صحیح وارد نمایید");
            return;
        }

        String monthStr = "" + (month + 1);
        String dayStr = "" + day;

        // One-digit values get a leading zero, so month + 1 = 3 becomes "03" and day 7 becomes
        // "07".
        monthStr = (month + 1) >= 1 && (month + 1) <= 9 ? "0" + (month + 1) : monthStr;
        dayStr = day >= 1 && day <= 9 ? "0" + day : "" + dayStr;

        String shownDate = "" + year + "/" + monthStr + "/" + dayStr;
        dateView.setText(shownDate);

    }

    /**
     * data goes under "clan_info", which onCreate reads back as the clan, and the mode goes under
     * "data"; data must be Serializable or null, or the cast throws ClassCastException.
     */
    public static void launch(Context context, Object data, Mode type) {
        Intent intent = new Intent(context, ActivitySubmitForm.class);
        intent.putExtra("clan_info", (Serializable) data);
        intent.putExtra("data", (Serializable) type);

        context.startActivity(intent);
    }

    /**
     * Copies both inputs into titleValue and descriptionValue, then returns true only when both
     * are non-empty; otherwise it toasts for the first empty one, checking the title first.
     */
    public final boolean validateForm() {
        titleValue = titleInput.getText().toString();
        descriptionValue = descInput.getText().toString();

        if (!TextUtils.isEmpty(titleValue)) {
            if (!TextUtils.isEmpty(descriptionValue)) {
                return true;
            } else {
                showToast("لطفا توضیحات را وارد کنید");
            }
        } else {
            showToast("لطفا عنوان را وارد کنید");
        }

        return false;
    }

    @Override
    public void onPickResult(PickResult result) {
        // Forwards the pick to the picker made by the last image tap.
        imagePicker.onPickResult(result);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 103 with RESULT_OK replaces the image; a cancelled pick keeps the
        // earlier selection.
        if (requestCode == 103 && resultCode == RESULT_OK) {
            selectedImage = imagePicker.getBitmapFromResult(data);
            imageView.setImageBitmap(selectedImage);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the removal in onStop, so onReply is meant to receive replies only while the
        // screen is started.
        App.register(this);
    }

    @Override
    public void onStop() {
        App.unregisterIfRegistered(this);
        super.onStop();
    }

    /**
     * A clan made or edited, or a recall added, ends the form with the server's message; a refused
     * form stays open with its message shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReply(SendEventBus reply) {
        String action = reply.getAction();
        // Replies for any other action are ignored, and a null body also leaves the form open.
        boolean submitted = ApiEndpoint.CreateClan.name().equals(action) || ApiEndpoint.EditMyClanInfo.name().equals(action)
                || ApiEndpoint.NewRecall.name().equals(action);
        if (submitted && reply.getBody() != null) {
            // With null as the fallback, no toast shows when the body has no message, but the
            // screen closes either way.
            String message = RequestSender.messageOf(reply.getBody(), null);
            if (message != null) {
                showToast(message);
            }
            finish();
        }
    }

    public enum Mode {
        CREATE_CLAN, EDIT_CLAN, ADD_RECALL
    }
}
