/*
 * Lets the signed-in user edit their profile (name, family name, birth date, province, city and
 * picture), starting from the values in App.currentUser. onCreate binds the views and asks the
 * server for provinces. onReply turns that answer into province suggestions and then requests the
 * cities, which populateCities narrows to provinceId. The submit handler checks the names by
 * length and the typed province and city against the suggestion lists, writes the fields into
 * App.currentUser and sends EditProfile. The reply is stored in the local database, becomes the
 * current user and closes the screen.
 */
package com.norverio.phosphor.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.City;
import com.norverio.phosphor.data.model.Province;
import com.norverio.phosphor.data.model.SendEventBus;
import com.norverio.phosphor.data.model.user.User;

import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.ui.base.BaseActivity;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.InputValidator;
import app.ui.dialog.ProfileImagePicker;
import app.image.ImageHelper;
import app.ui.listener.ProfileCityTitleList;
import app.ui.listener.ProfileSearchWatcher;
import app.ui.listener.ProfileTitleWatcher;
import app.ui.listener.ProvinceTitleList;
import com.vansuita.pickimage.listeners.IPickResult;
import com.vansuita.pickimage.bean.PickResult;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import app.calendar.PersianDate;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class ActivityProfile extends BaseActivity implements IPickResult,
        DatePickerDialog.OnDateSetListener
{


    /**
     * Filled from the GetAllProvince reply; submit looks the typed province title up here,
     * ignoring case.
     */
    public List<Province> provinces = new ArrayList<>();
    /**
     * Holds every city from the GetAllCities reply, across all provinces; populateCities narrows
     * it.
     */
    public List<City> cities = new ArrayList<>();
    public List<City> filteredCities = new ArrayList<>();
    /**
     * 0 means no province is chosen yet; submit and selectProvince set it, and populateCities
     * keeps only the cities whose parent id equals it.
     */
    public int provinceId = 0;
    /**
     * Starts as the stored user's city; submit and selectCity overwrite it, and it is only sent
     * when above 0.
     */
    public int cityId = 0;

    public TextView birthDateView;
    public EditText nameEdit;
    public EditText familyEdit;
    public AutoCompleteTextView provinceEdit;
    public AutoCompleteTextView cityEdit;
    public View cityContainer;
    public FloatingActionButton submitButton;
    public FloatingActionButton signOutButton;
    public ProfileImagePicker imagePicker = new ProfileImagePicker();
    /**
     * Set only by a successful image pick in onActivityResult; while it is null, submit sends an
     * empty image string.
     */
    public Bitmap selectedImage = null;
    public ImageView profileImage;


    @SuppressLint("ClickableViewAccessibility")
    public final void populateCities(List<City> allCities) {
        List<City> selectedCities = new ArrayList<>();
        for (int i = 0; i < allCities.size(); i++) {
            if (allCities.get(i).getParentId() == provinceId) {
                selectedCities.add(allCities.get(i));
            }
        }
        ProfileCityTitleList cityTitleList = new ProfileCityTitleList(this, selectedCities);
        ArrayAdapter<String> cityAdapter =
                new ArrayAdapter<>(this, R.layout.row_authocomplete_textview,
                        R.id.tvSpinnerTitle, cityTitleList);
        cityEdit.setAdapter(cityAdapter);
        // Picking a suggestion maps its title back to an id among this province's cities only.
        cityEdit.setOnItemClickListener((adapterView, view, position, id) -> {
            String itemTitle = (String) adapterView.getAdapter().getItem(position);
            selectCity(itemTitle, selectedCities);
        });
        // Replaces filteredCities with this province's cities. Submit checks the typed city
        // against this list.
        filteredCities.clear();
        filteredCities.addAll(selectedCities);
        // Clears the typed city, since a city of the previous province would no longer match the
        // new list.
        cityEdit.setText(null);
        cityEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                cityEdit.showDropDown();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Read before the views are bound, so a submit without a new city choice still carries the
        // stored city.
        cityId = App.currentUser.getCityId();
        nameEdit = findViewById(R.id.txtName);
        submitButton = findViewById(R.id.btnSubmit);
        // Both buttons appear 300 ms after the view posts the task, not at once.
        submitButton.postDelayed(() -> submitButton.show(), 300);
        familyEdit = findViewById(R.id.txtFamily);
        profileImage = findViewById(R.id.imgProfile);
        signOutButton = findViewById(R.id.btnSignOut);
        signOutButton.postDelayed(() -> signOutButton.show(), 300);
        birthDateView = findViewById(R.id.txtBirthdate);
        provinceEdit = findViewById(R.id.edtProvince);
        cityEdit = findViewById(R.id.edtCity);
        cityContainer = findViewById(R.id.containerCity);
        // The placeholder stays when the stored image is empty; otherwise Picasso replaces it once
        // the image has loaded.
        profileImage.setImageResource(R.drawable.ic_user_primery);
        String image = App.currentUser.getImage();
        if (!TextUtils.isEmpty(image))
            Picasso.get().load(image).into(profileImage, null);
        nameEdit.setText(App.currentUser.getName());
        familyEdit.setText(App.currentUser.getFamily());
        birthDateView.setText(getBirthDate());
        profileImage.setOnClickListener(v -> imagePicker.showImageChooser(ActivityProfile.this));
        submitButton.setOnClickListener(view ->
        {

            InputValidator validator = new InputValidator();
            // The name and the family name must each pass validateLength with bounds 3 and 20; the
            // first check that fails stops the submit.
            if (!validator.validateLength(this, nameEdit.getText().toString(), "نام را صحیح وارد نمایید"
                    , 3, 20, false)
            ||!validator.validateLength(this, familyEdit.getText().toString(), "نام خانوادگی را صحیح وارد نمایید"
                    , 3, 20, false)
            ) return;
            // the province must be one of the suggested titles
            boolean success = false;
            for (int i=0;i<provinces.size();i++)
                if (provinces.get(i).getTitle().equalsIgnoreCase(provinceEdit.getText().toString()))
                {
                    success = true;
                    provinceId = provinces.get(i).getId();
                    break;
                }
            if (!success) {
                ((AutoCompleteTextView)findViewById(R.id
                        .edtProvince)).setError("استان باید از موارد پیشنهادی انتخاب شود!");
                return;
            }
            // The city is checked only while its container is visible; otherwise cityId keeps its
            // earlier value.
            if (cityContainer.getVisibility() == View.VISIBLE) {
                success = false;
                for (int i=0;i<filteredCities.size();i++)
                    if (filteredCities.get(i).getTitle().equalsIgnoreCase(((AutoCompleteTextView)findViewById(R.id
                            .edtCity)).getText().toString())) {
                        success = true;
                        cityId = filteredCities.get(i).getId();
                        break;
                    }
                // A title that matches a city with id 0 is still refused.
                if (cityId == 0) success = false;
                if (!success) {
                    ((AutoCompleteTextView)findViewById(R.id
                            .edtCity)).setError("شهر باید از موارد پیشنهادی انتخاب شود!");
                    return;
                }
            }
            // Edits the shared current user in place, so its fields change before the server
            // answers.
            User user = App.currentUser;
            user.setName(nameEdit.getText().toString());
            user.setFamily(familyEdit.getText().toString());

            final String birthDate = getBirthDate();
            // The birth date is written only when none is stored yet, which matches the picker: it
            // won't open once a date exists.
            if(TextUtils.isEmpty(birthDate))
                user.setBirthDate(birthDateView.getText().toString());
            // A cityId of 0 leaves the user's stored city untouched.
            if (cityId > 0) user.setCityId(cityId);
            // A picked image is sent as Base64 from ImageHelper.toBase64Scaled with 500 by 500;
            // without a pick the image field is set to an empty string.
            user.setImage(selectedImage != null ? ImageHelper.toBase64Scaled(selectedImage, 500, 500) : "");
            RequestSender.sendRequest(this, ApiEndpoint.EditProfile, user);
        });
        birthDateView.setOnClickListener(view ->
        {
            final String birthDate = getBirthDate();
            // The date picker opens only while no birth date is stored, and it starts at today's
            // Persian date; otherwise only a toast is shown.
            if(TextUtils.isEmpty(birthDate)) {
                PersianDate today = new PersianDate();
                int pYear = today.year;
                int pMonth = today.month;
                int pDay = today.day;
                DatePickerDialog picker = DatePickerDialog.newInstance(this, pYear, pMonth, pDay);
                picker.show(getFragmentManager(), "انتخاب تاریخ تولد");
            }else {
                showToast("تاریخ تولد نمیتواند تغییر کند!");
            }
        });

        signOutButton.setOnClickListener(v -> {
            DialogUtils.showDialog(ActivityProfile.this,
                    getString(R.string.systemMessage), "خروج از حساب کاربری ؟",
                    "خروج از حساب", "انصراف", DialogUtils.DialogType.Normal,
                    (yesResult) -> {
                        // The dialog callback passes a Boolean, and only a yes leads to logout.
                        if ((boolean) yesResult)
                            logout();
                    });
        });

        provinceEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                provinceEdit.showDropDown();
            }
        });

        // Typing in the province and city fields is handed to watcher objects that receive this
        // activity.
        provinceEdit.addTextChangedListener(new ProfileSearchWatcher(this));

        AutoCompleteTextView cityInput = findViewById(R.id.edtCity);
        cityInput.addTextChangedListener(new ProfileTitleWatcher(this));

        // Subscribes before the first request so the province reply can reach onReply; onStart
        // registers again and onStop unregisters.
        App.register(this);
        RequestSender.sendRequest(this, ApiEndpoint.GetAllProvince, null);

    }

    @Override
    public void onStart() {
        super.onStart();
        App.register(this);
    }

    @Override
    public void onStop() {
        App.unregisterIfRegistered(this);
        super.onStop();
    }

    /**
     * The server's provinces become the suggestions (then its cities are asked for); an edited
     * profile answers the server's user, which replaces the stored one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReply(SendEventBus reply) {
        // A reply without a body is dropped whatever its action, so nothing on screen or in the
        // stored user changes.
        if (reply.getBody() == null) {
            return;
        }
        if (ApiEndpoint.GetAllProvince.name().equals(reply.getAction())) {
            provinces = new Gson().fromJson(reply.getBody(), new TypeToken<List<Province>>() { }.getType());
            provinceEdit.setAdapter(new ArrayAdapter<>(this, R.layout.row_authocomplete_textview,
                    R.id.tvSpinnerTitle, new ProvinceTitleList(null, provinces)));
            // Cities are requested only after provinces arrive, so the two requests run in order.
            RequestSender.sendRequest(this, ApiEndpoint.GetAllCities, null);
        } else if (ApiEndpoint.GetAllCities.name().equals(reply.getAction())) {
            cities = new Gson().fromJson(reply.getBody(), new TypeToken<List<City>>() { }.getType());
            // While no province is chosen, the cities are only kept in cities and no city
            // suggestions are built.
            if (provinceId > 0) {
                populateCities(cities);
            }
        } else if (ApiEndpoint.EditProfile.name().equals(reply.getAction())) {
            User user = new Gson().fromJson(reply.getBody(), User.class);
            // The server's user is written to the local user table before it replaces
            // App.currentUser.
            app.getDatabase().userDao().insert(user);
            App.currentUser = user;
            showToast("اطلاعات حساب کاربری ذخیره شد");
            finish();
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        PersianDate today = new PersianDate();
        // compared as yyyymmdd numbers so months and days of any digit count order correctly
        int currentDate = today.year * 10000 + today.month * 100 + today.day;
        // The picked date is packed the same way; year 1370, month 5, day 3 gives 13700503, and
        // any number above today's is refused.
        int date = year * 10000 + month * 100 + day;
        if (date > currentDate)
        {
            showToast("تاریخ تولد را صحیح وارد نمایید");
            return;
        }
        // The month is shown as month+1, and both month and day are padded to two digits, so 1370,
        // 5, 3 displays as 1370/06/03.
        String monthString = String.valueOf(month+1);
        String dayString = String.valueOf(day);
        dayString = (day>=1 && day<=9) ? "0" + day : dayString;
        monthString = ((month+1)>=1 && (month+1)<=9) ? "0" + (month+1) : monthString;
        String selectedDate = year+ "/" +monthString+ "/" +dayString;
        birthDateView.setText(selectedDate);
    }

    /**
     * Reads the current user on each call, so it reflects the stored profile, not the text in
     * birthDateView.
     */
    public final String getBirthDate() {
        return App.currentUser.getBirthDate();
    }

    @Override
    public void onPickResult(PickResult pickerResult) {
        // Pick results are passed to imagePicker; the bitmap this screen uses arrives through
        // onActivityResult instead.
        imagePicker.onPickResult(pickerResult);
    }

    /**
     * Matches titles exactly, with case; the first match wins, and with no match cityId keeps its
     * previous value.
     */
    public final void selectCity(String text, List<City> cities) {
        for (int i = 0; i < cities.size(); i++) {
            City city = cities.get(i);
            if (text.equals(city.getTitle())) {
                cityId = city.getId();
                logError("selected city title = " + text + "\n" +
                        "selected city id = " + cityId);
                break;
            }
        }
    }

    /**
     * Works like selectCity but for provinces, and sets only provinceId; it does not rebuild the
     * city suggestions itself.
     */
    public final void selectProvince(String text, List<Province> provinces)
    {
        for (int i = 0; i < provinces.size(); i++) {
            Province province = provinces.get(i);
            if (text.equals(province.getTitle())) {
                provinceId = province.getId();
                logError("selected province title = " + text + "\n" +
                        "selected province id = " + provinceId);
                break;
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 103 replaces selectedImage and the picture
        // shown.
        if (requestCode == 103 &&
                resultCode == RESULT_OK) {
            selectedImage = imagePicker.getBitmapFromResult(data);
            profileImage.setImageBitmap(selectedImage);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home button acts like back.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
