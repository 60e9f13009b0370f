// Stand-in for PickImage (com.vansuita.pickimage), written for this project.
package com.vansuita.pickimage.bundle;

import com.vansuita.pickimage.enums.EPickType;

import java.io.Serializable;

/**
 * What the pick dialog shows and how large the picked bitmap may be. Colours of 0 keep the
 * dialog's theme colours. progressText, progressTextColor, flip, systemDialog, width and height
 * are kept for the caller; this stand-in's dialog does not use them.
 */
public class PickSetup implements Serializable {

    private String title = "Choose";
    private int titleColor;
    private String progressText = "Loading...";
    private int progressTextColor;
    private String cancelText = "Cancel";
    private int cancelTextColor;
    private int buttonTextColor;
    private float dimAmount = 0.3f;
    private boolean flip;
    private int maxSize = 300;
    private EPickType[] pickTypes = {EPickType.CAMERA, EPickType.GALLERY};
    private String cameraButtonText = "Camera";
    private String galleryButtonText = "Gallery";
    private int iconGravity;
    private int buttonOrientation;
    private boolean systemDialog;
    private int width;
    private int height;

    public PickSetup setTitle(String title) {
        this.title = title;
        return this;
    }

    public PickSetup setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public PickSetup setProgressText(String progressText) {
        this.progressText = progressText;
        return this;
    }

    public PickSetup setProgressTextColor(int progressTextColor) {
        this.progressTextColor = progressTextColor;
        return this;
    }

    public PickSetup setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public PickSetup setCancelTextColor(int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
        return this;
    }

    public PickSetup setButtonTextColor(int buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
        return this;
    }

    public PickSetup setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public PickSetup setFlip(boolean flip) {
        this.flip = flip;
        return this;
    }

    /** Longest side in pixels of the bitmap handed back (0 = as decoded). */
    public PickSetup setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public PickSetup setPickTypes(EPickType... pickTypes) {
        this.pickTypes = pickTypes;
        return this;
    }

    public PickSetup setCameraButtonText(String cameraButtonText) {
        this.cameraButtonText = cameraButtonText;
        return this;
    }

    public PickSetup setGalleryButtonText(String galleryButtonText) {
        this.galleryButtonText = galleryButtonText;
        return this;
    }

    /** Gravity of the buttons' text (android.view.Gravity, e.g. 3 = LEFT). */
    public PickSetup setIconGravity(int iconGravity) {
        // The stub's buttons have no icon, so this value only sets the gravity of their text. In
        // the library it sets where the camera or gallery icon sits beside the text, and the
        // library also has icon setters that this stub lacks.
        this.iconGravity = iconGravity;
        return this;
    }

    /** 0 = buttons side by side, 1 = stacked (LinearLayout orientations). */
    public PickSetup setButtonOrientation(int buttonOrientation) {
        this.buttonOrientation = buttonOrientation;
        return this;
    }

    public PickSetup setSystemDialog(boolean systemDialog) {
        this.systemDialog = systemDialog;
        return this;
    }

    public PickSetup setWidth(int width) {
        this.width = width;
        return this;
    }

    public PickSetup setHeight(int height) {
        this.height = height;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public String getCancelText() {
        return cancelText;
    }

    public int getCancelTextColor() {
        return cancelTextColor;
    }

    public int getButtonTextColor() {
        return buttonTextColor;
    }

    public float getDimAmount() {
        return dimAmount;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public EPickType[] getPickTypes() {
        return pickTypes;
    }

    public String getCameraButtonText() {
        return cameraButtonText;
    }

    public String getGalleryButtonText() {
        return galleryButtonText;
    }

    public int getIconGravity() {
        return iconGravity;
    }

    public int getButtonOrientation() {
        return buttonOrientation;
    }
}
