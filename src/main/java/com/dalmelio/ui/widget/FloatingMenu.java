/*
 * Builds a vertical menu of text rows from a list of MenuItem values, and expands or collapses it
 * by animating the height of an inner container. The constructor reads the styled attributes and
 * inflates the layout. connectMenu then creates one TextView per item, adds up the collapsed and
 * full heights, and applies the current open state. Tapping the expand button runs toggleMenu,
 * which animates between those two heights and restyles the first row, the last row and the last
 * visible row through syncItemsBackground. Row clicks are passed to the OnItemClickListener by
 * view id, and setting a listener triggers a one-time delayed visibility check after layout.
 */
package com.dalmelio.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalmelio.nativeapp.R;

import java.util.List;

public class FloatingMenu extends LinearLayout {

    /**
     * Set once onLayout has posted the delayed visibility check, so that check is posted at most
     * once per instance.
     */
    private boolean mInitialized;

    private LinearLayout itemsContainer;
    private ImageView expandButton;

    private OnItemClickListener mOnItemClickListener;

    private int textSize;
    private int iconSize;

    /**
     * Number of rows that stay visible when collapsed. It is used in the height sums and to pick
     * which row gets the bottom background while closed.
     */
    private int collapsedCountVisibleViews = 3;

    private boolean mIsOpen;

    /**
     * Full and collapsed container heights in pixels, both including the container's vertical
     * padding. Only connectMenu computes them, and they stay 0 until it runs.
     */
    private int totalHeight;
    private int collapsedHeight;

    private int itemsPaddingLeft;
    private int itemsPaddingRight;
    private int itemsPaddingTop;
    private int itemsPaddingBottom;
    /**
     * Default row height in pixels, used for any MenuItem whose height is DEFAULT_SIZE.
     */
    private int itemHeight;

    public FloatingMenu(Context context) {
        this(context, null);
    }

    public FloatingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);

        final LayoutInflater inflater = LayoutInflater.from(context);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloatingMenu);

        // styleable attribute indices
        mIsOpen = a.getBoolean(6, false);
        // When true, the expand button is hidden so the user cannot toggle the menu. The starting
        // open state still comes from the other attribute.
        boolean mIsAlwaysOpen = a.getBoolean(0, false);

        itemsPaddingLeft = a.getDimensionPixelOffset(3, 0);
        itemsPaddingRight = a.getDimensionPixelOffset(4, 0);
        itemsPaddingTop = a.getDimensionPixelOffset(5, 0);
        itemsPaddingBottom = a.getDimensionPixelOffset(2, 0);
        itemHeight = a.getDimensionPixelOffset(1,
                getResources().getDimensionPixelSize(R.dimen.customer_menu_item_height));

        mInitialized = false;

        // Inflating with attachToRoot true adds the layout's views as children of this view, which
        // the findViewById calls below rely on.
        inflater.inflate(R.layout.widget_floating_menu, this, true);

        textSize = getResources().getDimensionPixelSize(R.dimen.invoice_menu_text_size);

        expandButton = findViewById(R.id.expand);
        expandButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenu();
            }
        });

        if (mIsAlwaysOpen) {
            expandButton.setVisibility(GONE);
        }

        itemsContainer = findViewById(R.id.menu_items_container);
        iconSize = getResources().getDimensionPixelSize(R.dimen.floating_menu_icon_size);

        LayoutParams layoutParams = (LayoutParams) itemsContainer.getLayoutParams();
        // collapsedHeight is still 0 here, so the container starts with no height until
        // connectMenu sets real sizes.
        layoutParams.height = getCollapsedHeight();
        itemsContainer.setLayoutParams(layoutParams);

        // Every attribute is read above this point, because the TypedArray must not be used after
        // it is recycled.
        a.recycle();
    }

    /**
     * Only rows created by a later connectMenu call use this size; existing rows keep theirs.
     */
    public void setItemTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * The height applied here is the stored collapsedHeight, which keeps the previous count's sum
     * until connectMenu recomputes it. The new count also decides which row gets the collapsed
     * bottom background.
     */
    public void setCollapsedCountVisibleViews(int countVisibleViews) {
        collapsedCountVisibleViews = countVisibleViews;

        LayoutParams layoutParams = (LayoutParams) itemsContainer.getLayoutParams();
        layoutParams.height = getCollapsedHeight();
        itemsContainer.setLayoutParams(layoutParams);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs only for the first layout after a listener is set; setOnItemClickListener requests
        // a layout so that this point is reached.
        if (!mInitialized && mOnItemClickListener != null) {
            mInitialized = true;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    Configuration config = getResources().getConfiguration();
                    // True in any portrait configuration, and in landscape only when the is_tablet
                    // boolean resource is true. Otherwise the visibility is left unchanged.
                    boolean isTablet = (config.orientation == Configuration.ORIENTATION_PORTRAIT) ||
                            (config.orientation == Configuration.ORIENTATION_LANDSCAPE &&
                                    getResources().getBoolean(R.bool.is_tablet));
                    if (isTablet) {
                        setVisibility(View.VISIBLE);
                    }
                }
            }, 500);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        if (mOnItemClickListener != null && !mInitialized) {
            requestLayout();
        }
    }

    /**
     * Replaces all rows with new ones built from menuItems in list order and recomputes
     * totalHeight and collapsedHeight. With an empty list, both heights are just the container's
     * vertical padding.
     */
    public void connectMenu(List<MenuItem> menuItems) {
        // initialize listener
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onMenuItemClicked(v.getId());
                }
            }
        };

        // get text color for menu items
        int textColor = ContextCompat.getColor(getContext(), android.R.color.primary_text_dark);

        // remove all previous views, if any, and create new items
        itemsContainer.removeAllViews();

        totalHeight = this.getVerticalPadding();
        collapsedHeight = this.getVerticalPadding();

        for (int i = 0; i < menuItems.size(); i++) {
            MenuItem menuItem = menuItems.get(i);

            TextView view = new TextView(getContext());
            // This local itemHeight shadows the field. A DEFAULT_SIZE item takes the menu default,
            // and the first row, plus the last row when open, grows by the matching item padding.
            int itemHeight = menuItem.itemHeight == MenuItem.DEFAULT_SIZE ? this.itemHeight : menuItem.itemHeight;
            // The first three background rules match syncItemsBackground: the top drawable for row
            // 0, the bottom drawable for the last row when open or the last visible row when
            // closed, and the plain color otherwise.
            if (i == 0) {
                itemHeight += itemsPaddingTop;
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_invoice_menu_item_top));
            } else if (i == menuItems.size() - 1 && mIsOpen) {
                itemHeight += itemsPaddingBottom;
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_invoice_menu_item_bottom));
            } else if (i == collapsedCountVisibleViews - 1 && !mIsOpen) {
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_invoice_menu_item_bottom));
            } else {
                view.setBackgroundResource(R.color.iasap_blue);
            }
            LayoutParams params = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            view.setLayoutParams(params);

            if (menuItem.itemHeight == MenuItem.DEFAULT_SIZE) {
                view.setMaxLines(1);
            }
            // Example: vertical padding 8, default height 48, top padding 4, three DEFAULT_SIZE
            // items, count 3, closed. The rows are 52, 48 and 48, so collapsedHeight and
            // totalHeight are both 156. An item with an explicit height adds that height without
            // the padding bonus.
            if (i < collapsedCountVisibleViews) {
                collapsedHeight += menuItem.itemHeight == MenuItem.DEFAULT_SIZE ? itemHeight : menuItem.itemHeight;
            }
            totalHeight += menuItem.itemHeight == MenuItem.DEFAULT_SIZE ? itemHeight : menuItem.itemHeight;

            view.setTextColor(textColor);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            view.setId(menuItem.itemId);
            // titleResId is passed to setText as a string resource id.
            view.setText(menuItem.titleResId);
            view.setPadding(itemsPaddingLeft, 0, itemsPaddingRight, 0);

            if (menuItem.iconResId != MenuItem.NO_ICON) {
                Drawable drawable = ContextCompat.getDrawable(getContext(),
                        menuItem.iconResId);
                // The icon is a square half the row height, drawn on the left, for example 26 by
                // 26 pixels on a 52-pixel first row. setCompoundDrawables needs these bounds set
                // beforehand.
                drawable.setBounds(0, 0, itemHeight / 2, itemHeight / 2);
                view.setCompoundDrawables(drawable, null, null, null);
            }
            view.setOnClickListener(clickListener);
            itemsContainer.addView(view);
        }

        // Applies the height, backgrounds and arrow for the current mIsOpen state without
        // animation.
        syncOpenedState();
    }

    /**
     * Flips the open state and animates the container over 300 ms from its current on-screen
     * height to totalHeight or collapsedHeight.
     */
    private void toggleMenu() {
        mIsOpen = !mIsOpen;

        expandButton.setImageResource(mIsOpen ? R.drawable.ic_menu_arrow_up :
                R.drawable.ic_menu_arrow_down);

        ValueAnimator animator = ValueAnimator.ofInt(itemsContainer.getHeight(),
                mIsOpen ? totalHeight : getCollapsedHeight());

        // when collapsing, update background drawables on animation end
        if (mIsOpen) {
            // When opening, backgrounds change before the growth, so the rows being revealed
            // already have their open styling.
            syncItemsBackground();
        } else {
            // When closing, restyling waits for the animation to end, so rows keep their open look
            // while the container shrinks.
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    syncItemsBackground();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int value = (Integer) animator.getAnimatedValue();
                // Each frame writes the height straight into the existing LayoutParams and
                // requests a layout so the parent measures again.
                itemsContainer.getLayoutParams().height = value;
                itemsContainer.requestLayout();
            }
        });

        animator.setDuration(300);
        animator.start();
    }

    private void syncOpenedState() {
        ViewGroup.LayoutParams lp = itemsContainer.getLayoutParams();
        lp.height = mIsOpen ? totalHeight : getCollapsedHeight();
        itemsContainer.setLayoutParams(lp);
        syncItemsBackground();
        expandButton.setImageResource(mIsOpen ? R.drawable.ic_menu_arrow_up :
                R.drawable.ic_menu_arrow_down);
    }

    @SuppressWarnings("deprecation")
    private void syncItemsBackground() {
        // Unlike connectMenu, this leaves a row alone when its background is already a
        // ColorDrawable. Only rows that had a top or bottom drawable are reset to the plain color.
        for (int i = 0; i < itemsContainer.getChildCount(); i++) {
            View view = itemsContainer.getChildAt(i);
            if (i == 0) {
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_invoice_menu_item_top));
            } else if (i == itemsContainer.getChildCount() - 1 && mIsOpen) {
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_invoice_menu_item_bottom));
            } else if (i == collapsedCountVisibleViews - 1 && !mIsOpen) {
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_invoice_menu_item_bottom));
            } else if (!(view.getBackground() instanceof ColorDrawable)) {
                view.setBackgroundResource(R.color.iasap_blue);
            }
        }
    }

    private int getCollapsedHeight() {
        return collapsedHeight;
    }

    /**
     * Read from the inflated container's padding, so it is valid only after inflation in the
     * constructor.
     */
    private int getVerticalPadding() {
        return itemsContainer.getPaddingBottom() + itemsContainer.getPaddingTop();
    }

    /**
     * Immutable description of one row: its view id, title string resource, optional icon resource
     * and optional height in pixels.
     */
    public static class MenuItem {

        /**
         * Marker values compared against iconResId and itemHeight. NO_ICON skips the compound
         * drawable, and DEFAULT_SIZE selects the menu's default height and a single text line.
         */
        static final int NO_ICON = -1;
        static final int DEFAULT_SIZE = -5;

        final int itemId;
        final int titleResId;
        final int iconResId;
        final int itemHeight;

        public MenuItem(int itemId, int titleResId) {
            this(itemId, titleResId, NO_ICON, DEFAULT_SIZE);
        }

        public MenuItem(int itemId, int titleResId, int iconResId) {
            this(itemId, titleResId, iconResId, DEFAULT_SIZE);
        }

        public MenuItem(int itemId, int titleResId, int iconResId, int itemHeight) {
            this.itemId = itemId;
            this.titleResId = titleResId;
            this.iconResId = iconResId;
            this.itemHeight = itemHeight;
        }
    }

    /**
     * Receives the id of the tapped row, which is the itemId given in its MenuItem.
     */
    public interface OnItemClickListener {
        void onMenuItemClicked(int id);
    }
}
