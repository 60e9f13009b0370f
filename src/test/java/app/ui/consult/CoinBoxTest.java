/*
 * One Robolectric test opens the Box tab for a signed-in user, reads each package row as its
 * description then its title, and checks that tapping a package or the withdraw text only shows a
 * toast and starts no screen.
 */
package app.ui.consult;

import static com.norverio.phosphor.Screens.idle;
import static com.norverio.phosphor.Screens.lastToast;
import static com.norverio.phosphor.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.TestServer;
import com.norverio.phosphor.ui.activity.ActivityMain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoinBoxTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void theFourPackagesShowTheirPricesAndBuyingOrWithdrawingIsComingSoon() {
        server.signIn("09120000002");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Setting the selected item runs the same listener a tap would; the idle lets the box
        // fragment come up.
        main.bottomNavigation.setSelectedItemId(R.id.navigationBox);
        idle(100);
        CoinBoxFragment box = (CoinBoxFragment) main.boxFragment;
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < box.recyclerView.getChildCount(); i++) {
            View row = box.recyclerView.getChildAt(i);
            // The titles end in a space, and the expected strings keep it.
            shown.add(((TextView) row.findViewById(R.id.description)).getText() + ": " + ((TextView) row.findViewById(R.id.title)).getText());
        }
        assertEquals(Arrays.asList("صندوق 10 سکه ای: 5000 تومان ", "صندوق 20 سکه ای: 9700 تومان ",
                "صندوق 50 سکه ای: 24000 تومان ", "صندوق 100 سکه ای: 47500 تومان "), shown);

        box.recyclerView.getChildAt(3).performClick();
        idle(100);
        assertEquals("به زودی", lastToast());
        // Clearing the toasts keeps the withdraw check from passing on the package tap's toast.
        ShadowToast.reset();
        box.tvWithdraw.performClick();
        idle(100);
        assertEquals("به زودی", lastToast());
        assertNull(nextStarted());
    }
}
