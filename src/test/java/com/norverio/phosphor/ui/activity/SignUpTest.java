/*
 * Drives the sign-up screen under Robolectric against the rule's local test server. fill opens the
 * form, taps the sign-in button and types a complete, valid profile. Each test then edits one
 * field, taps submit and checks three things: the toast, the first user in the app's database, and
 * whether the verify screen follows. storedUser reads the database directly, so a null result
 * proves that a refused submit stored nothing. Grade and province choices load their branch and
 * city suggestions asynchronously, so tests wait for the filtered branch list before typing a
 * branch.
 */
package com.norverio.phosphor.ui.activity;

import static com.norverio.phosphor.Screens.idle;
import static com.norverio.phosphor.Screens.lastToast;
import static com.norverio.phosphor.Screens.nextStarted;
import static com.norverio.phosphor.Screens.openNext;
import static com.norverio.phosphor.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import com.norverio.phosphor.R;
import com.norverio.phosphor.TestServer;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.user.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    /**
     * Each test gets a fresh server, and the branch and city checks depend on its replies.
     */
    @Rule
    public TestServer server = new TestServer();

    /** Opens the form and fills it as a seventh-grade girl from Tehran would. */
    static ActivitySignUp fill(String mobile) {
        // setup() brings the activity to resumed, so its views exist before the clicks and typing
        // below.
        ActivitySignUp signUp = Robolectric.buildActivity(ActivitySignUp.class).setup().get();
        signUp.findViewById(R.id.btnSignIn).performClick();
        ((EditText) signUp.findViewById(R.id.txtMobile)).setText(mobile);
        ((EditText) signUp.findViewById(R.id.txtUserName)).setText("sara_ahmadi");
        ((EditText) signUp.findViewById(R.id.txtName)).setText("سارا");
        ((EditText) signUp.findViewById(R.id.txtFamily)).setText("احمدی");
        ((Spinner) signUp.findViewById(R.id.spCrossSection)).setSelection(7);
        ((Spinner) signUp.findViewById(R.id.spSex)).setSelection(2);
        ((EditText) signUp.findViewById(R.id.edtProvince)).setText("تهران");
        ((EditText) signUp.findViewById(R.id.edtCity)).setText("تهران");
        return signUp;
    }

    /**
     * Goes through the application's database rather than the screen, so it sees only what a
     * submit actually saved.
     */
    private static User storedUser(ActivitySignUp signUp) {
        return ((App) signUp.getApplication()).getDatabase().userDao().getFirstUser();
    }

    @Test
    public void validFormStoresTheUserAndOpensVerification() {
        ActivitySignUp signUp = fill("09121234567");
        signUp.findViewById(R.id.btnSubmit).performClick();

        User stored = storedUser(signUp);
        assertEquals("09121234567", stored.getMobile());
        // The stored grade and sex are one below the spinner positions fill chose: position 7
        // stores 6 and position 2 stores 1.
        assertEquals(6, stored.getCrossSection());
        assertEquals(1, stored.getSex());
        // Typed province and city names are saved as ids, and the names fill types both resolve to
        // id 1.
        assertEquals(1, stored.getProvinceId());
        assertEquals(1, stored.getCityId());
        // A valid submit finishes sign-up and starts verification carrying the same mobile number.
        assertTrue(signUp.isFinishing());
        ActivityVerify verify = openNext(ActivityVerify.class);
        assertEquals("09121234567", verify.user.getMobile());
    }

    @Test
    public void emptyOrMalformedMobileShowsTheErrorAndStoresNothing() {
        // An empty number and a seven-digit number both get the same toast; a fresh form is filled
        // on each pass.
        for (String mobile : new String[]{"", "0912123"}) {
            ActivitySignUp signUp = fill(mobile);
            signUp.findViewById(R.id.btnSubmit).performClick();
            assertEquals("شماره موبایل را صحیح وارد نمایید", lastToast());
            assertNull(storedUser(signUp));
            assertFalse(signUp.isFinishing());
        }
        // Eleven digits that do not start with 09 get the prefix toast instead, and no next screen
        // is started.
        ActivitySignUp signUp = fill("19121234567");
        signUp.findViewById(R.id.btnSubmit).performClick();
        assertEquals("شماره موبایل باید با 09 آغاز شود", lastToast());
        assertNull(storedUser(signUp));
        assertNull(nextStarted());
    }

    @Test
    public void gradeWithBranchesTakesTheBranchFromTheServersList() {
        ActivitySignUp signUp = fill("09121234567");
        ((Spinner) signUp.findViewById(R.id.spCrossSection)).setSelection(11);
        // Position 11 loads branch suggestions asynchronously; the wait ensures the branch check
        // has a filled list to compare against.
        waitFor(() -> !signUp.filteredEducationBranches.isEmpty());
        EditText branch = signUp.findViewById(R.id.edtEducationBranch);
        // A branch name that is not among the suggestions is refused, while a listed name is
        // accepted.
        branch.setText("هنر");
        signUp.findViewById(R.id.btnSubmit).performClick();
        assertEquals("رشته تحصیلی باید از موارد پیشنهادی انتخاب شود", lastToast());
        assertNull(storedUser(signUp));

        branch.setText("علوم تجربی");
        signUp.findViewById(R.id.btnSubmit).performClick();
        // 10 is position 11 minus one, the same offset as in the first test.
        assertEquals(10, storedUser(signUp).getCrossSection());
        openNext(ActivityVerify.class);
    }

    @Test
    public void theBranchAndCitySavedAreThoseOfTheGradeAndProvinceChosenLast() {
        ActivitySignUp signUp = fill("09121234567");
        Spinner grade = signUp.findViewById(R.id.spCrossSection);
        grade.setSelection(11);
        waitFor(() -> !signUp.filteredEducationBranches.isEmpty());
        // A tenth-grade branch is picked from the list, then the grade changes and its branch is typed.
        AutoCompleteTextView branch = signUp.findViewById(R.id.edtEducationBranch);
        // Shows the dropdown and lets its filtering run for 100 ms, then commits completion 0, the
        // first suggestion for the earlier grade.
        branch.showDropDown();
        idle(100);
        branch.onCommitCompletion(new CompletionInfo(0, 0, null));
        // Position 12 replaces the suggestions; idle(0) drains pending work before the branch is
        // typed.
        grade.setSelection(12);
        idle(0);
        branch.setText("علوم تجربی");
        // Tehran's city stays typed after the province changes to Alborz.
        ((EditText) signUp.findViewById(R.id.edtProvince)).setText("البرز");
        EditText city = signUp.findViewById(R.id.edtCity);
        city.setText("تهران");
        // The city typed is not among the suggestions of the province now typed, so the submit is
        // refused.
        signUp.findViewById(R.id.btnSubmit).performClick();
        assertEquals("شهر باید از موارد پیشنهادی انتخاب شود", lastToast());
        assertNull(storedUser(signUp));

        city.setText("کرج");
        signUp.findViewById(R.id.btnSubmit).performClick();
        User stored = storedUser(signUp);
        // Id 8 is the typed branch under the later grade, not the item picked under the earlier
        // one; ids 2 come from the second province and city typed.
        assertEquals(8, stored.getEducationBranchId());
        assertEquals(2, stored.getProvinceId());
        assertEquals(2, stored.getCityId());
    }
}
