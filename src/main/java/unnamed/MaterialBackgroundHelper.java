/*
 * Builds and updates the layered background of a ShapedButton: a RippleDrawable whose content is
 * an inset two-layer stack, with a transparent stroke layer under the tinted, stroked shape, and
 * whose mask is a white shape. The public fields hold the style inputs. rebuildBackground turns
 * them into a fresh drawable tree and installs it on the view. setShapeAppearance and updateTint
 * push later changes into the existing layers without rebuilding. getShapeDrawable and
 * getMaskDrawable find layers by fixed indexes, so they depend on the layer order
 * rebuildBackground creates and return null before the first build.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

public final class MaterialBackgroundHelper {
    public final ShapedButton view;
    /**
     * Mask layer from the last rebuild; each rebuildBackground call replaces it.
     */
    public ShapeBackgroundDrawable maskDrawable;
    public int strokeWidth;
    public ColorStateList strokeColor;
    public ColorStateList backgroundTint;
    public PorterDuff.Mode backgroundTintMode;
    public ColorStateList rippleColor;
    public int elevation;
    public int cornerRadius;
    public int insetStart;
    public int insetEnd;
    public int insetTop;
    public int insetBottom;
    /**
     * When true, setVerticalInsets only adjusts padding and leaves the installed background alone.
     */
    public boolean backgroundOverwritten = false;
    public ShapeAppearanceModel shapeAppearance;
    public boolean drawSurfaceColorStroke = false;
    public boolean checkable = false;
    public boolean checked;
    public boolean clickable = true;
    /**
     * Root of the installed drawable tree; null until rebuildBackground first runs.
     */
    public RippleDrawable rippleDrawable;

    public MaterialBackgroundHelper(ShapedButton view, ShapeAppearanceModel shapeAppearance) {
        this.view = view;
        this.shapeAppearance = shapeAppearance;
    }

    /**
     * A RippleDrawable built with a mask reports the content at index 0 and the mask after it, so
     * with two layers the mask is at index 1; with more than two it is taken from index 2. Fewer
     * than two layers, or no ripple yet, gives null.
     */
    public final ShapeAppearanceDrawable getMaskDrawable() {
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
     * Unwraps ripple layer 0 (the InsetDrawable) to the inner LayerDrawable, then picks index 0
     * for the surface-color stroke layer or index 1 for the background shape, the order
     * rebuildBackground sets.
     */
    public final ShapeBackgroundDrawable getShapeDrawable(boolean surfaceColorStroke) {
        LayerDrawable layerDrawable = this.rippleDrawable;
        if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 0) {
            return (ShapeBackgroundDrawable) ((LayerDrawable) ((InsetDrawable) this.rippleDrawable.getDrawable(0)).getDrawable()).getDrawable(!surfaceColorStroke ? 1 : 0);
        }
        return null;
    }

    /**
     * Stores the model for later rebuilds and also applies it to whichever of the three current
     * layers exist, so a shape change shows without a rebuild.
     */
    public final void setShapeAppearance(ShapeAppearanceModel shapeAppearanceModel) {
        this.shapeAppearance = shapeAppearanceModel;
        if (getShapeDrawable(false) != null) {
            getShapeDrawable(false).setShapeAppearanceModel(shapeAppearanceModel);
        }
        if (getShapeDrawable(true) != null) {
            getShapeDrawable(true).setShapeAppearanceModel(shapeAppearanceModel);
        }
        if (getMaskDrawable() != null) {
            getMaskDrawable().setShapeAppearanceModel(shapeAppearanceModel);
        }
    }

    /**
     * Padding moves by the change in each inset so the content offset tracks the inset; e.g. old
     * top inset 6, new top inset 10 and top padding 16 give a top padding of 20.
     */
    public final void setVerticalInsets(int newInsetTop, int newInsetBottom) {
        View button = this.view;
        int paddingStart = button.getPaddingStart();
        int paddingTop = button.getPaddingTop();
        int paddingEnd = button.getPaddingEnd();
        int paddingBottom = button.getPaddingBottom();
        // The old insets must be read before the fields are overwritten, because the padding delta
        // needs both values.
        int oldInsetTop = this.insetTop;
        int oldInsetBottom = this.insetBottom;
        this.insetBottom = newInsetBottom;
        this.insetTop = newInsetTop;
        if (!this.backgroundOverwritten) {
            rebuildBackground();
        }
        button.setPaddingRelative(paddingStart, paddingTop + newInsetTop - oldInsetTop, paddingEnd, paddingBottom + newInsetBottom - oldInsetBottom);
    }

    public final void rebuildBackground() {
        ShapeBackgroundDrawable backgroundDrawable = new ShapeBackgroundDrawable(this.shapeAppearance);
        ShapedButton button = this.view;
        Context context = button.getContext();
        backgroundDrawable.drawableState.elevationOverlay = new ElevationOverlay(context);
        backgroundDrawable.updateElevation();
        DrawableTint.setTintList(backgroundDrawable, this.backgroundTint);
        PorterDuff.Mode mode = this.backgroundTintMode;
        if (mode != null) {
            DrawableTint.setTintMode(backgroundDrawable, mode);
        }
        float strokeWidth = this.strokeWidth;
        ColorStateList strokeColor = this.strokeColor;
        backgroundDrawable.drawableState.strokeWidth = strokeWidth;
        backgroundDrawable.invalidateSelf();
        ShapeBackgroundState backgroundState = backgroundDrawable.drawableState;
        // Colors are compared by reference, so the drawable re-reads its state only when a
        // different ColorStateList object is set.
        if (backgroundState.strokeColor != strokeColor) {
            backgroundState.strokeColor = strokeColor;
            backgroundDrawable.onStateChange(backgroundDrawable.getState());
        }
        ShapeBackgroundDrawable surfaceColorStrokeDrawable = new ShapeBackgroundDrawable(this.shapeAppearance);
        // This layer is transparent inside, so only its stroke can show.
        surfaceColorStrokeDrawable.setTint(Color.TRANSPARENT);
        float overlayStrokeWidth = this.strokeWidth;
        // With drawSurfaceColorStroke off the color is 0, a fully transparent stroke, so the layer
        // draws nothing visible.
        int surfaceColor = this.drawSurfaceColorStroke ? Checks.resolveAttr(button, 2130968849) : 0;
        surfaceColorStrokeDrawable.drawableState.strokeWidth = overlayStrokeWidth;
        surfaceColorStrokeDrawable.invalidateSelf();
        ColorStateList overlayStrokeColor = ColorStateList.valueOf(surfaceColor);
        ShapeBackgroundState overlayState = surfaceColorStrokeDrawable.drawableState;
        if (overlayState.strokeColor != overlayStrokeColor) {
            overlayState.strokeColor = overlayStrokeColor;
            surfaceColorStrokeDrawable.onStateChange(surfaceColorStrokeDrawable.getState());
        }
        this.maskDrawable = new ShapeBackgroundDrawable(this.shapeAppearance);
        // A ripple mask only bounds where the ripple draws, so an opaque white shape is enough.
        DrawableTint.setTint(this.maskDrawable, Color.WHITE);
        ColorStateList rippleColors = RippleColors.sanitize(this.rippleColor);
        // Order matters: index 0 is the surface-color stroke and index 1 is the background,
        // matching the lookups in getShapeDrawable.
        Drawable[] layers = {surfaceColorStrokeDrawable, backgroundDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        InsetDrawable insetDrawable = new InsetDrawable(layerDrawable, this.insetStart, this.insetTop, this.insetEnd, this.insetBottom);
        this.rippleDrawable = new RippleDrawable(rippleColors, insetDrawable, this.maskDrawable);
        button.setInternalBackground(this.rippleDrawable);
        // Elevation is applied through the installed tree, where getShapeDrawable(false) returns
        // the backgroundDrawable built above.
        ShapeBackgroundDrawable newBackground = getShapeDrawable(false);
        if (newBackground != null) {
            float elevation = this.elevation;
            ShapeBackgroundState newBackgroundState = newBackground.drawableState;
            if (newBackgroundState.elevation != elevation) {
                newBackgroundState.elevation = elevation;
                newBackground.updateElevation();
            }
            // Syncs the new background with the button's current drawable state, such as pressed
            // or enabled.
            newBackground.setState(button.getDrawableState());
        }
    }

    /**
     * Refreshes stroke width and color on the existing layers. It does nothing before the first
     * rebuild, and it touches the surface stroke layer only when the background layer exists.
     */
    public final void updateTint() {
        ShapeBackgroundDrawable backgroundDrawable = getShapeDrawable(false);
        ShapeBackgroundDrawable surfaceColorStrokeDrawable = getShapeDrawable(true);
        if (backgroundDrawable != null) {
            float strokeWidth = this.strokeWidth;
            ColorStateList strokeColor = this.strokeColor;
            backgroundDrawable.drawableState.strokeWidth = strokeWidth;
            backgroundDrawable.invalidateSelf();
            ShapeBackgroundState backgroundState = backgroundDrawable.drawableState;
            if (backgroundState.strokeColor != strokeColor) {
                backgroundState.strokeColor = strokeColor;
                backgroundDrawable.onStateChange(backgroundDrawable.getState());
            }
            if (surfaceColorStrokeDrawable != null) {
                float overlayStrokeWidth = this.strokeWidth;
                int surfaceColor = this.drawSurfaceColorStroke ? Checks.resolveAttr(this.view, 2130968849) : 0;
                surfaceColorStrokeDrawable.drawableState.strokeWidth = overlayStrokeWidth;
                surfaceColorStrokeDrawable.invalidateSelf();
                ColorStateList overlayStrokeColor = ColorStateList.valueOf(surfaceColor);
                ShapeBackgroundState overlayState = surfaceColorStrokeDrawable.drawableState;
                if (overlayState.strokeColor != overlayStrokeColor) {
                    overlayState.strokeColor = overlayStrokeColor;
                    surfaceColorStrokeDrawable.onStateChange(surfaceColorStrokeDrawable.getState());
                }
            }
        }
    }
}
