/*
 * Plugged into a LayoutInflater, it creates views for layout tags by reflection, and returning
 * null hands the tag back to the inflater's normal creation.
 */
package app.view.widgets;

import app.common.DeviceCapabilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.banking.bankinglibrary.controller.IFSActivityController;

import java.lang.reflect.Constructor;

// Inflates unqualified layout tags as views of this package.
public final class ReflectiveViewFactory implements LayoutInflater.Factory {
    public static final String packagePrefix = ReflectiveViewFactory.class.getPackage().getName() + ".";
    public final ClassLoader classLoader = ReflectiveViewFactory.class.getClassLoader();

    @Override
    public final View onCreateView(String name, Context context, AttributeSet attrs) {
        // Read but not used.
        boolean isIFSActivityVisible = IFSActivityController.isVisible;
        boolean hasLevel22 = DeviceCapabilities.hasLevel22();
        // When hasLevel22 is false, no reflection is tried and every tag goes to default
        // inflation.
        if (hasLevel22) {
            try {
                // A tag Foo becomes app.view.widgets.Foo. A qualified tag such as
                // android.widget.TextView becomes a name that cannot load, so the catch returns
                // null and default inflation takes over.
                String fullViewName = packagePrefix + name;
                Class<?> clazz = classLoader.loadClass(fullViewName);
                if (clazz != null) {
                    // The widget needs a public (Context, AttributeSet) constructor. A missing
                    // constructor, one that throws, or a class that is not a View all end in the
                    // catch.
                    Constructor<?> constructor = clazz.getConstructor(Context.class, AttributeSet.class);
                    if (constructor != null)
                        return (View) constructor.newInstance(context, attrs);
                }
            } catch (Exception e) {
            }
        }
        return null;
    }
}
