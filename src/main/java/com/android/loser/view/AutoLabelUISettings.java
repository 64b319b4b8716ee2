/*
 * Holds label options that cannot change once built, made with a chained Builder; AutoLabelUI
 * reads them each time it adds a label. The builder's defaults give a plain label: no background,
 * no cross, not clickable, black text, the default size and no practical limit on the count.
 */
package com.android.loser.view;

import android.graphics.Color;

/**
 * How AutoLabelUI draws and handles its labels. textSize is a dimension resource id (0 keeps the
 * default size), textColor an ARGB value.
 */
public class AutoLabelUISettings {
    /**
     * 0 means no background; AutoLabelUI then leaves the label's background unset.
     */
    private final int backgroundResource;
    /**
     * AutoLabelUI refuses new labels once its child count reaches this value, so 0 refuses every
     * label.
     */
    private final int maxLabels;
    private final boolean showCross;
    private final boolean labelsClickables;
    private final int textColor;
    private final int textSize;

    /**
     * Copies each builder value, so later builder calls do not change settings already built.
     */
    private AutoLabelUISettings(Builder builder) {
        backgroundResource = builder.backgroundResource;
        maxLabels = builder.maxLabels;
        showCross = builder.showCross;
        labelsClickables = builder.labelsClickables;
        textColor = builder.textColor;
        textSize = builder.textSize;
    }

    public int getBackgroundResource() {
        return backgroundResource;
    }

    public int getMaxLabels() {
        return maxLabels;
    }

    public boolean isShowCross() {
        return showCross;
    }

    public boolean isLabelsClickables() {
        return labelsClickables;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public static class Builder {
        private int backgroundResource;
        /**
         * Integer.MAX_VALUE as the default makes the limit unreachable in practice.
         */
        private int maxLabels = Integer.MAX_VALUE;
        private boolean showCross;
        private boolean labelsClickables;
        private int textColor = Color.BLACK;
        private int textSize;

        /**
         * Each with method sets one value and returns the same builder, so calls can be chained.
         */
        public Builder withBackgroundResource(int backgroundResource) {
            this.backgroundResource = backgroundResource;
            return this;
        }

        public Builder withMaxLabels(int maxLabels) {
            this.maxLabels = maxLabels;
            return this;
        }

        public Builder withShowCross(boolean showCross) {
            this.showCross = showCross;
            return this;
        }

        public Builder withLabelsClickables(boolean labelsClickables) {
            this.labelsClickables = labelsClickables;
            return this;
        }

        public Builder withTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder withTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public AutoLabelUISettings build() {
            return new AutoLabelUISettings(this);
        }
    }
}
