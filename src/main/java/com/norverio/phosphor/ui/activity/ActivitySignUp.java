/*
 * Collects a new user's profile, checks it field by field, and then either registers the user or
 * starts a login by mobile number. onCreate binds the views, fills the grade and sex spinners and
 * wires the buttons. The first press of the sign-in button seeds two provinces and two cities.
 * Server replies come back through onReply: a branch list is filtered by the chosen grade into
 * filteredEducationBranches, and a login reply opens the verification screen. The chosen branch,
 * province and city ids live in shared fields that both the drop-down pick listeners and the
 * submit handler write, so submit uses whatever matches the typed text at that moment.
 */
package com.norverio.phosphor.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import b.y.Utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.SendEventBus;
import com.norverio.phosphor.data.model.City;
import com.norverio.phosphor.data.model.EducationBranch;
import com.norverio.phosphor.data.model.Item;
import com.norverio.phosphor.data.model.Province;
import com.norverio.phosphor.data.model.user.User;

import app.adapter.SpinnerAdapter;
import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.ui.base.BaseActivity;
import app.data.dao.UserDaoImpl;
import app.ui.listener.EducationBranchTitleList;
import app.ui.listener.EducationSpinnerListener;
import app.ui.listener.ProvinceTitleList;
import app.ui.listener.SignUpCityListWatcher;
import app.ui.listener.SignUpCityTitleList;
import app.ui.listener.SignUpSearchWatcher;
import app.ui.dialog.AppUtils;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.InputValidator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign-up screen. A user is saved only after every field passes validation, in the order the
 * submit handler checks them. Login sends the number to the server, whose reply decides.
 */
public class ActivitySignUp extends BaseActivity {

    /**
     * Both spinner lists keep a placeholder at position 0 and real entries after it, so a spinner
     * position is also the index into the list.
     */
    public List<Item> crossSectionItems = new ArrayList<>(), sexItems = new ArrayList<>();
    /**
     * educationBranches keeps the whole server reply. filteredEducationBranches keeps only the
     * current grade's branches, and it is the list submit matches the typed branch against.
     */
    public List<EducationBranch> educationBranches = new ArrayList(), filteredEducationBranches = new ArrayList();
    public List<Province> provinces = new ArrayList();
    /**
     * cities holds every seeded city. filteredCities holds only those of the chosen province and
     * is refilled in place by bindCityAdapter, so the field always points to the same list object.
     */
    public List<City> cities = new ArrayList(), filteredCities = new ArrayList();

    public Spinner crossSectionSpinner, sexSpinner;
    public AutoCompleteTextView educationBranchEdit, cityEdit, provinceEdit;
    public View subCrossSectionLayout;
    public EditText nameEdit, familyEdit, mobileEdit, userNameEdit, inviterCodeEdit;
    public Button submitButton, signInButton, loginButton;
    public CheckBox adviserCheckBox;
    /**
     * Set by both the submit handler and the login dialog. onReply later passes it to the
     * verification screen, so a login reply opens that screen with the user built from the entered
     * number.
     */
    public User newUser;
    public Context context;

    public View cityContainer, loginInputsContainer;
    public AppUtils appUtils = new AppUtils();
    public InputValidator inputValidator = new InputValidator();
    /**
     * Zero means nothing chosen yet, and the submit handler refuses the city while cityId is still
     * zero.
     */
    public int educationBranchId = 0, provinceId = 0, cityId = 0;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signup);

        // Kept so the lambdas and dialog callbacks below can pass the activity as a Context.
        context = this;

        setLogTag(ActivitySignUp.class.getSimpleName());

        sexSpinner = findViewById(R.id.spSex);
        cityEdit = findViewById(R.id.edtCity);
        nameEdit = findViewById(R.id.txtName);
        loginButton = findViewById(R.id.btnLogin);
        mobileEdit = findViewById(R.id.txtMobile);
        familyEdit = findViewById(R.id.txtFamily);
        submitButton = findViewById(R.id.btnSubmit);
        signInButton = findViewById(R.id.btnSignIn);
        adviserCheckBox = findViewById(R.id.chkAdviser);
        userNameEdit = findViewById(R.id.txtUserName);
        provinceEdit = findViewById(R.id.edtProvince);
        cityContainer = findViewById(R.id.containerCity);
        inviterCodeEdit = findViewById(R.id.edtInviterCode);
        crossSectionSpinner = findViewById(R.id.spCrossSection);
        educationBranchEdit = findViewById(R.id.edtEducationBranch);
        loginInputsContainer = findViewById(R.id.containerLoginInputs);
        subCrossSectionLayout = findViewById(R.id.layoutSubCrossSection);

        // bind cross sections spinner
        crossSectionItems.clear();
        List<Item> crossSectionItemsTemp = new ArrayList<>();
        String[] crossSections = Utils.gradeNames();
        // Position 0 is a placeholder with id -1, so the grade at array index i sits at spinner
        // position i + 1 with id i; with three grade names, positions 0 to 3 carry ids -1, 0, 1
        // and 2.
        crossSectionItemsTemp.add(new Item(-1, "انتخاب نمایید"));
        for (int i = 0; i < crossSections.length; i++) {
            Item item = new Item();
            item.setId(i);
            item.setTitle(crossSections[i]);
            crossSectionItemsTemp.add(item);
        }
        // The newly built list replaces the field, so the adapter and the later lookups by
        // position read the same list.
        crossSectionItems = crossSectionItemsTemp;
        crossSectionSpinner.setAdapter(new SpinnerAdapter(crossSectionItems));

        // bind sex spinner
        sexItems.clear();
        List<Item> sexItemsTemp = new ArrayList<>();
        String[] sex = {"پسر", "دختر"};
        // Same layout as the grade spinner: the placeholder at 0, then ids 0 and 1 at positions 1
        // and 2. Submit stores the id, not the position.
        sexItemsTemp.add(new Item(-1, "انتخاب نمایید"));
        for (int i = 0; i < sex.length; i++) {
            Item item = new Item();
            item.setId(i);
            item.setTitle(sex[i]);
            sexItemsTemp.add(item);
        }
        sexItems = sexItemsTemp;
        sexSpinner.setAdapter(new SpinnerAdapter(sexItems));
        submitButton.setOnClickListener(v -> {
            // Digits are normalized first, so the length check, the prefix check and the stored
            // number all see the same form.
            String number = appUtils.toEnglishDigits(mobileEdit.getText().toString());
            // Checks run in a fixed order, and the first one that fails shows its own message and
            // stops the rest: mobile of exactly 11 characters, a 09 prefix, user name of 4 to 30,
            // name and family of 3 to 20, then a grade selection.
            if (inputValidator.validateLength(context, number, "شماره موبایل را صحیح وارد نمایید", 11, 11, true)) {
                if (number.startsWith("09")) {
                    if (inputValidator.validateLength(context, userNameEdit.getText().toString(), "نام کاربری را صحیح وارد نمایید", 4, 30, false)) {
                        if (inputValidator.validateLength(context, nameEdit.getText().toString(), "نام را صحیح وارد نمایید", 3, 20, false)) {
                            if (inputValidator.validateLength(context, familyEdit.getText().toString(), "نام خانوادگی را صحیح وارد نمایید", 3, 20, false)) {
                                if (inputValidator.validateCountOrShowError(context, crossSectionSpinner.getSelectedItemPosition(), "مقطع تحصیلی را انتخاب نمایید")) {
                                    // isOk carries each lookup's result into the next step. Each
                                    // step resets it to false, and only a matching title sets it
                                    // back to true.
                                    boolean isOk = false;
                                    // The branch is required only while its layout is visible.
                                    // Otherwise this step passes and the stored branch id becomes
                                    // 0.
                                    if (subCrossSectionLayout.getVisibility() == View.VISIBLE) {
                                        if (!inputValidator.validateLength(context, educationBranchEdit.getText().toString(), "رشته تحصیلی را انتخاب نمایید", 2, 100, false)) {
                                            return;
                                        }
                                        // The typed text must equal a title in the current grade's
                                        // branch list, ignoring case. Picking from the drop-down
                                        // is not required, but typed text that matches no title
                                        // fails here.
                                        for (int i = 0; i < filteredEducationBranches.size(); i++) {
                                            if (filteredEducationBranches.get(i).getTitle().equalsIgnoreCase(educationBranchEdit.getText().toString())) {
                                                educationBranchId = filteredEducationBranches.get(i).getId();
                                                isOk = true;
                                                break;
                                            }
                                        }
                                    } else {
                                        isOk = true;
                                    }
                                    if (isOk) {
                                        isOk = false;
                                        // Matching the typed province also overwrites provinceId,
                                        // so it wins over an earlier drop-down pick. With no
                                        // match, provinceId keeps its old value but submit stops.
                                        for (int i = 0; i < provinces.size(); i++) {
                                            if (provinces.get(i).getTitle().equalsIgnoreCase(provinceEdit.getText().toString())) {
                                                provinceId = provinces.get(i).getId();
                                                isOk = true;
                                                break;
                                            }
                                        }

                                        if (isOk) {
                                            isOk = false;
                                            // filteredCities holds only the chosen province's
                                            // cities, so a city from another province finds no
                                            // match.
                                            for (int i = 0; i < filteredCities.size(); i++) {
                                                if (filteredCities.get(i).getTitle().equalsIgnoreCase(cityEdit.getText().toString())) {
                                                    cityId = filteredCities.get(i).getId();
                                                    isOk = true;
                                                    break;
                                                }
                                            }

                                            // A matched city whose id is 0 is refused as well, the
                                            // same as when no city matches.
                                            if (cityId == 0) {
                                                isOk = false;
                                            }

                                            if (isOk) {
                                                // Sex is checked last among the required fields,
                                                // only after grade, branch, province and city have
                                                // all passed.
                                                if (inputValidator.validateCountOrShowError(context, sexSpinner.getSelectedItemPosition(), "جنسیت را انتخاب نمایید")) {
                                                    newUser = new User();
                                                    newUser.setName(nameEdit.getText().toString());
                                                    newUser.setFamily(familyEdit.getText().toString());
                                                    newUser.setMobile(number);
                                                    newUser.setUserName(userNameEdit.getText().toString());
                                                    // Stores the item id, which is the spinner position
                                                    // minus one; position 2 stores grade id 1.
                                                    newUser.setCrossSection(crossSectionItems.get(crossSectionSpinner.getSelectedItemPosition()).getId());

                                                    if (subCrossSectionLayout.getVisibility() == View.VISIBLE) {
                                                        newUser.setEducationBranchId(educationBranchId);
                                                    } else {
                                                        newUser.setEducationBranchId(0);
                                                    }

                                                    newUser.setProvinceId(provinceId);
                                                    newUser.setCityId(cityId);
                                                    newUser.setSex(sexItems.get(sexSpinner.getSelectedItemPosition()).getId());
                                                    // The inviter is optional. An empty field skips
                                                    // every check. An inviter that fails a check only
                                                    // shows its message, and registration still goes on
                                                    // without an inviter.
                                                    boolean isInviterOk = false;
                                                    String inviterMobileNumber = getInviterPhoneNumber();
                                                    if (!TextUtils.isEmpty(inviterMobileNumber)) {
                                                        isInviterOk = true;
                                                        // Here the prefix is checked before the length, the
                                                        // reverse of the order used for the user's own
                                                        // number.
                                                        if (!inviterMobileNumber.startsWith("09")) {
                                                            showToast("شماره موبایل معرف باید با 09 آغاز شود");
                                                            isInviterOk = false;
                                                        } else if (!inputValidator.validateLength(context, inviterMobileNumber, "شماره موبایل معرف را صحیح وارد نمایید", 11, 11, true)) {
                                                            isInviterOk = false;
                                                        } else {
                                                            // This compares against the mobile number after
                                                            // digit normalization.
                                                            if (number.equals(inviterMobileNumber)) {
                                                                showToast("شماره موبایل معرف نمیتواند با شماره موبایل شما یکی باشد!");
                                                                isInviterOk = false;
                                                            }
                                                        }
                                                    }

                                                    if (isInviterOk) {
                                                        // The field is read and normalized again, which
                                                        // gives the same value that passed the checks above.
                                                        newUser.setInviterPhoneNumber(getInviterPhoneNumber());
                                                    }
                                                    // Stored with the user; on a later launch the splash
                                                    // screen reads this flag from the first stored user
                                                    // to choose the start screen.
                                                    newUser.setAdviser(adviserCheckBox.isChecked());

                                                    // insert the new user inside a database transaction
                                                    app.getDatabase().userDao().insert(newUser);
                                                    // The server registers the number and sends its confirmation code.
                                                    RequestSender.sendRequest(context, ApiEndpoint.Register, newUser);

                                                    // Unlike login, registration opens the verification
                                                    // screen at once, without waiting for a server
                                                    // reply, and passes the user just built.
                                                    finish();
                                                    openActivityWithData(ActivityVerify.class, newUser);
                                                }
                                            } else {
                                                showToast("شهر باید از موارد پیشنهادی انتخاب شود");
                                            }
                                        } else {
                                            showToast("استان باید از موارد پیشنهادی انتخاب شود");
                                        }
                                    } else {
                                        showToast("رشته تحصیلی باید از موارد پیشنهادی انتخاب شود");
                                    }
                                }
                            }
                        }
                    }
                } else {
                    showToast("شماره موبایل باید با 09 آغاز شود");
                }
            }
        });

        loginButton.setOnClickListener(v -> {
            // Pressing login hides the sign-up inputs and shows the sign-in button, which brings
            // them back.
            signInButton.setVisibility(View.VISIBLE);
            loginInputsContainer.setVisibility(View.GONE);
            DialogUtils.showInputDialog(context, "ورود", "شماره موبایل خود را وارد نمایید", "وارد نمایید", "تایید", "انصراف", 3, DialogUtils.DialogType.Input, inputEntry -> {
                // Any exception thrown while the entry is handled is caught and dropped, so a bad
                // entry ends quietly and no request is sent.
                try {
                    // An entry of -1 ends the callback with no request.
                    if (inputEntry.equals("-1")) {
                        return;
                    }

                    // The login number is digit-normalized, like the sign-up number.
                    inputEntry = appUtils.toEnglishDigits((String) inputEntry);
                    // Only the 11-character length is checked here. A failing entry shows its
                    // message and nothing is sent.
                    if (!inputValidator.validateLength(context, (String) inputEntry, "شماره موبایل را صحیح وارد نمایید", 11, 11, true)) {
                        return;
                    }

                    // The server sends a confirmation code to a number it knows; its reply decides.
                    newUser = new User((String) inputEntry);
                    RequestSender.sendRequest(context, ApiEndpoint.Login, newUser);
                } catch (Exception ignored) {

                }
            });
        });

        signInButton.setOnClickListener(v -> {
            // The reverse of the login button: the sign-up inputs come back and this button hides.
            signInButton.setVisibility(View.GONE);
            loginInputsContainer.setVisibility(View.VISIBLE);

            // The empty-list check makes the seeding run only once, so later presses keep the same
            // two provinces, two cities and listener instead of adding duplicates.
            if (provinces.size() == 0) {
                provinces.add(new Province(1, "تهران"));
                provinces.add(new Province(2, "البرز"));
                // provincesTemp is the same list object as provinces, not a copy, so the click
                // listener sees the seeded entries.
                List<Province> provincesTemp = provinces;
                ProvinceTitleList provinceTitleList = new ProvinceTitleList(this, provincesTemp);
                ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(this, R.layout.row_authocomplete_textview, R.id.tvSpinnerTitle, provinceTitleList);
                provinceEdit.setAdapter(provinceAdapter);
                provinceEdit.setOnItemClickListener((parent, view, position, id) -> {
                    String selectedItem = (String) parent.getAdapter().getItem(position);
                    // provinceId must be set before bindCityAdapter runs, because the city filter
                    // compares each city's parent id with it; picking province 2 leaves only the
                    // city with parent id 2.
                    selectProvince(selectedItem, provincesTemp);

                    cityContainer.setVisibility(View.VISIBLE);

                    // The cities are added after this listener is set but before any pick can fire
                    // it, so the list is filled by the time the listener runs.
                    if (cities != null && cities.size() > 0) {
                        bindCityAdapter(cities);
                    }
                });

                cities.add(new City(1, "تهران", 1));
                cities.add(new City(2, "کرج", 2));
            }
        });

        // Focusing the province field opens its suggestions at once, without any typing.
        provinceEdit.setOnFocusChangeListener((v, hasfocus) -> {
            if (hasfocus) {
                provinceEdit.showDropDown();
            }
        });

        // Grade changes go to EducationSpinnerListener, and typing in the province and city fields
        // goes to the two watchers; each is given this activity.
        crossSectionSpinner.setOnItemSelectedListener(new EducationSpinnerListener(this));
        provinceEdit.addTextChangedListener(new SignUpSearchWatcher(this));
        cityEdit.addTextChangedListener(new SignUpCityListWatcher(this));
    }

    /**
     * Asks the server for the education branches; the reply binds them for the chosen grade.
     */
    public final void requestEducationBranches() {
        // The request carries no body, and the answer arrives later through onReply.
        RequestSender.sendRequest(this, ApiEndpoint.GetEducationBranches, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers this activity with App each time it starts. onStop undoes this, and onReply is
        // the method marked to receive replies.
        App.register(this);
    }

    @Override
    public void onStop() {
        App.unregisterIfRegistered(this);
        super.onStop();
    }

    /**
     * Runs on the main thread, as its thread mode says, so it may set the branch field's adapter
     * directly. Replies for any other action, or with no body, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReply(SendEventBus reply) {
        if (ApiEndpoint.GetEducationBranches.name().equals(reply.getAction()) && reply.getBody() != null) {
            // The whole parsed list is kept, and then it is filtered for the grade at the
            // spinner's current position.
            educationBranches = new Gson().fromJson(reply.getBody(), new TypeToken<List<EducationBranch>>() { }.getType());
            bindEducationBranchAdapter(educationBranches, crossSectionSpinner.getSelectedItemPosition());
        } else if (ApiEndpoint.Login.name().equals(reply.getAction()) && reply.getBody() != null) {
            // A login reply with any body opens verification with the user built from the entered
            // number. The body's content is not read.
            finish();
            openActivityWithData(ActivityVerify.class, newUser);
        }
    }

    public final String getInviterPhoneNumber() {
        // Digits are normalized the same way as the user's own number, so the two can be compared
        // with equals.
        return appUtils.toEnglishDigits(inviterCodeEdit.getText().toString());
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void bindEducationBranchAdapter(List<EducationBranch> educationBranches, int gradeId) {
        // Keeps the branches whose grade equals the spinner position minus one, which matches the
        // grade ids set in onCreate. Position 1 keeps the grade 0 branches, and the placeholder at
        // position 0 would keep only those with grade -1.
        List<EducationBranch> educationBranchesTemp = new ArrayList();
        for (int i = 0; i < educationBranches.size(); i++) {
            if (educationBranches.get(i).getGrade() == gradeId - 1) {
                educationBranchesTemp.add(educationBranches.get(i));
            }
        }

        EducationBranchTitleList educationBranchTitleList = new EducationBranchTitleList(this, educationBranchesTemp);
        ArrayAdapter<String> educationBranchAdapter = new ArrayAdapter<String>(this, R.layout.row_authocomplete_textview, R.id.tvSpinnerTitle, educationBranchTitleList);
        educationBranchEdit.setAdapter(educationBranchAdapter);
        // A drop-down pick sets educationBranchId from this grade's list. The submit handler may
        // later overwrite it from the typed text.
        educationBranchEdit.setOnItemClickListener((parent, view, position, id) -> {
            String selectedItem = (String) parent.getAdapter().getItem(position);
            for (int i = 0; i < educationBranchesTemp.size(); i++) {
                if (selectedItem.equals(educationBranchesTemp.get(i).getTitle())) {
                    educationBranchId = educationBranchesTemp.get(i).getId();
                    logError("selected branch title = " + selectedItem + "\nselected branch id = " + educationBranchId);
                    break;
                }
            }
        });
        // The shared list is replaced here. The submit check therefore matches
        // against the branches of the chosen grade only.
        filteredEducationBranches.clear();
        filteredEducationBranches.addAll(educationBranchesTemp);
        // Clearing the text drops a title left from the previous grade, so submit cannot match an
        // old branch.
        educationBranchEdit.setText(null);
        // Focusing the branch field shows its suggestions at once.
        educationBranchEdit.setOnFocusChangeListener((v, hasfocus) -> {
            if (hasfocus) {
                educationBranchEdit.showDropDown();
            }
        });
    }

    /**
     * Sets provinceId from the first title that equals the pick exactly, with case counted. With
     * no match, provinceId keeps its previous value.
     */
    public final void selectProvince(String selectedItem, List<Province> provincesTemp) {
        for (int i = 0; i < provincesTemp.size(); i++) {
            Province province = provincesTemp.get(i);
            if (selectedItem.equals(province.getTitle())) {
                provinceId = province.getId();
                logError("selected province title = " + selectedItem + "\nselected province id = " + provinceId);
                break;
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void bindCityAdapter(List<City> citiesTemp) {
        // This local list shadows the field of the same name. The click listener keeps this local
        // list, while the field receives a copy of its entries below.
        List<City> filteredCities = new ArrayList();
        for (int i = 0; i < citiesTemp.size(); i++) {
            // Keeps the cities whose parent id equals provinceId at call time. With the seeded
            // data, province 1 keeps city 1 and province 2 keeps city 2.
            if (citiesTemp.get(i).getParentId() == provinceId) {
                filteredCities.add(citiesTemp.get(i));
            }
        }
        SignUpCityTitleList signUpCityTitleList = new SignUpCityTitleList(this, filteredCities);
        ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(this, R.layout.row_authocomplete_textview, R.id.tvSpinnerTitle, signUpCityTitleList);
        cityEdit.setAdapter(cityAdapter);
        cityEdit.setOnItemClickListener((parent, view, position, id) -> {
            String selectedItem = (String) parent.getAdapter().getItem(position);
            selectCity(selectedItem, filteredCities);
        });
        // The shared list is replaced rather than appended to. Cities from earlier province
        // choices are no longer valid for the submit check.
        this.filteredCities.clear();
        this.filteredCities.addAll(filteredCities);
        // Clearing the text stops a city from an earlier province being matched at submit.
        cityEdit.setText(null);
        // Focusing the city field shows its suggestions at once.
        cityEdit.setOnFocusChangeListener((v, hasfocus) -> {
            if (hasfocus) {
                cityEdit.showDropDown();
            }
        });
    }

    /**
     * Sets cityId from the first exact title match in the list the adapter was built from. With no
     * match, cityId is left as it was.
     */
    public final void selectCity(String selectedItem, List<City> filteredCities) {
        for (int i = 0; i < filteredCities.size(); i++) {
            City city = filteredCities.get(i);
            if (selectedItem.equals(city.getTitle())) {
                cityId = city.getId();
                logError("selected city title = " + selectedItem + "\nselected city id = " + cityId);
                break;
            }
        }
    }
}
