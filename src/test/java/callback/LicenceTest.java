package callback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.AppHost;
import keys.LicenseKey;
import licensing.LicenseChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import ru.ixmelin.obraztsov_develop.codesamples.MainActivity;

/**
 * The licence check MainActivity starts: the licensing stand-in answers "not licensed", and the
 * user is told so and can only close the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {

    private static AlertDialog shownDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // getLatestDialog is null when no dialog was shown, and this fails with an assertion
        // rather than later on a null.
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    // The refusal reaches the user: a dialog that cannot be dismissed, whose button closes the
    // main screen.
    @Test
    public void refusalTellsTheUserAndClosesTheMainScreen() {
        MainActivity main = AppHost.launch();

        AlertDialog dialog = shownDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("This copy of the app is not licensed.", message.getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's close is handled through the main looper, so it must be idled before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    // Bind refused: the error reaches the callback, which tells the user the same.
    @Test
    public void refusedBindReachesTheCallback() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        AppHost.launch();
        // The action of the intent the check binds with, as the code builds it
        String action = app.getNextStartedService().getAction();
        // Cleared so that shownDialog can only return a dialog from the second launch.
        ShadowDialog.reset();
        // From now on, binding to that action fails for the second launch.
        app.declareActionUnbindable(action);

        AppHost.launch();

        assertEquals(null, app.getNextStartedService());
        AlertDialog dialog = shownDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("This copy of the app is not licensed.", message.getText().toString());
    }

    // The salt: 20 bytes from the key's first 20 characters, odd indices doubled, values above
    // 128 shifted by -256.
    @Test
    public void saltIsBuiltFromTheKeysFirst20Characters() {
        AppHost.launch();
        // The checker is the connection the check binds with
        byte[] salt = null;
        for (ServiceConnection bound : shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()) {
            if (bound instanceof LicenseChecker) salt = ((LicenseChecker) bound).policy.secret.salt;
        }

        String key = LicenseKey.get();
        byte[] expected = new byte[20];
        for (int i = 0; i < 20; i++) {
            // Odd indices double the character code. For example, 'z' (122) at index 1 gives 244,
            // stored as -12. The cast alone would give the same byte for every value up to 255.
            int value = key.charAt(i) * (i % 2 + 1);
            expected[i] = (byte) (value > 128 ? value - 256 : value);
        }
        assertArrayEquals(expected, salt);
    }
}
