/*
 * A title bar that inflates a fixed layout into itself and shows a left icon or left text, a
 * centre title, and either right text or up to three right icons. Values come from XML attributes
 * at construction and from chainable setters that only store fields. Nothing on screen changes
 * until refreshViews, or one of its alias methods such as build or refresh, runs. refreshViews
 * sets each child's visibility from those fields: a left icon hides the left text, and right text
 * hides all three right icons. Click handlers are attached only for listeners that are non-null
 * when refreshViews runs, so set listeners first.
 */
package com.galrenex.basic.ui.titlebar;

import listener.ClickListener;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrenex.basic.ui.R;

public class QuecTitleBar extends RelativeLayout {
    private Context context;
    private View contentView;
    private ImageView leftIconView;
    private TextView leftTextView;
    private TextView rightTextView;
    private ImageView rightIcon1View;
    private ImageView rightIcon2Image;
    private ImageView rightIcon3View;
    private TextView centerTextView;

    private String leftText;
    private String centerText;
    private String rightText;
    /**
     * Drawable resource ids. 0, the value when an attribute is absent, means no icon, and
     * refreshViews then hides that view.
     */
    private int leftIcon;
    /**
     * These three values have no effect while 0, so the text size, background and right text
     * colour from the layout stay in place.
     */
    private int leftTextSize;
    private int rightIcon1;
    private int rightIcon2;
    private int rightIcon3;
    private int bgColor;
    private int rightTextColor;

    /**
     * Wrappers attached in refreshViews read these fields at click time. Once a wrapper exists,
     * replacing the listener takes effect without another refresh, and setting it to null makes
     * taps do nothing.
     */
    private View.OnClickListener backListener;
    private View.OnClickListener rightListener;
    private View.OnClickListener right2Listener;
    private View.OnClickListener right3Listener;


    public QuecTitleBar(Context context) {
        this(context, null);
    }

    public QuecTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuecTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor ends here. defStyleAttr and defStyleRes reach only the superclass;
     * initView reads styled attributes from attrs alone.
     */
    public QuecTitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // Inflating with this bar as the root attaches the layout under it and returns the bar
        // itself, so contentView and this are the same view.
        contentView = View.inflate(this.context, R.layout.quec_basic_ui_layout_titlebar, this);
        leftIconView = contentView.findViewById(R.id.leftIcon);
        leftTextView = contentView.findViewById(R.id.leftText);
        centerTextView = contentView.findViewById(R.id.centerText);
        rightTextView = contentView.findViewById(R.id.rightText);
        rightIcon1View = contentView.findViewById(R.id.rightIcon1);
        rightIcon2Image = contentView.findViewById(R.id.rightIcon2);
        rightIcon3View = contentView.findViewById(R.id.rightIcon3);


        // attrs is null when the one-argument constructor was used. Every read then falls back to
        // its default: null for strings and 0 for resource ids.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        leftText = typedArray.getString(R.styleable.TitleBar_leftText);
        leftIcon = typedArray.getResourceId(R.styleable.TitleBar_leftIcon,0);

        centerText = typedArray.getString(R.styleable.TitleBar_centerText);

        rightText = typedArray.getString(R.styleable.TitleBar_rightText);
        rightIcon1 = typedArray.getResourceId(R.styleable.TitleBar_rightIcon1,0);
        rightIcon2 = typedArray.getResourceId(R.styleable.TitleBar_rightIcon2,0);
        rightIcon3 = typedArray.getResourceId(R.styleable.TitleBar_rightIcon3,0);
        // Recycling has to come after the last read, because the array is given back for reuse.
        typedArray.recycle();

        // Runs once here so a bar configured only in XML shows correctly without the caller doing
        // anything.
        refreshViews();

    }

    /**
     * Setters only store the value and return the bar for chaining, for example
     * setCenterText("Home").setBackListener(l).refreshViews().
     */
    public QuecTitleBar setCenterText(String centerText) {
        this.centerText = centerText;
        return this;
    }

    public QuecTitleBar setBackListener(View.OnClickListener backListener) {
        this.backListener = backListener;
        return this;
    }

    public QuecTitleBar setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    public QuecTitleBar setRight2Listener(View.OnClickListener right2Listener) {
        this.right2Listener = right2Listener;
        return this;
    }

    public QuecTitleBar setRightListener(View.OnClickListener rightListener) {
        this.rightListener = rightListener;
        return this;
    }

    public QuecTitleBar setLeftIcon(int leftIcon) {
        this.leftIcon = leftIcon;
        return this;
    }

    public QuecTitleBar setRightIcon1(int rightIcon) {
        this.rightIcon1 = rightIcon;
        return this;
    }

    public View.OnClickListener getBackListener() {
        return backListener;
    }

    public int getBgColor() {
        return bgColor;
    }

    public String getCenterText() {
        return centerText;
    }

    public int getLeftIcon() {
        return leftIcon;
    }

    public String getLeftText() {
        return leftText;
    }

    public int getLeftTextSize() {
        return leftTextSize;
    }

    public View.OnClickListener getRight2Listener() {
        return right2Listener;
    }

    public View.OnClickListener getRight3Listener() {
        return right3Listener;
    }

    public int getRightIcon1() {
        return rightIcon1;
    }

    public int getRightIcon2() {
        return rightIcon2;
    }

    public int getRightIcon3() {
        return rightIcon3;
    }

    public View.OnClickListener getRightListener() {
        return rightListener;
    }

    public String getRightText() {
        return rightText;
    }

    /**
     * Returns the child with id cl_content found inside this bar, not the topmost view of the
     * window hierarchy.
     */
    @Override
    public View getRootView() {
        return this.findViewById(R.id.cl_content);
    }

    /**
     * Stores a colour int that refreshViews applies; unlike the other setters it returns nothing,
     * so it cannot be chained.
     */
    public void setRightTextColor(int rightTextColor){
        this.rightTextColor = rightTextColor;
    }

    /**
     * Rebuilds every child from the current fields, so it can be called any number of times. Each
     * call with a non-null listener installs a fresh wrapper on the matching view.
     */
    public void refreshViews(){
        if (leftIcon != 0){
            leftIconView.setVisibility(View.VISIBLE);
            leftIconView.setImageResource(leftIcon);

            // When backListener is null, no wrapper is attached, and a view with no earlier
            // wrapper stays without a click handler.
            if (backListener != null){
                leftIconView.setOnClickListener(new ClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        if (backListener != null) backListener.onClick(v);
                    }
                });
            }
        }else {
            leftIconView.setVisibility(View.GONE);
        }

        // The left text is shown only when there is no left icon. With leftIcon set and leftText
        // "Back", only the icon appears.
        if (!TextUtils.isEmpty(leftText) && leftIcon == 0){
            leftTextView.setVisibility(View.VISIBLE);
            leftTextView.setText(leftText);

            // TextView.setTextSize(float) reads the number as scaled pixels, so a value of 16
            // means 16sp.
            if (leftTextSize != 0){
                leftTextView.setTextSize(leftTextSize);
            }

            if (backListener != null){
                leftTextView.setOnClickListener(new ClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        if (backListener != null) backListener.onClick(v);
                    }
                });
            }
        }else {
            leftTextView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(centerText)){
            centerTextView.setVisibility(View.VISIBLE);
            centerTextView.setText(centerText);
        }else {
            centerTextView.setVisibility(View.GONE);
        }

        // Right text takes priority over the right icons: with rightText "Save" and rightIcon1
        // set, only "Save" is shown.
        if (!TextUtils.isEmpty(rightText)){
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(rightText);

            if (rightTextColor != 0){
                rightTextView.setTextColor(rightTextColor);
            }

            if (rightListener != null){
                rightTextView.setOnClickListener(new ClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        if (rightListener != null) rightListener.onClick(v);
                    }
                });
            }
        }else {
            rightTextView.setVisibility(View.GONE);
        }

        // Both rightTextView and this icon call the same rightListener, and at most one of the two
        // is visible at a time.
        if (rightIcon1 != 0 && TextUtils.isEmpty(rightText)){
            rightIcon1View.setVisibility(View.VISIBLE);
            rightIcon1View.setImageResource(rightIcon1);
            if (rightListener != null){
                rightIcon1View.setOnClickListener(new ClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        if (rightListener != null) rightListener.onClick(v);
                    }
                });
            }
        }else {
            rightIcon1View.setVisibility(GONE);
        }

        // The second icon has its own listener, right2Listener, set through setRight2Listener or
        // setOnRightSecondClickListener.
        if (rightIcon2 != 0 && TextUtils.isEmpty(rightText)){
            rightIcon2Image.setVisibility(View.VISIBLE);
            rightIcon2Image.setImageResource(rightIcon2);
            if (right2Listener != null){
                rightIcon2Image.setOnClickListener(new ClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        if (right2Listener != null) right2Listener.onClick(v);
                    }
                });
            }
        }else {
            rightIcon2Image.setVisibility(GONE);
        }

        // The third icon is wired only when right3Listener is non-null at the time of the refresh.
        if (rightIcon3 != 0 && TextUtils.isEmpty(rightText)){
            rightIcon3View.setVisibility(View.VISIBLE);
            rightIcon3View.setImageResource(rightIcon3);
            if (right3Listener != null){
                rightIcon3View.setOnClickListener(new ClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        if (right3Listener != null) right3Listener.onClick(v);
                    }
                });
            }
        }else {
            rightIcon3View.setVisibility(GONE);
        }

        // contentView is this bar, so the colour fills the whole bar. A 0 leaves the existing
        // background untouched.
        if (bgColor != 0){
            contentView.setBackgroundColor(bgColor);
        }

    }

    // Other names callers use for the setters above and for refreshViews.

    public QuecTitleBar setTitle(String title) {
        return setCenterText(title);
    }

    public QuecTitleBar setBackIcon(int backIcon) {
        return setLeftIcon(backIcon);
    }

    public QuecTitleBar setRightIcon(int rightIcon) {
        return setRightIcon1(rightIcon);
    }

    /**
     * The four back-listener names all store the same field, which serves both the left icon and
     * the left text.
     */
    public QuecTitleBar setOnBackClickListener(View.OnClickListener listener) {
        return setBackListener(listener);
    }

    public QuecTitleBar setBackClickListener(View.OnClickListener listener) {
        return setBackListener(listener);
    }

    public QuecTitleBar setOnLeftClickListener(View.OnClickListener listener) {
        return setBackListener(listener);
    }

    public QuecTitleBar setLeftClickListener(View.OnClickListener listener) {
        return setBackListener(listener);
    }

    public QuecTitleBar setOnRightClickListener(View.OnClickListener listener) {
        return setRightListener(listener);
    }

    public QuecTitleBar setRightClickListener(View.OnClickListener listener) {
        return setRightListener(listener);
    }

    public QuecTitleBar setOnRightSecondClickListener(View.OnClickListener listener) {
        return setRight2Listener(listener);
    }

    /**
     * Each of these only calls refreshViews, so call one after the setters for their values to
     * appear.
     */
    public void build() {
        refreshViews();
    }

    public void apply() {
        refreshViews();
    }

    public void show() {
        refreshViews();
    }

    public void init() {
        refreshViews();
    }

    public void initView() {
        refreshViews();
    }

    public void refresh() {
        refreshViews();
    }

    public void refreshRightView() {
        refreshViews();
    }
}
