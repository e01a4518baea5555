package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The code writes resource ids as numbers (bottom-bar icons are looked up by name in DrawableResources, the emoji
 * module passes StringIds, ...): each number must still name the resource of that name and type in the built apk.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    @Test
    public void numericIdsWrittenInTheCodeNameTheirResources() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        for (Class<?> table : new Class<?>[]{DrawableResources.class, app.emoji.DrawableIds.class,
                app.emoji.StringIds.class, app.resources.StringResources.class, app.resources.ColorResources.class,
                ui.tooltip.DimenResources.class}) {
            for (Field f : table.getDeclaredFields()) {
                if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) continue;
                int id = f.getInt(null);
                assertEquals(table.getSimpleName() + "." + f.getName(), f.getName(), res.getResourceEntryName(id));
                checked++;
            }
        }
        assertTrue(checked > 1500);
    }
}
