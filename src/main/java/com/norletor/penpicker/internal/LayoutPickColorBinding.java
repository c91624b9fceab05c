package com.norletor.penpicker.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norletor.penpicker.R;

/**
 * Binding for R.layout.pick_color. It exposes the wheel view and the two bindable variables, pen
 * and movingChangeListener. Subclasses implement the setters.
 */
public abstract class LayoutPickColorBinding extends ViewDataBinding {
  @NonNull
  public final ColorPickerWheelView colorPickerWheel;

  @Bindable
  protected InkPropertiesViewState mPen;


  /**
   * _localFieldCount is the number of observable variables this binding listens to.
   */
  protected LayoutPickColorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ColorPickerWheelView colorPickerWheel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.colorPickerWheel = colorPickerWheel;
  }

  public abstract void setMovingChangeListener(@Nullable ColorPickerWheelView.OnMoveChangingListener movingChangeListener);

  /**
   * Implementations must store the pen and schedule a rebind, because the getter only returns the
   * stored field.
   */
  public abstract void setPen(@Nullable InkPropertiesViewState pen);

  @Nullable
  public InkPropertiesViewState getPen() {
    return mPen;
  }

  @Nullable
  public ColorPickerWheelView.OnMoveChangingListener getMovingChangeListener() {
    return mMovingChangeListener;
  }

  /**
   * This is bindable even though it is declared after its getter. The getter returns it as last
   * set, possibly null.
   */
  @Bindable
  protected ColorPickerWheelView.OnMoveChangingListener mMovingChangeListener;

  /**
   * Inflates R.layout.pick_color with the default binding component.
   */
  @NonNull
  public static LayoutPickColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing override methods in base class to
   * be final and therefore making the compiler unable to mock base class.
   */
  @Deprecated
  @SuppressWarnings("unchecked")
  @NonNull
  public static LayoutPickColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (LayoutPickColorBinding)ViewDataBinding.<LayoutPickColorBinding>inflateInternal(inflater, R.layout.pick_color, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutPickColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing override methods in base class to
   * be final and therefore making the compiler unable to mock base class.
   */
  @Deprecated
  @SuppressWarnings("unchecked")
  @NonNull
  public static LayoutPickColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The view is inflated with no parent and is not attached. The caller must add the root view
    // itself.
    return (LayoutPickColorBinding)ViewDataBinding.<LayoutPickColorBinding>inflateInternal(inflater, R.layout.pick_color, null, false, component);
  }

  /**
   * Binds an already inflated view of R.layout.pick_color instead of inflating a new one.
   */
  public static LayoutPickColorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing override methods in base class to
   * be final and therefore making the compiler unable to mock base class.
   */
  @Deprecated
  @SuppressWarnings("unchecked")
  public static LayoutPickColorBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutPickColorBinding)bind(component, view, R.layout.pick_color);
  }
}
