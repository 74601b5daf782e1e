package app;

import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import stubs.api.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): with the API stand-in running, Robolectric creates the Application from the
 * manifest and launches the manifest's launcher activity, following the activities it starts (and the one that
 * the account manager starts for an account it is asked to add); prints the texts in view and saves
 * target/start-screen.png. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, which trusts the stand-in's certificate
public class StartProgram {
    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start();
        try {
            Context context = ApplicationProvider.getApplicationContext();
            System.out.println("Application: " + context.getClass().getName() + ", API stand-in at " + server.hostAndPort());
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity activity = null;
            for (int hop = 0; intent != null && intent.getComponent() != null && hop < 4; hop++) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("Started: " + type.getName());
                activity = Robolectric.buildActivity(type, intent).setup().get();
                ShadowLooper.idleMainLooper();
                intent = shadowOf(activity).getNextStartedActivity();
                if (intent == null) intent = addedAccount(context);
            }
            if (activity == null) throw new IllegalStateException("the manifest names no launcher activity");
            View root = activity.getWindow().getDecorView();
            System.out.println("The screen shows:");
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * The account manager's part, which Robolectric's leaves out: it records an addAccount request and starts
     * nothing. On a device the system binds the authenticator service that the manifest declares, calls its
     * addAccount and starts the activity that it answers (KEY_INTENT). Null when no account was asked for.
     */
    public static Intent addedAccount(Context context) throws Exception {
        List<?> requests = ReflectionHelpers.getField(shadowOf(AccountManager.get(context)), "addAccountOptionsList");
        if (requests.isEmpty()) return null;
        requests.remove(0);
        Intent bind = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(context.getPackageName());
        String declared = context.getPackageManager().resolveService(bind, 0).serviceInfo.name;
        shadowOf((Application) context).grantPermissions("android.permission.ACCOUNT_MANAGER"); // the system's own
        Service service = Robolectric.buildService(Class.forName(declared).asSubclass(Service.class), bind).create().get();
        Bundle[] answer = new Bundle[1];
        IAccountAuthenticator.Stub.asInterface(service.onBind(bind)).addAccount(new IAccountAuthenticatorResponse.Stub() {
            @Override public void onResult(Bundle value) { answer[0] = value; }
            @Override public void onRequestContinued() {}
            @Override public void onError(int errorCode, String errorMessage) {}
        }, "showmyhomework.co.uk", null, null, new Bundle()); // the account type the launcher asks for (BaseActivity)
        return answer[0] == null ? null : answer[0].getParcelable(AccountManager.KEY_INTENT);
    }

    /** The texts in view: a text whose panel stands outside the window is not shown. */
    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
