/*
 * Maps the two pen picker layouts to their binding classes, either by layout resource id or by the
 * root view's tag. getDataBinder builds the binding for a view, and getLayoutId turns a tag into
 * the layout id. Any other layout gets null or 0.
 */
package androidx.databinding;

import android.view.View;

import com.norletor.penpicker.R;
import com.norletor.penpicker.internal.LayoutPickColorBindingImpl;
import com.norletor.penpicker.internal.LayoutPickPropertiesBindingImpl;

/**
 * The mapper DataBindingUtil creates: binds the two data binding layouts to their binding classes.
 */
class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.pick_properties) {
            return new LayoutPickPropertiesBindingImpl(component, view);
        } else if (layoutId == R.layout.pick_color) {
            return new LayoutPickColorBindingImpl(component, view);
        }
        // Any other layout id gives null, so a view of another layout gets no binding from this
        // mapper.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Neither layout is a merge layout.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Each tag is the layout name plus the _0 suffix that data binding puts on a layout's root
        // view. An unknown tag gives 0, which is no resource id.
        if ("layout/pick_properties_0".equals(tag)) {
            return R.layout.pick_properties;
        } else if ("layout/pick_color_0".equals(tag)) {
            return R.layout.pick_color;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // No BR ids are named here, so every id reads as null.
        return null;
    }
}
