/*
 * A custom title bar view that inflates a fixed layout holding a back button, an optional second
 * left button, a title, an optional subtitle and a right-hand container for menu items. init reads
 * the starting texts, visibility flags and back icon from XML attributes, so all three
 * constructors end in the same state. Menu items added later go into the right container. The two
 * colour-scheme methods recolour every text view and tint every image view found there, along with
 * the fixed views. The tintDrawable overloads form a chain that resolves a colour resource through
 * the stored context and applies it as a tint.
 */
package com.obdatix.common.commonpage.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.obdatix.common.R;

import com.obdatix.common.util.ScreenUtil;

/**
 * 通用类, 菜单栏、返回键
 */
public class TitleBar extends FrameLayout {

    /**
     * This is set first in init, and every colour and drawable lookup in this class goes through
     * it.
     */
    public Context context;
    public TextView backView;//返回
    public TextView leftSecondView;//左侧二级按钮
    public LinearLayout rightContainer;///右容器
    public TextView secondTitleView;//二级标题
    public TextView titleView;//标题


    public TitleBar(Context context) {
        super(context);
        init(null, context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, context);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, context);
    }

    private void init(AttributeSet attrs, Context context) {
        this.context = context;
        inflate(context, R.layout.common_layout_titlebar, this);
        backView = findViewById(R.id.tvBack);
        leftSecondView = findViewById(R.id.tvLeftSecond);
        titleView = findViewById(R.id.tvTitle);
        secondTitleView = findViewById(R.id.tvSecondTitle);
        rightContainer = findViewById(R.id.llRightContainer);

        // attrs is null for the one-argument constructor. The reads below then fall back to their
        // given defaults: null texts, a hidden second button and subtitle, and the arrow icon.
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.TitleBar);

        String backText = a.getString(R.styleable.TitleBar_text_back);
        String leftSecondText = a.getString(R.styleable.TitleBar_text_left_second);
        String titleText = a.getString(R.styleable.TitleBar_text_title);
        String secondTitleText = a.getString(R.styleable.TitleBar_text_second_title);
        boolean showLeftSecond = a.getBoolean(R.styleable.TitleBar_show_left_second, false);
        boolean showSecondTitle = a.getBoolean(R.styleable.TitleBar_show_second_title, false);
        int backIcon = a.getResourceId(R.styleable.TitleBar_icon_back, R.drawable.ic_back_arrow);

        // The array is recycled as soon as all values are copied out, and it must not be read
        // after this.
        a.recycle();

        // backIcon defaults to the arrow drawable, so an icon is set even when no attribute names
        // one.
        setBackIconAndText(backIcon, backText);
        titleView.setText(titleText);
        leftSecondView.setText(leftSecondText);
        leftSecondView.setVisibility(showLeftSecond ? View.VISIBLE : View.GONE);
        secondTitleView.setText(secondTitleText);
        secondTitleView.setVisibility(showSecondTitle ? View.VISIBLE : View.GONE);
    }

    private void setBackColor(@ColorRes int colorRes) {
        backView.setTextColor(ContextCompat.getColor(context, colorRes));
        // Index 0 is the left drawable. If there is none, only the text colour changes.
        Drawable backLeft = backView.getCompoundDrawables()[0];
        if (backLeft != null) {
            tintDrawable(backLeft, colorRes);
            // The drawable is set again in the start position so the view shows the tinted
            // drawable.
            backView.setCompoundDrawablesRelativeWithIntrinsicBounds(backLeft, null, null, null);
        }
    }

    /**
     * 添加右侧菜单按钮
     *
     * @param iconResId        按钮的图标
     * @param menuClickListner 点击回调
     */
    public void addRightMenuIcon(@DrawableRes int iconResId, OnClickListener menuClickListner) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageResource(iconResId);
        addRightMenuView(imageView, menuClickListner);
    }

    /**
     * 添加右侧菜单文字
     *
     * @param content          文字内容
     * @param menuClickListner 点击回调
     */
    public void addRightMenuText(String content, OnClickListener menuClickListner) {
        // The defaults are dark grey and 14dp converted to pixels, because the four-argument
        // overload expects a pixel size.
        addRightMenuText(content, R.color.c_3c3c3c, ScreenUtil.dp2px(context, 14), menuClickListner);
    }

    /**
     * 添加右侧菜单文字
     *
     * @param content          文字内容
     * @param textColor        文字颜色
     * @param textSize         字号(像素)
     * @param menuClickListner 点击回调
     */
    public void addRightMenuText(String content, @ColorRes int textColor, int textSize, OnClickListener menuClickListner) {
        TextView textView = new TextView(context);
        textView.setText(content);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(ContextCompat.getColor(context, textColor));
        // COMPLEX_UNIT_PX makes textSize a raw pixel value, so callers must convert dp themselves,
        // as the two-argument overload does.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        addRightMenuView(textView, menuClickListner);
    }

    /**
     * 添加右侧菜单View
     */
    public void addRightMenuView(View menuView, OnClickListener menuClickListner) {
        // Nothing is added when either argument is null, so a menu item never exists without a
        // click handler.
        if (menuView != null && menuClickListner != null) {
            // Each item takes the container's full height and only its own content width. The 6dp
            // padding on each side spaces the items apart. Items are appended in call order.
            LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            menuView.setPadding(ScreenUtil.dp2px(context, 6), 0, ScreenUtil.dp2px(context, 6), 0);
            rightContainer.addView(menuView, iconLp);
            menuView.setOnClickListener(menuClickListner);
        }
    }

    public TextView getBack() {
        return backView;
    }

    public TextView getLeftSecond() {
        return leftSecondView;
    }

    public LinearLayout getRightContainer() {
        return rightContainer;
    }

    public TextView getSecondTitle() {
        return secondTitleView;
    }

    public TextView getTitle() {
        return titleView;
    }

    /**
     * 设置全部字体颜色为原始灰色
     */
    public void setAllTextOrignalGrey() {
        setBackColor(R.color.c_3c3c3c);
        leftSecondView.setTextColor(ContextCompat.getColor(context, R.color.c_3c3c3c));
        titleView.setTextColor(ContextCompat.getColor(context, R.color.c_3c3c3c));
        // Only the subtitle uses the lighter grey. In setAllTextWhite the subtitle matches the
        // other texts.
        secondTitleView.setTextColor(ContextCompat.getColor(context, R.color.c_9c9c9c));
        // Children are recoloured by type. TextView children get a text colour, and ImageView
        // children have their current drawable tinted. Any other view type added through
        // addRightMenuView is left unchanged.
        for (int i = 0; i < rightContainer.getChildCount(); i++) {
            View child = rightContainer.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(ContextCompat.getColor(context, R.color.c_3c3c3c));
            } else if (child instanceof ImageView) {
                tintDrawable((ImageView) child, R.color.c_3c3c3c);
            }
        }
    }

    /**
     * 设置全部字体颜色为白色
     */
    public void setAllTextWhite() {
        setBackColor(R.color.white);
        leftSecondView.setTextColor(ContextCompat.getColor(context, R.color.white));
        titleView.setTextColor(ContextCompat.getColor(context, R.color.white));
        secondTitleView.setTextColor(ContextCompat.getColor(context, R.color.white));
        // This walks the right container the same way as the grey scheme, so items added after
        // this call stay in their own colours.
        for (int i = 0; i < rightContainer.getChildCount(); i++) {
            View child = rightContainer.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(ContextCompat.getColor(context, R.color.white));
            } else if (child instanceof ImageView) {
                tintDrawable((ImageView) child, R.color.white);
            }
        }
    }

    /**
     * 返回键点击事件
     */
    public void setBackClickListener(OnClickListener listener) {
        // A null listener is ignored rather than clearing an existing one.
        // setLeftSecondClickListener and setTvLeftSecond follow the same rule.
        if (listener != null) {
            backView.setOnClickListener(listener);
        }
    }

    /**
     * 设置返回icon和文字
     */
    public void setBackIconAndText(@DrawableRes int iconRes, String text) {
        backView.setText(text);
        // An icon resource of 0 keeps the icon already on the view, and only the text changes.
        if (iconRes != 0) {
            backView.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0);
        }
    }

    /**
     * 左侧二级按钮点击事件
     */
    public void setLeftSecondClickListener(OnClickListener listener) {
        if (listener != null) {
            leftSecondView.setOnClickListener(listener);
        }
    }

    /**
     * 设置二级标题
     */
    public void setSecondTitle(String secondTitle) {
        secondTitleView.setText(secondTitle);
        // Visibility follows the text: null or empty hides the subtitle, and any other text shows
        // it.
        secondTitleView.setVisibility(TextUtils.isEmpty(secondTitle) ? GONE : VISIBLE);
    }

    /**
     * 设置一级标题
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 设置左侧二级按钮,并设置其点击事件
     */
    public void setTvLeftSecond(String text, OnClickListener listener) {
        leftSecondView.setText(text);
        // The same rule as the subtitle: empty text hides the button, while any text shows it even
        // when no listener is given.
        leftSecondView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        if (listener != null) {
            leftSecondView.setOnClickListener(listener);
        }
    }

    /**
     * 给ImageView里的Drawable着色
     */
    public void tintDrawable(ImageView imageView, @ColorRes int colorRes) {
        // Tints the drawable the ImageView already shows. If it shows none, the call does nothing.
        tintDrawable(imageView, imageView.getDrawable(), colorRes);
    }

    /**
     * 给ImageView设置Drawable并着色
     */
    public void tintDrawable(ImageView imageView, @DrawableRes int drawableRes, @ColorRes int colorRes) {
        if (context == null) {
            return;
        }
        // mutate gives this drawable its own state, so the tint does not spread to other uses of
        // the same resource.
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes).mutate();
        tintDrawable(imageView, drawable, colorRes);
    }

    public void tintDrawable(ImageView imageView, Drawable drawable, @ColorRes int colorRes) {
        if (drawable != null && context != null && imageView != null) {
            // The wrapped drawable is tinted and then set on the view, so the view shows the
            // tinted result.
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorRes));
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * 给Drawable着色
     */
    public void tintDrawable(Drawable drawable, @ColorRes int colorRes) {
        if (drawable != null && context != null) {
            // Only the drawable's tint changes, and nothing is set on a view here.
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorRes));
        }
    }

}
