/*
 * Gives the edit-automation screen typed access to 28 views of its layout. These are the toolbar,
 * a help bar with its title and close icon, name and valid-time rows at the top, and condition and
 * action sections, each with small and large add controls and a SwipeRecyclerView. They also
 * include a lower valid-time row and a bottom bar of test, save and delete texts. inflate builds
 * the layout and hands the root to bind, which resolves each id under that root in turn and
 * constructs the holder only when all are found; otherwise it throws naming the first missing id.
 * No listeners or texts are set here; the class only keeps references.
 */
package com.galrenex.business.automate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.business.automate.R;

/** View holder for quec_automate_edit_automate (hand-written in the form of the generated view bindings). */
public final class QuecAutomateEditAutomateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Container of the help bar; tvHelpTitle and ivCloseHelp inside it are bound as separate fields
   * in the same lookup pass.
   */
  @NonNull
  public final LinearLayout llHelp;

  @NonNull
  public final TextView tvHelpTitle;

  @NonNull
  public final ImageView ivCloseHelp;

  @NonNull
  public final LinearLayout vNameTop;

  @NonNull
  public final TextView tvNameTop;

  @NonNull
  public final ImageView ivNameArrow;

  /**
   * Top valid-time row; a second row in the same role appears lower as llValidTime with its own
   * text and arrow, and bind requires both to exist.
   */
  @NonNull
  public final LinearLayout llValidTimeTop;

  @NonNull
  public final TextView tvValidTimeTop;

  @NonNull
  public final ImageView ivValidTimeTopArrow;

  @NonNull
  public final TextView tvConditionTitle;

  @NonNull
  public final TextView tvSelectedCon;

  @NonNull
  public final ImageView ivTip;

  /**
   * Small add icon for conditions; rlBigAddCond with ivBigAddCond is a second, larger add control
   * in the same section, and both must be present in the layout at once.
   */
  @NonNull
  public final ImageView ivAddCondition;

  @NonNull
  public final RelativeLayout rlBigAddCond;

  @NonNull
  public final ImageView ivBigAddCond;

  /**
   * SwipeRecyclerView from the yanzhenjie library; the action section has a matching one,
   * actionRecyclerView.
   */
  @NonNull
  public final SwipeRecyclerView conditionRecyclerView;

  @NonNull
  public final ImageView ivAddAction;

  @NonNull
  public final RelativeLayout rlAddAction;

  @NonNull
  public final ImageView ivBigAddAction;

  @NonNull
  public final SwipeRecyclerView actionRecyclerView;

  @NonNull
  public final LinearLayout llValidTime;

  @NonNull
  public final TextView tvValidTime;

  @NonNull
  public final ImageView ivValidTimeArrow;

  /**
   * Bottom bar holding tvTest, tvSave and tvDelete; those three are looked up from rootView
   * individually, not through this container.
   */
  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final TextView tvTest;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvDelete;

  /**
   * Takes the root plus all 28 views in declaration order and only assigns them; adding a view
   * means extending this parameter list, the field list and the matching lookup in bind together.
   */
  private QuecAutomateEditAutomateBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull LinearLayout llHelp, @NonNull TextView tvHelpTitle, @NonNull ImageView ivCloseHelp, @NonNull LinearLayout vNameTop, @NonNull TextView tvNameTop, @NonNull ImageView ivNameArrow, @NonNull LinearLayout llValidTimeTop, @NonNull TextView tvValidTimeTop, @NonNull ImageView ivValidTimeTopArrow, @NonNull TextView tvConditionTitle, @NonNull TextView tvSelectedCon, @NonNull ImageView ivTip, @NonNull ImageView ivAddCondition, @NonNull RelativeLayout rlBigAddCond, @NonNull ImageView ivBigAddCond, @NonNull SwipeRecyclerView conditionRecyclerView, @NonNull ImageView ivAddAction, @NonNull RelativeLayout rlAddAction, @NonNull ImageView ivBigAddAction, @NonNull SwipeRecyclerView actionRecyclerView, @NonNull LinearLayout llValidTime, @NonNull TextView tvValidTime, @NonNull ImageView ivValidTimeArrow, @NonNull LinearLayout llBottom, @NonNull TextView tvTest, @NonNull TextView tvSave, @NonNull TextView tvDelete) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.llHelp = llHelp;
    this.tvHelpTitle = tvHelpTitle;
    this.ivCloseHelp = ivCloseHelp;
    this.vNameTop = vNameTop;
    this.tvNameTop = tvNameTop;
    this.ivNameArrow = ivNameArrow;
    this.llValidTimeTop = llValidTimeTop;
    this.tvValidTimeTop = tvValidTimeTop;
    this.ivValidTimeTopArrow = ivValidTimeTopArrow;
    this.tvConditionTitle = tvConditionTitle;
    this.tvSelectedCon = tvSelectedCon;
    this.ivTip = ivTip;
    this.ivAddCondition = ivAddCondition;
    this.rlBigAddCond = rlBigAddCond;
    this.ivBigAddCond = ivBigAddCond;
    this.conditionRecyclerView = conditionRecyclerView;
    this.ivAddAction = ivAddAction;
    this.rlAddAction = rlAddAction;
    this.ivBigAddAction = ivBigAddAction;
    this.actionRecyclerView = actionRecyclerView;
    this.llValidTime = llValidTime;
    this.tvValidTime = tvValidTime;
    this.ivValidTimeArrow = ivValidTimeArrow;
    this.llBottom = llBottom;
    this.tvTest = tvTest;
    this.tvSave = tvSave;
    this.tvDelete = tvDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root bind received, the top of the tree in which every field was found.
    return rootView;
  }

  @NonNull
  public static QuecAutomateEditAutomateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the inflater creates no layout params from the root's layout attributes, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecAutomateEditAutomateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the inflater build layout params suited to that
    // parent type; addView then attaches the root when asked, and the value used stays the new
    // root rather than parent.
    View root = inflater.inflate(R.layout.quec_automate_edit_automate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecAutomateEditAutomateBinding bind(@NonNull View rootView) {
    int id;
    // Twenty-eight lookups run in fixed order; each writes id before searching, so whichever
    // lookup first returns null decides the reported name, and every later one is skipped.
    missingId: {
      id = R.id.toolbar;
      // findChildViewById searches below rootView, and its generic result is cast to the declared
      // type at assignment, so a view of another class under this id throws ClassCastException
      // rather than counting as missing.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.ll_help;
      LinearLayout llHelp = ViewBindings.findChildViewById(rootView, id);
      if (llHelp == null) {
        break missingId;
      }

      id = R.id.tv_help_title;
      TextView tvHelpTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpTitle == null) {
        break missingId;
      }

      id = R.id.iv_close_help;
      ImageView ivCloseHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseHelp == null) {
        break missingId;
      }

      id = R.id.v_name_top;
      LinearLayout vNameTop = ViewBindings.findChildViewById(rootView, id);
      if (vNameTop == null) {
        break missingId;
      }

      id = R.id.tv_name_top;
      TextView tvNameTop = ViewBindings.findChildViewById(rootView, id);
      if (tvNameTop == null) {
        break missingId;
      }

      id = R.id.iv_name_arrow;
      ImageView ivNameArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivNameArrow == null) {
        break missingId;
      }

      id = R.id.ll_valid_time_top;
      LinearLayout llValidTimeTop = ViewBindings.findChildViewById(rootView, id);
      if (llValidTimeTop == null) {
        break missingId;
      }

      id = R.id.tv_valid_time_top;
      TextView tvValidTimeTop = ViewBindings.findChildViewById(rootView, id);
      if (tvValidTimeTop == null) {
        break missingId;
      }

      id = R.id.iv_valid_time_top_arrow;
      ImageView ivValidTimeTopArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivValidTimeTopArrow == null) {
        break missingId;
      }

      id = R.id.tv_condition_title;
      TextView tvConditionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvConditionTitle == null) {
        break missingId;
      }

      id = R.id.tv_selected_con;
      TextView tvSelectedCon = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedCon == null) {
        break missingId;
      }

      id = R.id.iv_tip;
      ImageView ivTip = ViewBindings.findChildViewById(rootView, id);
      if (ivTip == null) {
        break missingId;
      }

      id = R.id.iv_add_condition;
      ImageView ivAddCondition = ViewBindings.findChildViewById(rootView, id);
      if (ivAddCondition == null) {
        break missingId;
      }

      id = R.id.rl_big_add_cond;
      RelativeLayout rlBigAddCond = ViewBindings.findChildViewById(rootView, id);
      if (rlBigAddCond == null) {
        break missingId;
      }

      id = R.id.iv_big_add_cond;
      ImageView ivBigAddCond = ViewBindings.findChildViewById(rootView, id);
      if (ivBigAddCond == null) {
        break missingId;
      }

      id = R.id.condition_recycler_view;
      SwipeRecyclerView conditionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (conditionRecyclerView == null) {
        break missingId;
      }

      id = R.id.iv_add_action;
      ImageView ivAddAction = ViewBindings.findChildViewById(rootView, id);
      if (ivAddAction == null) {
        break missingId;
      }

      id = R.id.rl_add_action;
      RelativeLayout rlAddAction = ViewBindings.findChildViewById(rootView, id);
      if (rlAddAction == null) {
        break missingId;
      }

      id = R.id.iv_big_add_action;
      ImageView ivBigAddAction = ViewBindings.findChildViewById(rootView, id);
      if (ivBigAddAction == null) {
        break missingId;
      }

      id = R.id.action_recycler_view;
      SwipeRecyclerView actionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (actionRecyclerView == null) {
        break missingId;
      }

      id = R.id.ll_valid_time;
      LinearLayout llValidTime = ViewBindings.findChildViewById(rootView, id);
      if (llValidTime == null) {
        break missingId;
      }

      id = R.id.tv_valid_time;
      TextView tvValidTime = ViewBindings.findChildViewById(rootView, id);
      if (tvValidTime == null) {
        break missingId;
      }

      id = R.id.iv_valid_time_arrow;
      ImageView ivValidTimeArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivValidTimeArrow == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.tv_test;
      TextView tvTest = ViewBindings.findChildViewById(rootView, id);
      if (tvTest == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      // Reached only when all 28 lookups succeeded; the root cast assumes the layout's top element
      // is a LinearLayout.
      return new QuecAutomateEditAutomateBinding((LinearLayout) rootView, toolbar, llHelp, tvHelpTitle, ivCloseHelp, vNameTop, tvNameTop, ivNameArrow, llValidTimeTop, tvValidTimeTop, ivValidTimeTopArrow, tvConditionTitle, tvSelectedCon, ivTip, ivAddCondition, rlBigAddCond, ivBigAddCond, conditionRecyclerView, ivAddAction, rlAddAction, ivBigAddAction, actionRecyclerView, llValidTime, tvValidTime, ivValidTimeArrow, llBottom, tvTest, tvSave, tvDelete);
    }
    // Reached by any break: id holds the first missing view's id, e.g. R.id.tv_save when only the
    // save text is absent, and the message then ends with that resource's full package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
