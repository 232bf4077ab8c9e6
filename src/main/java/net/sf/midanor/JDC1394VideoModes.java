/*
 * Declares how a camera's video format, mode and frame rate are read and set, one at a time or as
 * one JDC1394VideoMode. It also covers the partial scan settings: clip, color code, bytes per
 * packet and maximum size. In the CMU tests, values out of range and changes made while
 * acquisition or capture runs are refused with JDC1394CamException.
 */
package net.sf.midanor;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Video formats, modes and frame rates of a camera, and its partial scan (format 7) settings.
 */
public interface JDC1394VideoModes {
    public JDC1394VideoMode[] getSupportedVideoModes();
    /**
     * In the CMU implementation this sets format, mode and the mode's selected frame rate, telling
     * listeners in that order.
     */
    public void setVideoMode(JDC1394VideoMode mode) throws JDC1394CamException;
    public void setVideoFormat(int vFormat) throws JDC1394CamException;
    public void setVideoMode(int vMode) throws JDC1394CamException;
    public void setVideoFrameRate(int vFrameRate) throws JDC1394CamException;
    public int getVideoFormat() throws JDC1394CamException;
    public int getVideoMode() throws JDC1394CamException;
    public int getVideoFrameRate() throws JDC1394CamException;

    //Partial scan
    public Rectangle getClip() throws JDC1394CamException;
    public void setClip(Rectangle clip) throws JDC1394CamException;
    public boolean checkColorCode(int colorCode) throws JDC1394CamException;
    public void setColorCode(int colorCode) throws JDC1394CamException;
    public int getColorCode() throws JDC1394CamException;
    public void setBytesPerPacket(int bytes) throws JDC1394CamException;
    public int getBytesPerPacket() throws JDC1394CamException;
    public int getMaxWidthPartialScan() throws JDC1394CamException;
    public int getMaxHeightPartialScan() throws JDC1394CamException;

    public boolean checkCapability(int format, int mode) throws JDC1394CamException;
    public boolean checkCapability(int format, int mode, int frameRate) throws JDC1394CamException;
    /**
     * Width and height of the current mode; image buffers are sized from it.
     */
    public Dimension getResolutionDimension() throws JDC1394CamException;
}
