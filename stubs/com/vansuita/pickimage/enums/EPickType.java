// Stand-in for PickImage (com.vansuita.pickimage), written for this project.
package com.vansuita.pickimage.enums;

public enum EPickType {
    GALLERY,
    CAMERA
}
