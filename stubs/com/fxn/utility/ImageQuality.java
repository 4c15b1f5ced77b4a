/*
 * Stand-in for the Pix image picker library's ImageQuality, which no registry here serves: the
 * quality constant passed to Options (kept there; the device picker returns the files as they are).
 */
package com.fxn.utility;

public enum ImageQuality {
    LOW
}
