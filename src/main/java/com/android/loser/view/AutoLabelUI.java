/*
 * Builds Label children from text and the current settings, and places them in rows with a fixed
 * gap between them. addLabel creates and wires each label. onMeasure computes the wrapped size,
 * and onLayout repeats the same row-breaking walk to position the children, so the two loops must
 * stay in step. Settings are read when a label is added, so changing them later leaves existing
 * labels as they are.
 */
package com.android.loser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Labels laid out left to right, wrapping onto new lines. Their look comes from the settings;
 * a tap on a label goes to the listener when the settings make labels clickable, a tap on its
 * cross removes it.
 */
public class AutoLabelUI extends ViewGroup {
    private AutoLabelUISettings settings = new AutoLabelUISettings.Builder().build();
    private OnLabelClickListener onLabelClickListener;
    /**
     * Gap in pixels between labels in a row and between rows: 8 dp, e.g. 16 px at density 2.
     */
    private final int spacing;

    public AutoLabelUI(Context context) {
        this(context, null);
    }

    public AutoLabelUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setSettings(AutoLabelUISettings settings) {
        this.settings = settings;
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.onLabelClickListener = listener;
    }

    public boolean addLabel(String text) {
        return addLabel(text, settings.getTextColor(), settings.getBackgroundResource());
    }

    /**
     * Adds a label with its own text colour (ARGB) and background; refused at the settings'
     * maximum.
     */
    public boolean addLabel(String text, int textColor, int backgroundResource) {
        if (getChildCount() >= settings.getMaxLabels()) {
            return false;
        }
        // The settings hold a dimension resource id. A value of 0 skips the lookup and lets Label
        // keep its default text size.
        int textSize = settings.getTextSize() == 0 ? 0
                : getResources().getDimensionPixelSize(settings.getTextSize());
        final Label label = new Label(getContext(), text, textColor, textSize, settings.isShowCross());
        if (backgroundResource != 0) {
            label.setBackgroundResource(backgroundResource);
        }
        // Whether a label is clickable is decided when it is added, but the listener is read at
        // tap time, so it may be set later.
        if (settings.isLabelsClickables()) {
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onLabelClickListener != null) {
                        onLabelClickListener.onClickLabel(label);
                    }
                }
            });
        }
        // The cross exists only when the settings show it; tapping it removes just this label.
        if (label.getCross() != null) {
            label.getCross().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeView(label);
                }
            });
        }
        addView(label);
        return true;
    }

    public boolean removeLabel(String text) {
        // Compares against the label text without the cross, and removes only the first match.
        for (Label label : getLabels()) {
            if (label.getText().equals(text)) {
                removeView(label);
                return true;
            }
        }
        return false;
    }

    public List<Label> getLabels() {
        List<Label> labels = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            // Each child is cast to Label, as addLabel adds them.
            labels.add((Label) getChildAt(i));
        }
        return labels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width bound, every label fits on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A label wraps when it would pass the end of the line, unless it is first in its row,
            // so a label wider than the line gets a row of its own. Example: maxWidth 200, spacing
            // 16 and three labels 90 wide. The first ends at x 106, the second fits (106 + 90 =
            // 196), the third wraps, and usedWidth is 196.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            x += w + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            // Subtracting spacing drops the gap after the row's last label.
            usedWidth = Math.max(usedWidth, x - spacing);
        }
        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        // Only the last row's height is added here; earlier rows and their gaps are already in y.
        int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // x starts at the left padding, so the wrap tests here use absolute positions that match
        // onMeasure's padding-free ones.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    public interface OnLabelClickListener {
        void onClickLabel(View view);
    }
}
