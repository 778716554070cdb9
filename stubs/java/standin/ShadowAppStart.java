/*
 * Stand-in for the phone's start of the app's process: before Application.onCreate a phone creates the
 * manifest's content providers, among them Firebase's FirebaseInitProvider, which sets the default
 * FirebaseApp up from the google-services values (values/strings_firebase.xml). Robolectric creates a
 * provider only when its authority is first asked for, so this shadow of Instrumentation, registered in
 * src/test/resources/robolectric.properties for the tests and the host (StartApp), creates the manifest's
 * Firebase providers before it calls the Application's onCreate, and gives each new Application a fresh
 * FirebaseApp (the one of an earlier test in the same process is dropped).
 */
package standin;

import android.app.Application;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.google.firebase.FirebaseApp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

@Implements(Instrumentation.class)
public class ShadowAppStart extends ShadowInstrumentation {

    @Implementation
    protected void callApplicationOnCreate(Application application) {
        startFirebaseProviders(application);
        application.onCreate();
    }

    private static void startFirebaseProviders(Application application) {
        FirebaseApp.clearInstancesForTest();
        try {
            PackageInfo info = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), PackageManager.GET_PROVIDERS);
            if (info.providers == null) return;
            for (ProviderInfo provider : info.providers) {
                if (!provider.name.startsWith("com.google.firebase.")) continue;
                ContentProvider instance = (ContentProvider) Class.forName(provider.name).getDeclaredConstructor().newInstance();
                instance.attachInfo(application, provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("the manifest's Firebase providers: " + e, e);
        }
    }
}
