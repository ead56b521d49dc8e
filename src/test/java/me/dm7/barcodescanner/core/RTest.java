/*
 * Checks generated R constants against aapt: the module's resources are packaged into
 * target/res.apk, each R field must appear in the resource dump, and each zxing R.id value must be
 * referenced by the viewfinder layout.
 */
package me.dm7.barcodescanner.core;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import org.junit.Test;

public class RTest {
    private static String aapt(String args) throws Exception {
        // Arguments are split on single spaces, so none may contain a space, and only standard
        // output is captured.
        Process p = new ProcessBuilder(("aapt " + args).split(" ")).start();
        return new String(p.getInputStream().readAllBytes());
    }

    @Test
    public void everyIdNamesItsResource() throws Exception {
        // Removing the old package keeps a previous build from being dumped.
        new File("target/res.apk").delete();
        aapt("package -M src/main/AndroidManifest.xml -S src/main/res"
                + " -I /usr/share/android-framework-res/framework-res.apk -F target/res.apk");
        String table = aapt("dump resources target/res.apk");
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field f : type.getDeclaredFields()) {
                // For example, R.attr field foo holding 0x7f010000 gives "0x7f010000
                // me.dm7.barcodescanner.core:attr/foo:".
                String line = String.format("0x%08x me.dm7.barcodescanner.core:%s/%s:",
                        f.getInt(null), type.getSimpleName(), f.getName());
                assertTrue(line, table.contains(line));
            }
        }
        String layout = aapt("dump xmltree target/res.apk res/layout/merge_camera_preview_view_finder.xml");
        for (Field f : me.dm7.barcodescanner.zxing.R.id.class.getDeclaredFields()) {
            // The tree dump shows an attribute that references an ID as "=@0x" followed by eight
            // hex digits.
            assertTrue(f.getName(), layout.contains(String.format("=@0x%08x", f.getInt(null))));
        }
    }
}
