/*
 * Binds the four required child views of the layout quec_smart_config_activity_select_product to
 * final public fields, with the LinearLayout root kept for getRoot. inflate builds the tree and
 * passes its root to bind, which finds each view by id and constructs the binding only if all four
 * exist; otherwise it throws, naming the first missing id.
 */
package com.galrenex.business.smart.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import com.galrenex.business.smart.config.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * QuecSmartConfigActivitySelectProductBinding for {@link R.layout#quec_smart_config_activity_select_product}
 */
public final class QuecSmartConfigActivitySelectProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final RecyclerView rvProducts;

  /**
   * Looked up under R.id.srl_product_list; the field name is the camel-cased form of that id.
   */
  @NonNull
  public final SmartRefreshLayout srlProductList;

  @NonNull
  public final QuecTitleBar titleView;

  /**
   * Private, so every instance comes from bind with all four views already found.
   */
  private QuecSmartConfigActivitySelectProductBinding(@NonNull LinearLayout rootLayout,
      @NonNull Button btnConfirm, @NonNull RecyclerView rvProducts,
      @NonNull SmartRefreshLayout srlProductList, @NonNull QuecTitleBar titleView) {
    this.rootLayout = rootLayout;
    this.btnConfirm = btnConfirm;
    this.rvProducts = rvProducts;
    this.srlProductList = srlProductList;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static QuecSmartConfigActivitySelectProductBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecSmartConfigActivitySelectProductBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind receives the layout's own root; attaching, when asked for, happens
    // next and needs a non-null parent.
    View root = inflater.inflate(R.layout.quec_smart_config_activity_select_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecSmartConfigActivitySelectProductBinding bind(@NonNull View rootView) {
    // On leaving the block by break, id holds the id of the first missing view.
    int id;
    // Lookups run in the order btnConfirm, rvProducts, srl_product_list, titleView; the first one
    // missing stops the search.
    missingId: {
      id = R.id.btnConfirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.rvProducts;
      // The lookup's result is cast on assignment, so an element with this id that is not a
      // RecyclerView throws ClassCastException rather than being reported as missing.
      RecyclerView rvProducts = ViewBindings.findChildViewById(rootView, id);
      if (rvProducts == null) {
        break missingId;
      }

      id = R.id.srl_product_list;
      SmartRefreshLayout srlProductList = ViewBindings.findChildViewById(rootView, id);
      if (srlProductList == null) {
        break missingId;
      }

      id = R.id.titleView;
      QuecTitleBar titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout.
      return new QuecSmartConfigActivitySelectProductBinding((LinearLayout) rootView, btnConfirm,
          rvProducts, srlProductList, titleView);
    }
    // With rvProducts missing, for example, id holds R.id.rvProducts and the message ends with a
    // name of the form package:id/rvProducts.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
