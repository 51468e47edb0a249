package com.ralrevan.parking;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.ralrevan.base.utils.APIHelper;
import com.ralrevan.parking.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.BindException;

/**
 * Starts the program as Android would (README: "Start the program"): the manifest's Application,
 * the launcher StartActivity, its splash, then MainActivity at a simulated device location.
 * Prints what the screen shows and saves it as target/start-screen.png. Uses the backend
 * stand-in on R.string.api_host's port when one runs there, otherwise starts it in this JVM.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        try {
            new BackendServer().start(java.net.URI.create(APIHelper.getApiHost()).getPort());
        } catch (BindException e) {
            System.out.println("using the backend already running at " + APIHelper.getApiHost());
        }
        AppDriver.setDeviceLocation(AppDriver.LATITUDE, AppDriver.LONGITUDE);
        final Activity main = AppDriver.start();
        final TextView search = (TextView) main.findViewById(R.id.searchBtn);
        AppDriver.waitFor(() -> search.getText().length() > 0);
        // the first-launch hint dialog
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("[dialog]\n" + AppDriver.texts(dialog.getWindow().getDecorView()));
            }
        }
        View root = main.getWindow().getDecorView();
        System.out.println("[" + main.getClass().getSimpleName() + "]\n" + AppDriver.texts(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File png = new File(System.getProperty("buildDir", "target"), "start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + png.getAbsolutePath());
    }
}
