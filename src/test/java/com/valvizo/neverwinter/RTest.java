/*
 * Robolectric tests that check the R class in two ways. Every id in it must map back to its own
 * type and field name and load a usable resource of that kind. The R source in src/main must also
 * match the one under target, from the class declaration onward.
 */
package com.valvizo.neverwinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {
    @Test
    public void everyIdOpensItsResource() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Resources resources = context.getResources();
        // getClasses lists R's public nested classes, such as string or drawable, and getInt(null)
        // reads each static int id.
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                // A mismatch here means two ids point at each other's resources.
                assertEquals("com.valvizo.neverwinter:" + type.getSimpleName() + "/" + field.getName(), resources.getResourceName(id));
                switch (type.getSimpleName()) {
                    case "string": assertFalse(context.getString(id).isEmpty()); break;
                    case "drawable": assertNotNull(context.getDrawable(id)); break;
                    // Every dimen must resolve to exactly 16, with zero tolerance.
                    case "dimen": assertEquals(16, resources.getDimension(id), 0); break;
                    case "layout": assertNotNull(LayoutInflater.from(context).inflate(id, null)); break;
                    case "menu":
                        // PopupMenu provides a real Menu to inflate into; if the menu is empty,
                        // getItem(0) throws.
                        Menu menu = new PopupMenu(context, new View(context)).getMenu();
                        new MenuInflater(context).inflate(id, menu);
                        assertEquals(R.id.menu_settings, menu.getItem(0).getItemId());
                }
            }
        }
    }

    @Test
    public void aaptWritesTheCommittedR() throws Exception {
        assertEquals(body("src/main/java/com/valvizo/neverwinter/R.java"), body("target/com/valvizo/neverwinter/R.java"));
    }

    private static String body(String path) throws Exception {
        String text = Files.readString(Path.of(path));
        // Text before the class declaration is dropped before comparing.
        return text.substring(text.indexOf("public final class R"));
    }
}
