/*
 * Launches the app the way a home screen does, from the launcher entry in the merged manifest of
 * the app's own package, and then follows the activity it starts to ReviewActivity. The final
 * window is drawn into a bitmap and written as a PNG. getLauncher only resolves the intent. main
 * runs this same test class through JUnitCore so it can run without an IDE or build-tool runner,
 * and its exit code tells whether the test passed.
 */
package melvanex.Pacesetter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.PacesetterServer;

/**
 * The README's start: runs the stand-in server, starts the app's launcher under Robolectric from the
 * manifest, follows what it opens and saves what the screen shows as target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", application = MyApplication.class)
public class Start extends ServerTest {

    @Test
    public void start() throws IOException {
        Intent launcher = getLauncher();
        // setup() takes the activity through create, start and resume, so anything it starts on
        // launch has been requested before waitForStart looks for it.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        Activity shown = open(ReviewActivity.class, waitForStart(welcome, ReviewActivity.class));
        // Runs the main looper's pending tasks so layout and posted work are done before the
        // window is measured and drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = shown.getWindow().getDecorView();
        // The size comes from the laid-out decor view, and Bitmap.createBitmap throws if either
        // dimension is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + shown.getClass().getSimpleName() + "; the screen is in target/start.png");
    }

    private static Intent getLauncher() {
        // Limiting the query to the app's package keeps other installed launchers out, and if the
        // manifest declares several launcher activities the first match is used.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(BuildConfig.APPLICATION_ID);
        return org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0).stream().findFirst()
                .map(info -> intent.setClassName(info.activityInfo.packageName, info.activityInfo.name))
                .orElseThrow(() -> new IllegalStateException("no launcher activity in the manifest"));
    }

    public static void main(String[] args) {
        // Failures are printed with their stack traces, and the exit status is 0 only when every
        // test in the class passed.
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
