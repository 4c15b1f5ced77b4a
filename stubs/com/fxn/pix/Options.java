/*
 * Stand-in for the Pix image picker library's Options, which no registry here serves: the
 * settings Pix.start reads (request code, most images, images already chosen, folder for the
 * copies). Front camera, quality and orientation are kept but unused, since the device's own
 * picker is used.
 */
package com.fxn.pix;

import com.fxn.utility.ImageQuality;

import java.util.ArrayList;

public class Options {
    private int requestCode;
    private int count = 1;
    private boolean frontfacing;
    private ImageQuality imageQuality = ImageQuality.LOW;
    private ArrayList<String> preSelectedUrls = new ArrayList<>();
    private int screenOrientation;
    private String path = "/pix/images";

    private Options() {
    }

    public static Options init() {
        return new Options();
    }

    public Options setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Options setCount(int count) {
        this.count = count;
        return this;
    }

    public Options setFrontfacing(boolean frontfacing) {
        this.frontfacing = frontfacing;
        return this;
    }

    public Options setImageQuality(ImageQuality imageQuality) {
        this.imageQuality = imageQuality;
        return this;
    }

    public Options setPreSelectedUrls(ArrayList<String> preSelectedUrls) {
        this.preSelectedUrls = preSelectedUrls == null ? new ArrayList<String>() : preSelectedUrls;
        return this;
    }

    public Options setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
        return this;
    }

    public Options setPath(String path) {
        this.path = path;
        return this;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<String> getPreSelectedUrls() {
        return preSelectedUrls;
    }

    public String getPath() {
        return path;
    }
}
