/*
 * Resolves color state lists and drawables for a context. From API 23 on it defers to the
 * framework. Below that, it inflates XML color state lists itself and caches them per context and
 * resource id, keeping each entry only while the context's configuration stays the same. cacheLock
 * guards the shared cache, and inflation runs outside the lock.
 */
package resource;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import res.ColorStateListInflater;
import ui.actionbar.DrawableManager;

import java.util.WeakHashMap;

@SuppressLint("RestrictedAPI")
public final class CompatResources {
    /**
     * Each thread reuses its own TypedValue, so lookups neither allocate one per call nor share
     * one across threads.
     */
    public static final ThreadLocal<TypedValue> tempValue = new ThreadLocal<>();
    /**
     * Weak keys let a context be collected along with its cached lists.
     */
    public static final WeakHashMap<Context, SparseArray<ColorStateListEntry>> colorCache = new WeakHashMap<>(0);
    public static final Object cacheLock = new Object();

    public static class ColorStateListEntry {
        public final ColorStateList colorStateList;
        public final Configuration configuration;


        public ColorStateListEntry(ColorStateList colorStateList, Configuration configuration) {
            this.colorStateList = colorStateList;
            this.configuration = configuration;
        }
    }


    public static ColorStateList getColorStateList2(Context context, int i) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(i);
        }
        ColorStateList cached = null;
        synchronized (cacheLock) {
            SparseArray<ColorStateListEntry> entries = colorCache.get(context);
            if (entries != null && entries.size() > 0) {
                ColorStateListEntry entry = entries.get(i);
                if (entry != null) {
                    // A cached list is returned only if the configuration matches, so after a
                    // rotation the entry is dropped and the XML is inflated again.
                    if (entry.configuration.equals(context.getResources().getConfiguration())) {
                        cached = entry.colorStateList;
                    } else {
                        // 配置已变化,丢弃旧缓存
                        entries.remove(i);
                    }
                }
            }
        }
        if (cached != null) {
            return cached;
        }
        Resources resources = context.getResources();
        TypedValue value = tempValue.get();
        if (value == null) {
            value = new TypedValue();
            tempValue.set(value);
        }
        // Passing true resolves references to the final value, so type reflects the target
        // resource.
        resources.getValue(i, value, true);
        int type = value.type;
        ColorStateList list = null;
        // 纯颜色值不走 XML 解析
        if (!(type >= TypedValue.TYPE_FIRST_COLOR_INT && type <= TypedValue.TYPE_LAST_COLOR_INT)) {
            // For plain color ints the list stays null, and the framework builds it at the end.
            Resources xmlResources = context.getResources();
            XmlResourceParser xml = xmlResources.getXml(i);
            try {
                list = ColorStateListInflater.inflate(xmlResources, xml, context.getTheme());
            } catch (Exception e) {
                Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            } finally {
                // The parser is closed whether inflation succeeds or fails.
                xml.close();
            }
        }
        // Failed inflations are not cached, so the next call tries again. append replaces any
        // entry that another thread stored in the meantime.
        if (list != null) {
            synchronized (cacheLock) {
                SparseArray<ColorStateListEntry> entries = colorCache.get(context);
                if (entries == null) {
                    entries = new SparseArray<>();
                    colorCache.put(context, entries);
                }
                entries.append(i, new ColorStateListEntry(list, context.getResources().getConfiguration()));
                return list;
            }
        }
        return Build.VERSION.SDK_INT >= 23 ? context.getColorStateList(i) : context.getResources().getColorStateList(i);
    }

    public static Drawable getDrawable(Context context, int i) {
        // Drawables go through the shared DrawableManager instance, with no caching in this class.
        return DrawableManager.getInstance().getDrawable(context, i);
    }

}
