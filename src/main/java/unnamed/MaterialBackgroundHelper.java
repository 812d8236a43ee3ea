package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

/**
 * Builds and updates the layered ripple background of a ShapedButton from the stored style fields.
 */
public final class MaterialBackgroundHelper {
    public final ShapedButton view;
    public ShapeBackgroundDrawable shapeDrawable;
    public int strokeWidth;
    public ColorStateList strokeTint;
    public ColorStateList rippleTint;
    public PorterDuff.Mode shapeMode;
    public ColorStateList rippleColor;
    public int rippleOpacity;
    public int cornerRadius;
    public int insetStart;
    public int insetEnd;
    public int paddingTopOffset;
    public int paddingBottomOffset;
    public boolean padded = false;
    public ShapeAppearanceModel shapeAppearance;
    public boolean elevated = false;
    public boolean checkable = false;
    public boolean checked;
    public boolean clickable = true;
    public RippleDrawable rippleDrawable;

    public MaterialBackgroundHelper(ShapedButton view, ShapeAppearanceModel shapeAppearance) {
        this.view = view;
        this.shapeAppearance = shapeAppearance;
    }

    /**
     * With the two-layer ripple that rebuildBackground creates, this returns layer 1, which is the
     * ripple mask. Layer 2 is used only if a third layer exists.
     */
    public final ShapeAppearanceDrawable getContentLayer() {
        LayerDrawable layerDrawable = this.rippleDrawable;
        if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 1) {
            if (this.rippleDrawable.getNumberOfLayers() > 2) {
                return (ShapeAppearanceDrawable) this.rippleDrawable.getDrawable(2);
            }
            return (ShapeAppearanceDrawable) this.rippleDrawable.getDrawable(1);
        }
        return null;
    }

    /**
     * Pass true for the stroke overlay at index 0 and false for the tinted fill at index 1. This
     * follows the order of the array built in rebuildBackground.
     */
    public final ShapeBackgroundDrawable getShapeDrawable(boolean z) {
        LayerDrawable layerDrawable = this.rippleDrawable;
        if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 0) {
            return (ShapeBackgroundDrawable) ((LayerDrawable) ((InsetDrawable) this.rippleDrawable.getDrawable(0)).getDrawable()).getDrawable(!z ? 1 : 0);
        }
        return null;
    }

    /**
     * Every existing layer gets the new model. Before the first rebuild, only the field is stored.
     */
    public final void setShapeAppearance(ShapeAppearanceModel shapeAppearanceModel) {
        this.shapeAppearance = shapeAppearanceModel;
        if (getShapeDrawable(false) != null) {
            getShapeDrawable(false).setShapeAppearanceModel(shapeAppearanceModel);
        }
        if (getShapeDrawable(true) != null) {
            getShapeDrawable(true).setShapeAppearanceModel(shapeAppearanceModel);
        }
        if (getContentLayer() != null) {
            getContentLayer().setShapeAppearanceModel(shapeAppearanceModel);
        }
    }

    /**
     * The offsets are assigned before rebuildBackground, because the InsetDrawable reads them.
     * Padding shifts by the change in offset: top padding 20 with the offset going from 4 to 10
     * becomes 26.
     */
    public final void updatePadding(int i, int i2) {
        View button = this.view;
        int paddingStart = button.getPaddingStart();
        int paddingTop = button.getPaddingTop();
        int paddingEnd = button.getPaddingEnd();
        int paddingBottom = button.getPaddingBottom();
        int i3 = this.paddingTopOffset;
        int i4 = this.paddingBottomOffset;
        this.paddingBottomOffset = i2;
        this.paddingTopOffset = i;
        if (!this.padded) {
            rebuildBackground();
        }
        button.setPaddingRelative(paddingStart, paddingTop + i - i3, paddingEnd, paddingBottom + i2 - i4);
    }

    /**
     * Replaces the whole background. Any earlier layer objects stop being drawn, so later updates
     * must go through getShapeDrawable.
     */
    public final void rebuildBackground() {
        ShapeBackgroundDrawable materialShapeDrawable = new ShapeBackgroundDrawable(this.shapeAppearance);
        ShapedButton button = this.view;
        Context context = button.getContext();
        materialShapeDrawable.drawableState.elevationOverlay = new ElevationOverlay(context);
        materialShapeDrawable.updateElevation();
        DrawableTint.setTintList(materialShapeDrawable, this.rippleTint);
        PorterDuff.Mode mode = this.shapeMode;
        if (mode != null) {
            DrawableTint.setTintMode(materialShapeDrawable, mode);
        }
        float f = this.strokeWidth;
        ColorStateList normalizeColorStateList = this.strokeTint;
        materialShapeDrawable.drawableState.strokeWidth = f;
        materialShapeDrawable.invalidateSelf();
        ShapeBackgroundState backgroundState = materialShapeDrawable.drawableState;
        if (backgroundState.strokeColor != normalizeColorStateList) {
            backgroundState.strokeColor = normalizeColorStateList;
            materialShapeDrawable.onStateChange(materialShapeDrawable.getState());
        }
        ShapeBackgroundDrawable materialShapeDrawable3 = new ShapeBackgroundDrawable(this.shapeAppearance);
        // Transparent fill: this layer only draws a stroke.
        materialShapeDrawable3.setTint(0);
        float f2 = this.strokeWidth;
        int resolveAttr = this.elevated ? Checks.resolveAttr(button, 2130968849) : 0;
        materialShapeDrawable3.drawableState.strokeWidth = f2;
        materialShapeDrawable3.invalidateSelf();
        ColorStateList normalizeColorStateList2 = ColorStateList.valueOf(resolveAttr);
        ShapeBackgroundState strokeState = materialShapeDrawable3.drawableState;
        if (strokeState.strokeColor != normalizeColorStateList2) {
            strokeState.strokeColor = normalizeColorStateList2;
            materialShapeDrawable3.onStateChange(materialShapeDrawable3.getState());
        }
        this.shapeDrawable = new ShapeBackgroundDrawable(this.shapeAppearance);
        // An opaque white mask; a ripple mask only limits the ripple by its alpha.
        DrawableTint.setTint(this.shapeDrawable, -1);
        ColorStateList rippleColors = RippleColors.sanitize(this.rippleColor);
        // Index 0 is drawn under index 1. getShapeDrawable depends on this order.
        Drawable[] drawableArr = {materialShapeDrawable3, materialShapeDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(drawableArr);
        InsetDrawable insetDrawable = new InsetDrawable(layerDrawable, this.insetStart, this.paddingTopOffset, this.insetEnd, this.paddingBottomOffset);
        this.rippleDrawable = new RippleDrawable(rippleColors, insetDrawable, this.shapeDrawable);
        button.setInternalBackground(this.rippleDrawable);
        ShapeBackgroundDrawable shapeDrawable = getShapeDrawable(false);
        if (shapeDrawable != null) {
            float f3 = this.rippleOpacity;
            ShapeBackgroundState materialShapeDrawableState = shapeDrawable.drawableState;
            if (materialShapeDrawableState.elevation != f3) {
                materialShapeDrawableState.elevation = f3;
                shapeDrawable.updateElevation();
            }
            // The new drawable takes the button's current drawable state, so it draws correctly
            // before the next state change.
            shapeDrawable.setState(button.getDrawableState());
        }
    }

    /**
     * Updates only the stroke of the existing layers. It does nothing until rebuildBackground has
     * run, and the overlay is updated only when the fill layer exists.
     */
    public final void updateTint() {
        ShapeBackgroundDrawable shapeDrawable = getShapeDrawable(false);
        ShapeBackgroundDrawable shapeDrawable2 = getShapeDrawable(true);
        if (shapeDrawable != null) {
            float f = this.strokeWidth;
            ColorStateList colorStateList = this.strokeTint;
            shapeDrawable.drawableState.strokeWidth = f;
            shapeDrawable.invalidateSelf();
            ShapeBackgroundState backgroundState = shapeDrawable.drawableState;
            if (backgroundState.strokeColor != colorStateList) {
                backgroundState.strokeColor = colorStateList;
                shapeDrawable.onStateChange(shapeDrawable.getState());
            }
            if (shapeDrawable2 != null) {
                float f2 = this.strokeWidth;
                int resolveAttr = this.elevated ? Checks.resolveAttr(this.view, 2130968849) : 0;
                shapeDrawable2.drawableState.strokeWidth = f2;
                shapeDrawable2.invalidateSelf();
                ColorStateList normalizeColorStateList = ColorStateList.valueOf(resolveAttr);
                ShapeBackgroundState materialShapeDrawableState = shapeDrawable2.drawableState;
                if (materialShapeDrawableState.strokeColor != normalizeColorStateList) {
                    materialShapeDrawableState.strokeColor = normalizeColorStateList;
                    shapeDrawable2.onStateChange(shapeDrawable2.getState());
                }
            }
        }
    }
}
