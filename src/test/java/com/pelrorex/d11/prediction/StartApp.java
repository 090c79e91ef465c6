package com.pelrorex.d11.prediction;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start here, with Robolectric as its host: opens MainActivity as the launcher does, prints
 * what the screen shows and saves it to target/main-screen.png. Not a test; run it with
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // setup() runs create, start, resume and layout, so the views have a size and rows.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView teams = activity.findViewById(R.id.lvTeams);
        // getChildCount() counts only rows laid out on screen, so a long team list is cut short
        // here.
        for (int i = 0; i < teams.getChildCount(); i++) {
            System.out.println("Team: " + ((TextView) teams.getChildAt(i)).getText());
        }
        Switch notifications = activity.findViewById(R.id.swNotification);
        System.out.println(notifications.getText() + ": " + (notifications.isChecked() ? "on" : "off"));

        View screen = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this relies on layout having run.
        // NATIVE graphics mode makes draw() paint real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // This throws if the target folder does not exist. PNG is lossless, so the quality of 100
        // has no effect.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/main-screen.png");
    }
}
