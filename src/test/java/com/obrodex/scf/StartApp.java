/*
 * Starts the app the way a phone would: LaunchActivity runs, the intent it starts opens
 * MainActivity, and the run waits until the home tab shows its product rows. It then prints every
 * visible, non-empty text of the main screen and draws the decor view into a bitmap that it saves
 * as a PNG. NATIVE graphics mode is what makes draw produce real pixels. The qualifiers fix a
 * 360x640 dp screen at xhdpi, a density of 2, so 360 dp comes out as 720 px wide.
 */
package com.obrodex.scf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrodex.scf.activity.LaunchActivity;
import com.obrodex.scf.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): the app as a phone would run it, against the stand-in server.
 * It prints the visible texts of the main screen and saves its picture as target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void run() throws Exception {
        System.out.println("Server: " + server.baseUrl());
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = await(() -> shadowOf(launch).getNextStartedActivity());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // the home tab is filled once the server's answer is in (its rows show this label)
        await(() -> findByText(main.getWindow().getDecorView(), "预期年化收益率", false));
        // One more second of looper turns lets work posted after the label appears finish before
        // the picture is taken.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);

        View screen = main.getWindow().getDecorView();
        System.out.println("Main screen:");
        printTexts(screen);
        // ARGB_8888 keeps full color and alpha; the bitmap takes the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped as a whole.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
