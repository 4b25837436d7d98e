/*
 * Builds typed references to the views of the activity_image_combination layout, so callers can
 * reach each widget without their own lookups. The two inflate methods turn the layout into a view
 * tree and pass its root to bind. bind looks up each required ID under that root in a fixed order
 * and stops at the first one that is absent. If every lookup succeeds, bind hands the root and all
 * found views to the private constructor, which stores them in final fields. Otherwise bind throws
 * a NullPointerException naming the missing resource, so a returned binding has every field set.
 */
package com.example.cnplazacom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.example.cnplazacom.R;
import com.example.cnplazacom.util.CnPlazaTextView;
import com.example.cnplazacom.util.PickerScrollView;

/**
 * Implements the androidx ViewBinding contract: getRoot exposes the top view, and the public final
 * fields expose its descendants. The constructor is private, so the only ways to get an instance
 * are the static inflate overloads and bind. Every field is final and set once, so a binding
 * always refers to the same view objects it was built from; inflating again gives a new binding
 * over a new view tree.
 */
public final class ActivityImageCombinationBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot. bind casts the view it receives to
   * CoordinatorLayout, so the layout's root must be of that type or building the binding fails
   * with a ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The fourteen Template button fields, from here to TemplateButtonTwo, come from IDs that begin
   * with Template_button_. Their capitalised first letter follows that ID prefix, not Java field
   * naming.
   */
  @NonNull
  public final Button TemplateButtonDefault;

  @NonNull
  public final Button TemplateButtonDouble;

  @NonNull
  public final Button TemplateButtonEight;

  @NonNull
  public final Button TemplateButtonEightDefault;

  @NonNull
  public final Button TemplateButtonFive;

  @NonNull
  public final Button TemplateButtonFour;

  @NonNull
  public final Button TemplateButtonNine;

  @NonNull
  public final Button TemplateButtonNineDefault;

  @NonNull
  public final Button TemplateButtonOne;

  @NonNull
  public final Button TemplateButtonSeven;

  @NonNull
  public final Button TemplateButtonSevenDefault;

  @NonNull
  public final Button TemplateButtonSix;

  @NonNull
  public final Button TemplateButtonThree;

  @NonNull
  public final Button TemplateButtonTwo;

  /**
   * The twenty-two Template TextView fields come in eleven pairs. Each label such as
   * TemplateTextViewDefault has a companion ending in Value, and the two are found by IDs that
   * differ only by a _value suffix.
   */
  @NonNull
  public final TextView TemplateTextViewDefault;

  @NonNull
  public final TextView TemplateTextViewDefaultValue;

  @NonNull
  public final TextView TemplateTextViewDouble;

  @NonNull
  public final TextView TemplateTextViewDoubleValue;

  @NonNull
  public final TextView TemplateTextViewEight;

  @NonNull
  public final TextView TemplateTextViewEightValue;

  @NonNull
  public final TextView TemplateTextViewFive;

  @NonNull
  public final TextView TemplateTextViewFiveValue;

  @NonNull
  public final TextView TemplateTextViewFour;

  @NonNull
  public final TextView TemplateTextViewFourValue;

  @NonNull
  public final TextView TemplateTextViewNine;

  @NonNull
  public final TextView TemplateTextViewNineValue;

  @NonNull
  public final TextView TemplateTextViewOne;

  @NonNull
  public final TextView TemplateTextViewOneValue;

  @NonNull
  public final TextView TemplateTextViewSeven;

  @NonNull
  public final TextView TemplateTextViewSevenValue;

  @NonNull
  public final TextView TemplateTextViewSix;

  @NonNull
  public final TextView TemplateTextViewSixValue;

  @NonNull
  public final TextView TemplateTextViewThree;

  @NonNull
  public final TextView TemplateTextViewThreeValue;

  @NonNull
  public final TextView TemplateTextViewTwo;

  @NonNull
  public final TextView TemplateTextViewTwoValue;

  /**
   * buttonClearSettingView and buttonCloseSettingView are plain Buttons, unlike the ImageButton
   * fields that follow, so code written for one group needs a cast or a different type to reach
   * the other.
   */
  @NonNull
  public final Button buttonClearSettingView;

  @NonNull
  public final Button buttonCloseSettingView;

  /**
   * The one editable text field in this binding. It is looked up by the ID
   * editText_combination_Text, whose mixed case is kept as it is in the lookup.
   */
  @NonNull
  public final EditText editTextCombinationText;

  /**
   * The nineteen ImageButton fields, from imageButtonAddCharacters to imageButtonTemplate, are
   * each found under an ID beginning with image_button_. Listeners are not attached here, so
   * calling code must wire them after bind returns.
   */
  @NonNull
  public final ImageButton imageButtonAddCharacters;

  @NonNull
  public final ImageButton imageButtonCapture;

  @NonNull
  public final ImageButton imageButtonCharacters;

  @NonNull
  public final ImageButton imageButtonCharactersColor;

  @NonNull
  public final ImageButton imageButtonCharactersFont;

  @NonNull
  public final ImageButton imageButtonCharactersRotateLeft;

  @NonNull
  public final ImageButton imageButtonCharactersRotateRight;

  @NonNull
  public final ImageButton imageButtonCharactersSubmit;

  @NonNull
  public final ImageButton imageButtonClearCurrent;

  @NonNull
  public final ImageButton imageButtonColor;

  @NonNull
  public final ImageButton imageButtonDeleteCurrent;

  @NonNull
  public final ImageButton imageButtonDirection;

  @NonNull
  public final ImageButton imageButtonExit;

  @NonNull
  public final ImageButton imageButtonSave;

  @NonNull
  public final ImageButton imageButtonSaveDwindle;

  @NonNull
  public final ImageButton imageButtonSaveEnlarge;

  @NonNull
  public final ImageButton imageButtonSaveMaterial;

  @NonNull
  public final ImageButton imageButtonSaveTemplate;

  @NonNull
  public final ImageButton imageButtonTemplate;

  /**
   * A ProgressBar found in the same tree. Showing or hiding it is left to the code holding the
   * binding.
   */
  @NonNull
  public final ProgressBar imageCombinationProgressBar;

  /**
   * Declared as the app's PickerScrollView type, so the view under
   * image_combination_secondary_toolbar must be that class or a subclass. Any other widget under
   * that ID makes bind fail at the assignment.
   */
  @NonNull
  public final PickerScrollView imageCombinationSecondaryToolbar;

  /**
   * The two ImageView fields are separate views under separate IDs. Changing the content of one
   * does not touch the other.
   */
  @NonNull
  public final ImageView imageViewCombination;

  @NonNull
  public final ImageView imageViewCombinationEffectBitmap;

  /**
   * The three FrameLayouts, then three LinearLayouts, are container views. Their children are
   * reached through the other fields, not through these.
   */
  @NonNull
  public final FrameLayout imageViewCombinationFrameLayout;

  @NonNull
  public final FrameLayout imageViewCombinationFrameTextLayout;

  @NonNull
  public final FrameLayout imageViewCombinationFrameTextLayoutToolbar;

  @NonNull
  public final LinearLayout imageViewCombinationTextBottomToolbar;

  @NonNull
  public final LinearLayout imageViewCombinationTextTopToolbar;

  @NonNull
  public final LinearLayout imageViewCombinationTopToolbar;

  /**
   * A NestedScrollView from androidx.core and, below it, the LinearLayout under
   * template_setting_view. Both are found by bind in the same way as the leaf widgets.
   */
  @NonNull
  public final NestedScrollView templateSettingScrollViewMain;

  @NonNull
  public final LinearLayout templateSettingView;

  @NonNull
  public final TextView textViewCombinationText;

  /**
   * Typed as CnPlazaTextView, not TextView, so the view under textView_combination_Text_content
   * must be that class or a subclass. This holds even though textViewCombinationText, bound just
   * before it, is a plain TextView.
   */
  @NonNull
  public final CnPlazaTextView textViewCombinationTextContent;

  @NonNull
  public final TextView textViewSettingTxt;

  private ActivityImageCombinationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button TemplateButtonDefault, @NonNull Button TemplateButtonDouble,
      @NonNull Button TemplateButtonEight, @NonNull Button TemplateButtonEightDefault,
      @NonNull Button TemplateButtonFive, @NonNull Button TemplateButtonFour,
      @NonNull Button TemplateButtonNine, @NonNull Button TemplateButtonNineDefault,
      @NonNull Button TemplateButtonOne, @NonNull Button TemplateButtonSeven,
      @NonNull Button TemplateButtonSevenDefault, @NonNull Button TemplateButtonSix,
      @NonNull Button TemplateButtonThree, @NonNull Button TemplateButtonTwo,
      @NonNull TextView TemplateTextViewDefault, @NonNull TextView TemplateTextViewDefaultValue,
      @NonNull TextView TemplateTextViewDouble, @NonNull TextView TemplateTextViewDoubleValue,
      @NonNull TextView TemplateTextViewEight, @NonNull TextView TemplateTextViewEightValue,
      @NonNull TextView TemplateTextViewFive, @NonNull TextView TemplateTextViewFiveValue,
      @NonNull TextView TemplateTextViewFour, @NonNull TextView TemplateTextViewFourValue,
      @NonNull TextView TemplateTextViewNine, @NonNull TextView TemplateTextViewNineValue,
      @NonNull TextView TemplateTextViewOne, @NonNull TextView TemplateTextViewOneValue,
      @NonNull TextView TemplateTextViewSeven, @NonNull TextView TemplateTextViewSevenValue,
      @NonNull TextView TemplateTextViewSix, @NonNull TextView TemplateTextViewSixValue,
      @NonNull TextView TemplateTextViewThree, @NonNull TextView TemplateTextViewThreeValue,
      @NonNull TextView TemplateTextViewTwo, @NonNull TextView TemplateTextViewTwoValue,
      @NonNull Button buttonClearSettingView, @NonNull Button buttonCloseSettingView,
      @NonNull EditText editTextCombinationText, @NonNull ImageButton imageButtonAddCharacters,
      @NonNull ImageButton imageButtonCapture, @NonNull ImageButton imageButtonCharacters,
      @NonNull ImageButton imageButtonCharactersColor,
      @NonNull ImageButton imageButtonCharactersFont,
      @NonNull ImageButton imageButtonCharactersRotateLeft,
      @NonNull ImageButton imageButtonCharactersRotateRight,
      @NonNull ImageButton imageButtonCharactersSubmit,
      @NonNull ImageButton imageButtonClearCurrent, @NonNull ImageButton imageButtonColor,
      @NonNull ImageButton imageButtonDeleteCurrent, @NonNull ImageButton imageButtonDirection,
      @NonNull ImageButton imageButtonExit, @NonNull ImageButton imageButtonSave,
      @NonNull ImageButton imageButtonSaveDwindle, @NonNull ImageButton imageButtonSaveEnlarge,
      @NonNull ImageButton imageButtonSaveMaterial, @NonNull ImageButton imageButtonSaveTemplate,
      @NonNull ImageButton imageButtonTemplate, @NonNull ProgressBar imageCombinationProgressBar,
      @NonNull PickerScrollView imageCombinationSecondaryToolbar,
      @NonNull ImageView imageViewCombination, @NonNull ImageView imageViewCombinationEffectBitmap,
      @NonNull FrameLayout imageViewCombinationFrameLayout,
      @NonNull FrameLayout imageViewCombinationFrameTextLayout,
      @NonNull FrameLayout imageViewCombinationFrameTextLayoutToolbar,
      @NonNull LinearLayout imageViewCombinationTextBottomToolbar,
      @NonNull LinearLayout imageViewCombinationTextTopToolbar,
      @NonNull LinearLayout imageViewCombinationTopToolbar,
      @NonNull NestedScrollView templateSettingScrollViewMain,
      @NonNull LinearLayout templateSettingView, @NonNull TextView textViewCombinationText,
      @NonNull CnPlazaTextView textViewCombinationTextContent,
      @NonNull TextView textViewSettingTxt) {
    // Plain field stores with no copying or checks. The fields point at the live views in the
    // inflated tree, so changes made through them show on screen.
    this.rootView = rootView;
    this.TemplateButtonDefault = TemplateButtonDefault;
    this.TemplateButtonDouble = TemplateButtonDouble;
    this.TemplateButtonEight = TemplateButtonEight;
    this.TemplateButtonEightDefault = TemplateButtonEightDefault;
    this.TemplateButtonFive = TemplateButtonFive;
    this.TemplateButtonFour = TemplateButtonFour;
    this.TemplateButtonNine = TemplateButtonNine;
    this.TemplateButtonNineDefault = TemplateButtonNineDefault;
    this.TemplateButtonOne = TemplateButtonOne;
    this.TemplateButtonSeven = TemplateButtonSeven;
    this.TemplateButtonSevenDefault = TemplateButtonSevenDefault;
    this.TemplateButtonSix = TemplateButtonSix;
    this.TemplateButtonThree = TemplateButtonThree;
    this.TemplateButtonTwo = TemplateButtonTwo;
    this.TemplateTextViewDefault = TemplateTextViewDefault;
    this.TemplateTextViewDefaultValue = TemplateTextViewDefaultValue;
    this.TemplateTextViewDouble = TemplateTextViewDouble;
    this.TemplateTextViewDoubleValue = TemplateTextViewDoubleValue;
    this.TemplateTextViewEight = TemplateTextViewEight;
    this.TemplateTextViewEightValue = TemplateTextViewEightValue;
    this.TemplateTextViewFive = TemplateTextViewFive;
    this.TemplateTextViewFiveValue = TemplateTextViewFiveValue;
    this.TemplateTextViewFour = TemplateTextViewFour;
    this.TemplateTextViewFourValue = TemplateTextViewFourValue;
    this.TemplateTextViewNine = TemplateTextViewNine;
    this.TemplateTextViewNineValue = TemplateTextViewNineValue;
    this.TemplateTextViewOne = TemplateTextViewOne;
    this.TemplateTextViewOneValue = TemplateTextViewOneValue;
    this.TemplateTextViewSeven = TemplateTextViewSeven;
    this.TemplateTextViewSevenValue = TemplateTextViewSevenValue;
    this.TemplateTextViewSix = TemplateTextViewSix;
    this.TemplateTextViewSixValue = TemplateTextViewSixValue;
    this.TemplateTextViewThree = TemplateTextViewThree;
    this.TemplateTextViewThreeValue = TemplateTextViewThreeValue;
    this.TemplateTextViewTwo = TemplateTextViewTwo;
    this.TemplateTextViewTwoValue = TemplateTextViewTwoValue;
    this.buttonClearSettingView = buttonClearSettingView;
    this.buttonCloseSettingView = buttonCloseSettingView;
    this.editTextCombinationText = editTextCombinationText;
    this.imageButtonAddCharacters = imageButtonAddCharacters;
    this.imageButtonCapture = imageButtonCapture;
    this.imageButtonCharacters = imageButtonCharacters;
    this.imageButtonCharactersColor = imageButtonCharactersColor;
    this.imageButtonCharactersFont = imageButtonCharactersFont;
    this.imageButtonCharactersRotateLeft = imageButtonCharactersRotateLeft;
    this.imageButtonCharactersRotateRight = imageButtonCharactersRotateRight;
    this.imageButtonCharactersSubmit = imageButtonCharactersSubmit;
    this.imageButtonClearCurrent = imageButtonClearCurrent;
    this.imageButtonColor = imageButtonColor;
    this.imageButtonDeleteCurrent = imageButtonDeleteCurrent;
    this.imageButtonDirection = imageButtonDirection;
    this.imageButtonExit = imageButtonExit;
    this.imageButtonSave = imageButtonSave;
    this.imageButtonSaveDwindle = imageButtonSaveDwindle;
    this.imageButtonSaveEnlarge = imageButtonSaveEnlarge;
    this.imageButtonSaveMaterial = imageButtonSaveMaterial;
    this.imageButtonSaveTemplate = imageButtonSaveTemplate;
    this.imageButtonTemplate = imageButtonTemplate;
    this.imageCombinationProgressBar = imageCombinationProgressBar;
    this.imageCombinationSecondaryToolbar = imageCombinationSecondaryToolbar;
    this.imageViewCombination = imageViewCombination;
    this.imageViewCombinationEffectBitmap = imageViewCombinationEffectBitmap;
    this.imageViewCombinationFrameLayout = imageViewCombinationFrameLayout;
    this.imageViewCombinationFrameTextLayout = imageViewCombinationFrameTextLayout;
    this.imageViewCombinationFrameTextLayoutToolbar = imageViewCombinationFrameTextLayoutToolbar;
    this.imageViewCombinationTextBottomToolbar = imageViewCombinationTextBottomToolbar;
    this.imageViewCombinationTextTopToolbar = imageViewCombinationTextTopToolbar;
    this.imageViewCombinationTopToolbar = imageViewCombinationTopToolbar;
    this.templateSettingScrollViewMain = templateSettingScrollViewMain;
    this.templateSettingView = templateSettingView;
    this.textViewCombinationText = textViewCombinationText;
    this.textViewCombinationTextContent = textViewCombinationTextContent;
    this.textViewSettingTxt = textViewSettingTxt;
  }

  /**
   * Returns the CoordinatorLayout that bind received. A caller typically passes it to the
   * activity's content view or adds it to a container.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument inflate with no parent and no attach. The root's own layout_
   * attributes are then not resolved against any parent, and the caller must attach the returned
   * root itself.
   */
  @NonNull
  public static ActivityImageCombinationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null with false is the only valid pairing here. A true flag with a null parent would
    // reach parent.addView and fail.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because the code calls
   * parent.addView without a null check. When attachToParent is false, parent may be null or a
   * ViewGroup used only for layout parameters.
   */
  @NonNull
  public static ActivityImageCombinationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag given to LayoutInflater is always false, even when the caller asked to
    // attach. With true, LayoutInflater returns the parent instead of the inflated view, and bind
    // would then search under and cast the parent rather than this layout's root.
    View root = inflater.inflate(R.layout.activity_image_combination, parent, false);
    // Attaching happens here by hand, after inflation, so the view added to the parent is the same
    // root that bind will wrap.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing view or wrong type found by bind surfaces from inflate as well. When
    // attachToParent was true, the root is already added to the parent by the time such an
    // exception is thrown.
    return bind(root);
  }

  /**
   * Can wrap a view tree inflated elsewhere, as long as it holds all the required IDs and its top
   * view is a CoordinatorLayout. It either returns a fully populated binding or throws. It never
   * returns null and never returns a binding with some fields missing.
   */
  @NonNull
  public static ActivityImageCombinationBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it still holds the ID of the failed lookup after a
    // break leaves the block. The code after the block relies on this to build its error message.
    int id;
    // The labeled block acts as a shared failure exit: each lookup breaks out of it on null,
    // skipping the constructor call at the end. Control reaches the code after the block only
    // through one of these breaks.
    missingId: {
      // Each step first stores the ID in id, then looks it up. The order matters: if the
      // assignment came after the lookup, a failure would report the previous view's ID instead.
      id = R.id.Template_button_default;
      // findViewById searches rootView and its descendants and returns the first match. If the
      // layout reuses an ID, only that first view is bound. A view found under the ID but of
      // another class fails with a ClassCastException at this typed assignment, not with the
      // missing-ID message.
      Button TemplateButtonDefault = rootView.findViewById(id);
      // Stops at the first absent view. For example, if Template_button_default is present but
      // Template_button_double is missing, the second check breaks and no later ID is tried. Only
      // Template_button_double is reported, even if more views are also missing.
      if (TemplateButtonDefault == null) {
        break missingId;
      }

      // The remaining lookups repeat the same assign, find, check pattern, each in a fresh local
      // that later becomes a constructor argument. Adding a new required view means adding one
      // such step plus a matching field, parameter and argument.
      id = R.id.Template_button_double;
      Button TemplateButtonDouble = rootView.findViewById(id);
      if (TemplateButtonDouble == null) {
        break missingId;
      }

      id = R.id.Template_button_eight;
      Button TemplateButtonEight = rootView.findViewById(id);
      if (TemplateButtonEight == null) {
        break missingId;
      }

      id = R.id.Template_button_eight_default;
      Button TemplateButtonEightDefault = rootView.findViewById(id);
      if (TemplateButtonEightDefault == null) {
        break missingId;
      }

      id = R.id.Template_button_five;
      Button TemplateButtonFive = rootView.findViewById(id);
      if (TemplateButtonFive == null) {
        break missingId;
      }

      id = R.id.Template_button_four;
      Button TemplateButtonFour = rootView.findViewById(id);
      if (TemplateButtonFour == null) {
        break missingId;
      }

      id = R.id.Template_button_nine;
      Button TemplateButtonNine = rootView.findViewById(id);
      if (TemplateButtonNine == null) {
        break missingId;
      }

      id = R.id.Template_button_nine_default;
      Button TemplateButtonNineDefault = rootView.findViewById(id);
      if (TemplateButtonNineDefault == null) {
        break missingId;
      }

      id = R.id.Template_button_one;
      Button TemplateButtonOne = rootView.findViewById(id);
      if (TemplateButtonOne == null) {
        break missingId;
      }

      id = R.id.Template_button_seven;
      Button TemplateButtonSeven = rootView.findViewById(id);
      if (TemplateButtonSeven == null) {
        break missingId;
      }

      id = R.id.Template_button_seven_default;
      Button TemplateButtonSevenDefault = rootView.findViewById(id);
      if (TemplateButtonSevenDefault == null) {
        break missingId;
      }

      id = R.id.Template_button_six;
      Button TemplateButtonSix = rootView.findViewById(id);
      if (TemplateButtonSix == null) {
        break missingId;
      }

      id = R.id.Template_button_three;
      Button TemplateButtonThree = rootView.findViewById(id);
      if (TemplateButtonThree == null) {
        break missingId;
      }

      id = R.id.Template_button_two;
      Button TemplateButtonTwo = rootView.findViewById(id);
      if (TemplateButtonTwo == null) {
        break missingId;
      }

      // From here the eleven label and value TextView pairs are looked up, each label directly
      // followed by its _value partner. A layout with a label but no matching value view fails at
      // the value lookup.
      id = R.id.Template_textView_default;
      TextView TemplateTextViewDefault = rootView.findViewById(id);
      if (TemplateTextViewDefault == null) {
        break missingId;
      }

      id = R.id.Template_textView_default_value;
      TextView TemplateTextViewDefaultValue = rootView.findViewById(id);
      if (TemplateTextViewDefaultValue == null) {
        break missingId;
      }

      id = R.id.Template_textView_double;
      TextView TemplateTextViewDouble = rootView.findViewById(id);
      if (TemplateTextViewDouble == null) {
        break missingId;
      }

      id = R.id.Template_textView_double_value;
      TextView TemplateTextViewDoubleValue = rootView.findViewById(id);
      if (TemplateTextViewDoubleValue == null) {
        break missingId;
      }

      id = R.id.Template_textView_eight;
      TextView TemplateTextViewEight = rootView.findViewById(id);
      if (TemplateTextViewEight == null) {
        break missingId;
      }

      id = R.id.Template_textView_eight_value;
      TextView TemplateTextViewEightValue = rootView.findViewById(id);
      if (TemplateTextViewEightValue == null) {
        break missingId;
      }

      id = R.id.Template_textView_five;
      TextView TemplateTextViewFive = rootView.findViewById(id);
      if (TemplateTextViewFive == null) {
        break missingId;
      }

      id = R.id.Template_textView_five_value;
      TextView TemplateTextViewFiveValue = rootView.findViewById(id);
      if (TemplateTextViewFiveValue == null) {
        break missingId;
      }

      id = R.id.Template_textView_four;
      TextView TemplateTextViewFour = rootView.findViewById(id);
      if (TemplateTextViewFour == null) {
        break missingId;
      }

      id = R.id.Template_textView_four_value;
      TextView TemplateTextViewFourValue = rootView.findViewById(id);
      if (TemplateTextViewFourValue == null) {
        break missingId;
      }

      id = R.id.Template_textView_nine;
      TextView TemplateTextViewNine = rootView.findViewById(id);
      if (TemplateTextViewNine == null) {
        break missingId;
      }

      id = R.id.Template_textView_nine_value;
      TextView TemplateTextViewNineValue = rootView.findViewById(id);
      if (TemplateTextViewNineValue == null) {
        break missingId;
      }

      id = R.id.Template_textView_one;
      TextView TemplateTextViewOne = rootView.findViewById(id);
      if (TemplateTextViewOne == null) {
        break missingId;
      }

      id = R.id.Template_textView_one_value;
      TextView TemplateTextViewOneValue = rootView.findViewById(id);
      if (TemplateTextViewOneValue == null) {
        break missingId;
      }

      id = R.id.Template_textView_seven;
      TextView TemplateTextViewSeven = rootView.findViewById(id);
      if (TemplateTextViewSeven == null) {
        break missingId;
      }

      id = R.id.Template_textView_seven_value;
      TextView TemplateTextViewSevenValue = rootView.findViewById(id);
      if (TemplateTextViewSevenValue == null) {
        break missingId;
      }

      id = R.id.Template_textView_six;
      TextView TemplateTextViewSix = rootView.findViewById(id);
      if (TemplateTextViewSix == null) {
        break missingId;
      }

      id = R.id.Template_textView_six_value;
      TextView TemplateTextViewSixValue = rootView.findViewById(id);
      if (TemplateTextViewSixValue == null) {
        break missingId;
      }

      id = R.id.Template_textView_three;
      TextView TemplateTextViewThree = rootView.findViewById(id);
      if (TemplateTextViewThree == null) {
        break missingId;
      }

      id = R.id.Template_textView_three_value;
      TextView TemplateTextViewThreeValue = rootView.findViewById(id);
      if (TemplateTextViewThreeValue == null) {
        break missingId;
      }

      id = R.id.Template_textView_two;
      TextView TemplateTextViewTwo = rootView.findViewById(id);
      if (TemplateTextViewTwo == null) {
        break missingId;
      }

      id = R.id.Template_textView_two_value;
      TextView TemplateTextViewTwoValue = rootView.findViewById(id);
      if (TemplateTextViewTwoValue == null) {
        break missingId;
      }

      // These two IDs are typed as Button. An ImageButton under either ID would fail the cast,
      // since ImageButton is not a subclass of Button.
      id = R.id.button_clear_setting_view;
      Button buttonClearSettingView = rootView.findViewById(id);
      if (buttonClearSettingView == null) {
        break missingId;
      }

      id = R.id.button_close_setting_view;
      Button buttonCloseSettingView = rootView.findViewById(id);
      if (buttonCloseSettingView == null) {
        break missingId;
      }

      // The ID keeps its capital T as written in the layout. R constants follow the resource names
      // exactly, so changing the case in either place alone breaks the build here.
      id = R.id.editText_combination_Text;
      EditText editTextCombinationText = rootView.findViewById(id);
      if (editTextCombinationText == null) {
        break missingId;
      }

      // Start of the nineteen ImageButton lookups, ordered alphabetically by ID rather than by
      // their place in the layout.
      id = R.id.image_button_add_characters;
      ImageButton imageButtonAddCharacters = rootView.findViewById(id);
      if (imageButtonAddCharacters == null) {
        break missingId;
      }

      id = R.id.image_button_capture;
      ImageButton imageButtonCapture = rootView.findViewById(id);
      if (imageButtonCapture == null) {
        break missingId;
      }

      id = R.id.image_button_characters;
      ImageButton imageButtonCharacters = rootView.findViewById(id);
      if (imageButtonCharacters == null) {
        break missingId;
      }

      id = R.id.image_button_characters_color;
      ImageButton imageButtonCharactersColor = rootView.findViewById(id);
      if (imageButtonCharactersColor == null) {
        break missingId;
      }

      id = R.id.image_button_characters_font;
      ImageButton imageButtonCharactersFont = rootView.findViewById(id);
      if (imageButtonCharactersFont == null) {
        break missingId;
      }

      id = R.id.image_button_characters_rotate_left;
      ImageButton imageButtonCharactersRotateLeft = rootView.findViewById(id);
      if (imageButtonCharactersRotateLeft == null) {
        break missingId;
      }

      id = R.id.image_button_characters_rotate_right;
      ImageButton imageButtonCharactersRotateRight = rootView.findViewById(id);
      if (imageButtonCharactersRotateRight == null) {
        break missingId;
      }

      id = R.id.image_button_characters_submit;
      ImageButton imageButtonCharactersSubmit = rootView.findViewById(id);
      if (imageButtonCharactersSubmit == null) {
        break missingId;
      }

      id = R.id.image_button_clear_current;
      ImageButton imageButtonClearCurrent = rootView.findViewById(id);
      if (imageButtonClearCurrent == null) {
        break missingId;
      }

      id = R.id.image_button_color;
      ImageButton imageButtonColor = rootView.findViewById(id);
      if (imageButtonColor == null) {
        break missingId;
      }

      id = R.id.image_button_delete_current;
      ImageButton imageButtonDeleteCurrent = rootView.findViewById(id);
      if (imageButtonDeleteCurrent == null) {
        break missingId;
      }

      id = R.id.image_button_direction;
      ImageButton imageButtonDirection = rootView.findViewById(id);
      if (imageButtonDirection == null) {
        break missingId;
      }

      id = R.id.image_button_exit;
      ImageButton imageButtonExit = rootView.findViewById(id);
      if (imageButtonExit == null) {
        break missingId;
      }

      id = R.id.image_button_save;
      ImageButton imageButtonSave = rootView.findViewById(id);
      if (imageButtonSave == null) {
        break missingId;
      }

      id = R.id.image_button_save_dwindle;
      ImageButton imageButtonSaveDwindle = rootView.findViewById(id);
      if (imageButtonSaveDwindle == null) {
        break missingId;
      }

      id = R.id.image_button_save_enlarge;
      ImageButton imageButtonSaveEnlarge = rootView.findViewById(id);
      if (imageButtonSaveEnlarge == null) {
        break missingId;
      }

      id = R.id.image_button_save_material;
      ImageButton imageButtonSaveMaterial = rootView.findViewById(id);
      if (imageButtonSaveMaterial == null) {
        break missingId;
      }

      id = R.id.image_button_save_template;
      ImageButton imageButtonSaveTemplate = rootView.findViewById(id);
      if (imageButtonSaveTemplate == null) {
        break missingId;
      }

      id = R.id.image_button_template;
      ImageButton imageButtonTemplate = rootView.findViewById(id);
      if (imageButtonTemplate == null) {
        break missingId;
      }

      // The ID here uses camel case after the underscore, which the field name converts to
      // imageCombinationProgressBar.
      id = R.id.image_combination_progressBar;
      ProgressBar imageCombinationProgressBar = rootView.findViewById(id);
      if (imageCombinationProgressBar == null) {
        break missingId;
      }

      // A plain view under this ID would be found but then fail the cast to PickerScrollView with
      // a ClassCastException, not the missing-ID exception.
      id = R.id.image_combination_secondary_toolbar;
      PickerScrollView imageCombinationSecondaryToolbar = rootView.findViewById(id);
      if (imageCombinationSecondaryToolbar == null) {
        break missingId;
      }

      id = R.id.imageView_combination;
      ImageView imageViewCombination = rootView.findViewById(id);
      if (imageViewCombination == null) {
        break missingId;
      }

      id = R.id.imageView_combination_effect_bitmap;
      ImageView imageViewCombinationEffectBitmap = rootView.findViewById(id);
      if (imageViewCombinationEffectBitmap == null) {
        break missingId;
      }

      id = R.id.imageView_combination_frame_layout;
      FrameLayout imageViewCombinationFrameLayout = rootView.findViewById(id);
      if (imageViewCombinationFrameLayout == null) {
        break missingId;
      }

      id = R.id.imageView_combination_frame_text_layout;
      FrameLayout imageViewCombinationFrameTextLayout = rootView.findViewById(id);
      if (imageViewCombinationFrameTextLayout == null) {
        break missingId;
      }

      id = R.id.imageView_combination_frame_text_layoutToolbar;
      FrameLayout imageViewCombinationFrameTextLayoutToolbar = rootView.findViewById(id);
      if (imageViewCombinationFrameTextLayoutToolbar == null) {
        break missingId;
      }

      id = R.id.imageView_combination_Text_Bottom_toolbar;
      LinearLayout imageViewCombinationTextBottomToolbar = rootView.findViewById(id);
      if (imageViewCombinationTextBottomToolbar == null) {
        break missingId;
      }

      id = R.id.imageView_combination_Text_Top_toolbar;
      LinearLayout imageViewCombinationTextTopToolbar = rootView.findViewById(id);
      if (imageViewCombinationTextTopToolbar == null) {
        break missingId;
      }

      id = R.id.imageView_combination_Top_toolbar;
      LinearLayout imageViewCombinationTopToolbar = rootView.findViewById(id);
      if (imageViewCombinationTopToolbar == null) {
        break missingId;
      }

      // Locates the NestedScrollView and, next, the LinearLayout in the same way. Neither lookup
      // checks how the two are nested; only their presence somewhere under rootView is required.
      id = R.id.template_setting_ScrollView_Main;
      NestedScrollView templateSettingScrollViewMain = rootView.findViewById(id);
      if (templateSettingScrollViewMain == null) {
        break missingId;
      }

      id = R.id.template_setting_view;
      LinearLayout templateSettingView = rootView.findViewById(id);
      if (templateSettingView == null) {
        break missingId;
      }

      id = R.id.textView_combination_Text;
      TextView textViewCombinationText = rootView.findViewById(id);
      if (textViewCombinationText == null) {
        break missingId;
      }

      // Requires the custom CnPlazaTextView class under this ID, while textView_combination_Text,
      // looked up just before, is only a TextView.
      id = R.id.textView_combination_Text_content;
      CnPlazaTextView textViewCombinationTextContent = rootView.findViewById(id);
      if (textViewCombinationTextContent == null) {
        break missingId;
      }

      // Last required view. Once it is found, every local passed to the constructor below is known
      // to be non-null.
      id = R.id.textView_setting_txt;
      TextView textViewSettingTxt = rootView.findViewById(id);
      if (textViewSettingTxt == null) {
        break missingId;
      }

      // The cast of rootView to CoordinatorLayout happens only here, after all lookups have
      // succeeded. A layout whose IDs are all present but whose root is another type throws a
      // ClassCastException at this point. Arguments must stay in constructor order.
      return new ActivityImageCombinationBinding((CoordinatorLayout) rootView,
          TemplateButtonDefault, TemplateButtonDouble, TemplateButtonEight,
          TemplateButtonEightDefault, TemplateButtonFive, TemplateButtonFour, TemplateButtonNine,
          TemplateButtonNineDefault, TemplateButtonOne, TemplateButtonSeven,
          TemplateButtonSevenDefault, TemplateButtonSix, TemplateButtonThree, TemplateButtonTwo,
          TemplateTextViewDefault, TemplateTextViewDefaultValue, TemplateTextViewDouble,
          TemplateTextViewDoubleValue, TemplateTextViewEight, TemplateTextViewEightValue,
          TemplateTextViewFive, TemplateTextViewFiveValue, TemplateTextViewFour,
          TemplateTextViewFourValue, TemplateTextViewNine, TemplateTextViewNineValue,
          TemplateTextViewOne, TemplateTextViewOneValue, TemplateTextViewSeven,
          TemplateTextViewSevenValue, TemplateTextViewSix, TemplateTextViewSixValue,
          TemplateTextViewThree, TemplateTextViewThreeValue, TemplateTextViewTwo,
          TemplateTextViewTwoValue, buttonClearSettingView, buttonCloseSettingView,
          editTextCombinationText, imageButtonAddCharacters, imageButtonCapture,
          imageButtonCharacters, imageButtonCharactersColor, imageButtonCharactersFont,
          imageButtonCharactersRotateLeft, imageButtonCharactersRotateRight,
          imageButtonCharactersSubmit, imageButtonClearCurrent, imageButtonColor,
          imageButtonDeleteCurrent, imageButtonDirection, imageButtonExit, imageButtonSave,
          imageButtonSaveDwindle, imageButtonSaveEnlarge, imageButtonSaveMaterial,
          imageButtonSaveTemplate, imageButtonTemplate, imageCombinationProgressBar,
          imageCombinationSecondaryToolbar, imageViewCombination, imageViewCombinationEffectBitmap,
          imageViewCombinationFrameLayout, imageViewCombinationFrameTextLayout,
          imageViewCombinationFrameTextLayoutToolbar, imageViewCombinationTextBottomToolbar,
          imageViewCombinationTextTopToolbar, imageViewCombinationTopToolbar,
          templateSettingScrollViewMain, templateSettingView, textViewCombinationText,
          textViewCombinationTextContent, textViewSettingTxt);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable name of
    // the form package:id/entry, such as ending in id/image_button_capture when that view was the
    // first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix and that name, for example Missing required view with ID:
    // followed by the package and id/image_button_capture. Unlike the inflater, this method throws
    // the exception itself, so callers see it when binding a tree that lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
