/*
 * Sets up a registry over the CMU port and a configuration with ID 1 whose detached video modes
 * ask for format 0, mode 5 and frame rate 3, then takes an allocated proxy for it. Through that
 * proxy it prints the camera's identity, every supported mode with its frame rates, and the
 * brightness with its range. It then acquires one frame and prints its size and mean level.
 */
import java.awt.Dimension;

import net.sf.midanor.JDC1394Cam;
import net.sf.midanor.JDC1394VideoMode;
import net.sf.midanor.JDC1394VideoSetting;
import net.sf.midanor.config.DetachedVideoModes;
import net.sf.midanor.config.JLibDC1394CamConfig;
import net.sf.midanor.config.JLibDC1394CamRegistry;
import net.sf.midanor.impl.cmu.JDC1394CamPortCMU;

/**
 * Opens camera 0 through a configuration, lists its modes and brightness, and acquires one image.
 */
public class JDC1394CamExample {
    public static void main(String[] args) throws Exception {
        JLibDC1394CamRegistry registry = new JLibDC1394CamRegistry(new JDC1394CamPortCMU());
        JLibDC1394CamConfig config = new JLibDC1394CamConfig(1, registry);
        DetachedVideoModes modes = new DetachedVideoModes();
        modes.setFormat(0);
        modes.setMode(5);
        modes.setFrameRate(3);
        config.setVideoModes(modes);
        registry.addConfig(config);
        // Passing true gives an allocated proxy; an unallocated one would refuse
        // buildImageBuffer() and the acquisition calls below.
        JDC1394Cam cam = config.createCameraProxy(true);

        System.out.println("Camera: " + cam.getCameraVendor() + " / " + cam.getCameraModel()
                + " / " + cam.getCameraUniqueID());
        for (JDC1394VideoMode mode : cam.getVideoModes().getSupportedVideoModes()) {
            StringBuilder rates = new StringBuilder();
            // Each row of a mode is one of its frame rates, with the label in column 0.
            for (int row = 0; row < mode.getRowCount(); row++)
                rates.append(row == 0 ? "" : ", ").append(mode.getValueAt(row, 0));
            System.out.println("  <" + mode.getFormat() + "," + mode.getMode() + "> "
                    + mode.getDescription().trim() + " [" + rates + "]");
        }
        JDC1394VideoSetting brightness = cam.getVideoSettings().getBrightness();
        System.out.println("Brightness: " + brightness.getValue1() + " in "
                + brightness.getMinValue() + ".." + brightness.getMaxValue());

        int[] image = cam.buildImageBuffer();
        cam.startImageAcquisition();
        cam.acquireImage(image);
        cam.stopImageAcquisition();
        long sum = 0;
        for (int pixel : image)
            sum += ((pixel >> 16 & 0xff) + (pixel >> 8 & 0xff) + (pixel & 0xff)) / 3;
        Dimension size = cam.getVideoModes().getResolutionDimension();
        System.out.println("Image: " + size.width + "x" + size.height + ", " + image.length
                + " pixels, mean level " + sum / image.length);
    }
}
