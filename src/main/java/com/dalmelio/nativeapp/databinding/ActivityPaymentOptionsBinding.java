/*
 * Holds typed references to the views of the activity_payment_options layout, which has a
 * RelativeLayout root. Both inflate overloads end in bind. bind looks up every required child by
 * its id in a fixed order and passes them all to the private constructor, or throws a
 * NullPointerException naming the first id it cannot find. An instance comes only from these
 * static factories, and its fields never change once it is built.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

/**
 * Implements ViewBinding so code that holds any binding can reach the inflated root through
 * getRoot without knowing this layout's fields.
 */
public final class ActivityPaymentOptionsBinding implements ViewBinding {
  /**
   * The root is kept private and reached only through getRoot, whose return type narrows View to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The rows btnBankDraft, btnCash, btnCheck, btnG1P, btnPayPal and btnStripe are all
   * LinearLayouts. The credit card, Paystand and web payment entries are ConstraintLayouts, each
   * with its own description, guideline and title fields.
   */
  @NonNull
  public final LinearLayout btnBankDraft;

  @NonNull
  public final LinearLayout btnCash;

  @NonNull
  public final LinearLayout btnCheck;

  /**
   * Container of the credit card entry. Unlike the Paystand and web payment entries, it has no
   * icon field of its own.
   */
  @NonNull
  public final ConstraintLayout btnCreditCard;

  @NonNull
  public final TextView btnCreditCardDesc;

  @NonNull
  public final Guideline btnCreditCardHorGuideline;

  @NonNull
  public final TextView btnCreditCardTitle;

  @NonNull
  public final LinearLayout btnG1P;

  @NonNull
  public final LinearLayout btnPayPal;

  /**
   * The Paystand group binds the container, description, horizontal guideline, icon and title
   * separately, so each can be changed without searching the view tree.
   */
  @NonNull
  public final ConstraintLayout btnPaystand;

  @NonNull
  public final TextView btnPaystandDesc;

  @NonNull
  public final Guideline btnPaystandHorGuideline;

  @NonNull
  public final ImageView btnPaystandIcon;

  @NonNull
  public final TextView btnPaystandTitle;

  @NonNull
  public final LinearLayout btnStripe;

  /**
   * The web payment group follows the same shape as the Paystand group: container, description,
   * guideline, icon and title.
   */
  @NonNull
  public final ConstraintLayout btnWebPayment;

  @NonNull
  public final TextView btnWebPaymentDesc;

  @NonNull
  public final Guideline btnWebPaymentHorGuideline;

  @NonNull
  public final ImageView btnWebPaymentIcon;

  @NonNull
  public final TextView btnWebPaymentTitle;

  /**
   * The ids pay_now_credit_card_image and pay_now_table_layout are snake case, while bind's local
   * variables and these fields use camel case.
   */
  @NonNull
  public final ImageView payNowCreditCardImage;

  @NonNull
  public final LinearLayout payNowTableLayout;

  /**
   * Private, so an instance only comes from bind, which has already checked each argument for
   * null. Many parameters share a type, so a swapped pair in bind's call would still compile and
   * would bind the wrong views; the order here must match that call exactly.
   */
  private ActivityPaymentOptionsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout btnBankDraft, @NonNull LinearLayout btnCash,
      @NonNull LinearLayout btnCheck, @NonNull ConstraintLayout btnCreditCard,
      @NonNull TextView btnCreditCardDesc, @NonNull Guideline btnCreditCardHorGuideline,
      @NonNull TextView btnCreditCardTitle, @NonNull LinearLayout btnG1P,
      @NonNull LinearLayout btnPayPal, @NonNull ConstraintLayout btnPaystand,
      @NonNull TextView btnPaystandDesc, @NonNull Guideline btnPaystandHorGuideline,
      @NonNull ImageView btnPaystandIcon, @NonNull TextView btnPaystandTitle,
      @NonNull LinearLayout btnStripe, @NonNull ConstraintLayout btnWebPayment,
      @NonNull TextView btnWebPaymentDesc, @NonNull Guideline btnWebPaymentHorGuideline,
      @NonNull ImageView btnWebPaymentIcon, @NonNull TextView btnWebPaymentTitle,
      @NonNull ImageView payNowCreditCardImage, @NonNull LinearLayout payNowTableLayout) {
    this.rootView = rootView;
    this.btnBankDraft = btnBankDraft;
    this.btnCash = btnCash;
    this.btnCheck = btnCheck;
    this.btnCreditCard = btnCreditCard;
    this.btnCreditCardDesc = btnCreditCardDesc;
    this.btnCreditCardHorGuideline = btnCreditCardHorGuideline;
    this.btnCreditCardTitle = btnCreditCardTitle;
    this.btnG1P = btnG1P;
    this.btnPayPal = btnPayPal;
    this.btnPaystand = btnPaystand;
    this.btnPaystandDesc = btnPaystandDesc;
    this.btnPaystandHorGuideline = btnPaystandHorGuideline;
    this.btnPaystandIcon = btnPaystandIcon;
    this.btnPaystandTitle = btnPaystandTitle;
    this.btnStripe = btnStripe;
    this.btnWebPayment = btnWebPayment;
    this.btnWebPaymentDesc = btnWebPaymentDesc;
    this.btnWebPaymentHorGuideline = btnWebPaymentHorGuideline;
    this.btnWebPaymentIcon = btnWebPaymentIcon;
    this.btnWebPaymentTitle = btnWebPaymentTitle;
    this.payNowCreditCardImage = payNowCreditCardImage;
    this.payNowTableLayout = payNowTableLayout;
  }

  /**
   * Returns the same RelativeLayout that bind received, which is the view a caller places on
   * screen.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no layout params from a parent and is
   * attached nowhere.
   */
  @NonNull
  public static ActivityPaymentOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot fixed at false, so LayoutInflater returns the layout root rather
   * than the parent. A non-null parent still supplies the layout params.
   */
  @NonNull
  public static ActivityPaymentOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_payment_options, parent, false);
    // Attaching is done by hand after inflation. With attachToParent true, parent must be
    // non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads do their view lookups through bind, so a layout that lacks a view
    // fails the same way however the binding is made.
    return bind(root);
  }

  /**
   * Can also wrap a view inflated elsewhere. Every child id must be found below that view, and the
   * final cast to RelativeLayout throws ClassCastException for any other root type.
   */
  @NonNull
  public static ActivityPaymentOptionsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching, so a break out of this labeled block leaves
    // id holding the id that was not found. Lookups stop at the first miss. For example, if
    // btnBankDraft and btnCash are found but btnCheck is not, id ends as R.id.btnCheck,
    // btnCreditCard and later ids are never searched, and only btnCheck is reported.
    missingId: {
      id = R.id.btnBankDraft;
      // findChildViewById searches the descendants of rootView and returns null when none carries
      // the id. Assigning the result to a LinearLayout casts it, so a view of another type with
      // this id throws ClassCastException rather than producing the missing-view message.
      LinearLayout btnBankDraft = ViewBindings.findChildViewById(rootView, id);
      if (btnBankDraft == null) {
        break missingId;
      }

      id = R.id.btnCash;
      LinearLayout btnCash = ViewBindings.findChildViewById(rootView, id);
      if (btnCash == null) {
        break missingId;
      }

      id = R.id.btnCheck;
      LinearLayout btnCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnCheck == null) {
        break missingId;
      }

      id = R.id.btnCreditCard;
      ConstraintLayout btnCreditCard = ViewBindings.findChildViewById(rootView, id);
      if (btnCreditCard == null) {
        break missingId;
      }

      id = R.id.btnCreditCardDesc;
      TextView btnCreditCardDesc = ViewBindings.findChildViewById(rootView, id);
      if (btnCreditCardDesc == null) {
        break missingId;
      }

      id = R.id.btnCreditCardHorGuideline;
      Guideline btnCreditCardHorGuideline = ViewBindings.findChildViewById(rootView, id);
      if (btnCreditCardHorGuideline == null) {
        break missingId;
      }

      id = R.id.btnCreditCardTitle;
      TextView btnCreditCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (btnCreditCardTitle == null) {
        break missingId;
      }

      id = R.id.btnG1P;
      LinearLayout btnG1P = ViewBindings.findChildViewById(rootView, id);
      if (btnG1P == null) {
        break missingId;
      }

      id = R.id.btnPayPal;
      LinearLayout btnPayPal = ViewBindings.findChildViewById(rootView, id);
      if (btnPayPal == null) {
        break missingId;
      }

      id = R.id.btnPaystand;
      ConstraintLayout btnPaystand = ViewBindings.findChildViewById(rootView, id);
      if (btnPaystand == null) {
        break missingId;
      }

      id = R.id.btnPaystandDesc;
      TextView btnPaystandDesc = ViewBindings.findChildViewById(rootView, id);
      if (btnPaystandDesc == null) {
        break missingId;
      }

      id = R.id.btnPaystandHorGuideline;
      Guideline btnPaystandHorGuideline = ViewBindings.findChildViewById(rootView, id);
      if (btnPaystandHorGuideline == null) {
        break missingId;
      }

      id = R.id.btnPaystandIcon;
      ImageView btnPaystandIcon = ViewBindings.findChildViewById(rootView, id);
      if (btnPaystandIcon == null) {
        break missingId;
      }

      id = R.id.btnPaystandTitle;
      TextView btnPaystandTitle = ViewBindings.findChildViewById(rootView, id);
      if (btnPaystandTitle == null) {
        break missingId;
      }

      id = R.id.btnStripe;
      LinearLayout btnStripe = ViewBindings.findChildViewById(rootView, id);
      if (btnStripe == null) {
        break missingId;
      }

      id = R.id.btnWebPayment;
      ConstraintLayout btnWebPayment = ViewBindings.findChildViewById(rootView, id);
      if (btnWebPayment == null) {
        break missingId;
      }

      id = R.id.btnWebPaymentDesc;
      TextView btnWebPaymentDesc = ViewBindings.findChildViewById(rootView, id);
      if (btnWebPaymentDesc == null) {
        break missingId;
      }

      id = R.id.btnWebPaymentHorGuideline;
      Guideline btnWebPaymentHorGuideline = ViewBindings.findChildViewById(rootView, id);
      if (btnWebPaymentHorGuideline == null) {
        break missingId;
      }

      id = R.id.btnWebPaymentIcon;
      ImageView btnWebPaymentIcon = ViewBindings.findChildViewById(rootView, id);
      if (btnWebPaymentIcon == null) {
        break missingId;
      }

      id = R.id.btnWebPaymentTitle;
      TextView btnWebPaymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (btnWebPaymentTitle == null) {
        break missingId;
      }

      id = R.id.pay_now_credit_card_image;
      ImageView payNowCreditCardImage = ViewBindings.findChildViewById(rootView, id);
      if (payNowCreditCardImage == null) {
        break missingId;
      }

      id = R.id.pay_now_table_layout;
      LinearLayout payNowTableLayout = ViewBindings.findChildViewById(rootView, id);
      if (payNowTableLayout == null) {
        break missingId;
      }

      // Reached only when all 22 lookups succeed. The root cast runs here, after every child
      // check.
      return new ActivityPaymentOptionsBinding((RelativeLayout) rootView, btnBankDraft, btnCash,
          btnCheck, btnCreditCard, btnCreditCardDesc, btnCreditCardHorGuideline, btnCreditCardTitle,
          btnG1P, btnPayPal, btnPaystand, btnPaystandDesc, btnPaystandHorGuideline, btnPaystandIcon,
          btnPaystandTitle, btnStripe, btnWebPayment, btnWebPaymentDesc, btnWebPaymentHorGuideline,
          btnWebPaymentIcon, btnWebPaymentTitle, payNowCreditCardImage, payNowTableLayout);
    }
    // Turns the numeric id into its resource name, e.g. com.dalmelio.nativeapp:id/btnCash, so
    // the message names the layout entry that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps bind's @NonNull result: it never returns null, even on a partial layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
