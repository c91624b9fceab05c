package com.norletor.penpicker.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norletor.penpicker.R;

/**
 * Binding for R.layout.pick_properties. It exposes the ink type buttons and their frames, seven
 * regular presets, four highlighter presets, three thickness frames and the more button, plus four
 * bindable variables.
 */
public abstract class LayoutPickPropertiesBinding extends ViewDataBinding {
  @NonNull
  public final ImageView highligterPreset1;
  @NonNull
  public final ImageView highligterPreset2;
  @NonNull
  public final ImageView highligterPreset3;
  @NonNull
  public final ImageView highligterPreset4;
  @NonNull
  public final ImageView more;
  @NonNull
  public final ImageView penHighlighter;
  @NonNull
  public final FrameLayout penHighlighterFrame;
  @NonNull
  public final ImageView penInk2text;
  @NonNull
  public final FrameLayout penInk2textFrame;
  @NonNull
  public final ImageView penRegular;
  @NonNull
  public final FrameLayout penRegularFrame;
  @NonNull
  public final ImageView regularPreset1;
  @NonNull
  public final ImageView regularPreset2;
  @NonNull
  public final ImageView regularPreset3;
  @NonNull
  public final ImageView regularPreset4;
  @NonNull
  public final ImageView regularPreset5;
  @NonNull
  public final ImageView regularPreset6;
  @NonNull
  public final ImageView regularPreset7;
  @NonNull
  public final FrameLayout thickness1;
  @NonNull
  public final FrameLayout thickness4;
  @NonNull
  public final FrameLayout thickness8;

  /**
   * The bindable variables below use boxed types, so each may be null. The getters return whatever
   * was last set.
   */
  @Bindable
  protected InkPropertiesViewState mInk;

  @Bindable
  protected Boolean mTypesSupported;

  @Bindable
  protected Boolean mFingerInkSupported;

  @Bindable
  protected Integer mMoreBackgroundColor;


  /**
   * The views are positional. Swapping two ImageView or FrameLayout arguments still compiles but
   * binds the wrong view to the field.
   */
  protected LayoutPickPropertiesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView highligterPreset1, ImageView highligterPreset2, ImageView highligterPreset3,
      ImageView highligterPreset4, ImageView more, ImageView penHighlighter,
      FrameLayout penHighlighterFrame, ImageView penInk2text, FrameLayout penInk2textFrame,
      ImageView penRegular, FrameLayout penRegularFrame, ImageView regularPreset1,
      ImageView regularPreset2, ImageView regularPreset3, ImageView regularPreset4,
      ImageView regularPreset5, ImageView regularPreset6, ImageView regularPreset7,
      FrameLayout thickness1, FrameLayout thickness4, FrameLayout thickness8) {
    super(_bindingComponent, _root, _localFieldCount);
    this.highligterPreset1 = highligterPreset1;
    this.highligterPreset2 = highligterPreset2;
    this.highligterPreset3 = highligterPreset3;
    this.highligterPreset4 = highligterPreset4;
    this.more = more;
    this.penHighlighter = penHighlighter;
    this.penHighlighterFrame = penHighlighterFrame;
    this.penInk2text = penInk2text;
    this.penInk2textFrame = penInk2textFrame;
    this.penRegular = penRegular;
    this.penRegularFrame = penRegularFrame;
    this.regularPreset1 = regularPreset1;
    this.regularPreset2 = regularPreset2;
    this.regularPreset3 = regularPreset3;
    this.regularPreset4 = regularPreset4;
    this.regularPreset5 = regularPreset5;
    this.regularPreset6 = regularPreset6;
    this.regularPreset7 = regularPreset7;
    this.thickness1 = thickness1;
    this.thickness4 = thickness4;
    this.thickness8 = thickness8;
  }

  /**
   * Implementations must store the value and schedule a rebind. The getters only read the stored
   * fields.
   */
  public abstract void setInk(@Nullable InkPropertiesViewState ink);

  public abstract void setTypesSupported(@Nullable Boolean TypesSupported);

  public abstract void setFingerInkSupported(@Nullable Boolean FingerInkSupported);

  public abstract void setMoreBackgroundColor(@Nullable Integer moreBackgroundColor);

  @Nullable
  public InkPropertiesViewState getInk() {
    return mInk;
  }

  @Nullable
  public Boolean getTypesSupported() {
    return mTypesSupported;
  }

  @Nullable
  public Boolean getFingerInkSupported() {
    return mFingerInkSupported;
  }

  @Nullable
  public Integer getMoreBackgroundColor() {
    return mMoreBackgroundColor;
  }

  @NonNull
  public static LayoutPickPropertiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates R.layout.pick_properties with the default binding component.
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
  public static LayoutPickPropertiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (LayoutPickPropertiesBinding)ViewDataBinding.<LayoutPickPropertiesBinding>inflateInternal(inflater, R.layout.pick_properties, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutPickPropertiesBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static LayoutPickPropertiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The view is inflated with no parent and is not attached. The caller must add the root view
    // itself.
    return (LayoutPickPropertiesBinding)ViewDataBinding.<LayoutPickPropertiesBinding>inflateInternal(inflater, R.layout.pick_properties, null, false, component);
  }

  /**
   * Binds an already inflated view of R.layout.pick_properties instead of inflating a new one.
   */
  public static LayoutPickPropertiesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing override methods in base class to
   * be final and therefore making the compiler unable to mock base class.
   */
  @Deprecated
  @SuppressWarnings("unchecked")
  public static LayoutPickPropertiesBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutPickPropertiesBinding)bind(component, view, R.layout.pick_properties);
  }
}
