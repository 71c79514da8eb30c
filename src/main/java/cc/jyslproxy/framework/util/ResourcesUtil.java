/*
 * Looks up resource ids at run time from a name and a resource type in the caller's own package,
 * so layouts, views, drawables and strings can be found by name alone.
 */
package cc.jyslproxy.framework.util;

import android.content.Context;

/**
 * 按名字查找资源
 */
public class ResourcesUtil {

    private static int getId(Context context, String name, String type) {
        // getIdentifier returns 0 when nothing matches, so the id helpers yield 0 rather than
        // throwing.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewID(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static String getStringFormResouse(Context context, String name) {
        // An unknown name gives id 0, and getString then throws Resources.NotFoundException.
        return context.getString(getId(context, name, "string"));
    }
}
