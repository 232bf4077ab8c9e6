/*
 * Describes one camera format/mode pair and the six frame-rate codes it may support. It also
 * serves as a one-column Swing table model whose rows are only the supported rates. The
 * constructor asks the camera once whether the pair and each rate are supported and stores the
 * answers as flags. After that, description, selection and table methods read only those stored
 * flags and the selected rate code. Frame-rate codes are list positions 0 to 5, and the same
 * integer drives the description text, the capability query and the selection.
 */
package net.sf.midanor;

import java.awt.Rectangle;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Each table row shows one supported frame rate. Row numbers skip unsupported rates, so a row
 * index is not a rate code.
 */
public class JDC1394VideoMode extends AbstractTableModel implements Serializable {
    /**
     * getDescription returns "Partial Scan" for this format whatever the mode.
     */
    public static final int FORMAT_PARTIAL_SCAN=7;

    private int format;
    private int mode;
    private Rectangle clip;
    private int colorCode;
    /**
     * Holds exactly six FrameRate entries whose list position equals their rate code. The
     * constructor loop and the row lookups depend on that match.
     */
    public List frameRates;
    /**
     * A rate code (index into frameRates), not a table row. It starts at 0 whether or not rate 0
     * is supported.
     */
    public int selectedFrameRate;
    private boolean isSupported;

    private JDC1394Cam camera;

    /**
     * Pairs one rate code with a supported flag that starts false and is set by the outer
     * constructor.
     */
    public static class FrameRate implements Serializable {
        private int frameRate;
        private boolean isSupported;
        public FrameRate(int frameRate) {
            super();
            this.frameRate = frameRate;
            this.isSupported=false;
        }
        public String toString() {
            return JDC1394VideoMode.getFrameRateDescription(frameRate);
        }

        public int getFrameRate() {
            return frameRate;
        }
        public void setFrameRate(int frameRate) {
            this.frameRate = frameRate;
        }
        public boolean isSupported() {
            return isSupported;
        }
        public void setSupported(boolean isSupported) {
            this.isSupported = isSupported;
        }
    }

    /**
     * The cam argument is used only during construction to query capabilities and is not stored.
     */
    public JDC1394VideoMode(JDC1394Cam cam, int format, int mode) {
        super();
        this.format=format;
        this.mode=mode;
        frameRates=new ArrayList();
        frameRates.add(new FrameRate(0));
        frameRates.add(new FrameRate(1));
        frameRates.add(new FrameRate(2));
        frameRates.add(new FrameRate(3));
        frameRates.add(new FrameRate(4));
        frameRates.add(new FrameRate(5));
        this.selectFrameRate(0);
        this.isSupported=false;
        try {
            // The mode flag is queried first, and each rate is then checked with its list index i
            // as the rate code.
            this.isSupported=cam.getVideoModes().checkCapability(format,mode);
            for (int i = 0; i < this.frameRates.size(); i++)
                ((FrameRate)frameRates.get(i)).isSupported=cam.getVideoModes().checkCapability(format,mode,i);
        } catch (JDC1394CamException ex) {
            // If any query throws, the remaining rates keep their false flags, and the object is
            // still built.
            ex.printStackTrace();
        }
    }

    /**
     * Codes 0 to 5 double from 1.875 to 60 fps. Any other code, including a negative one, yields
     * an empty string.
     */
    public static String getFrameRateDescription(int frameRate)
    {
        String result;
        switch (frameRate) {
            case 0:
                result = "1.875 fps";
                break;
            case 1:
                result = "3.75 fps";
                break;
            case 2:
                result = "7.5 fps";
                break;
            case 3:
                result = "15 fps";
                break;
            case 4:
                result = "30 fps";
                break;
            case 5:
                result = "60 fps";
                break;
            default:
                result = "";
        }
        return result;
    }

    public void selectFrameRate(int selFrameRate) {
        this.selectedFrameRate=selFrameRate;
    }

    /**
     * Converts a table row into a rate code by counting supported rates in order. For example,
     * with rates 2, 4 and 5 supported, row 1 reaches count 1 at i=4, so 4 is selected. If the row
     * is past the last supported rate, the selection stays unchanged.
     */
    public void selectSupportedFrameRate(int rowIndex) {
        int count=-1;
        for (int i = 0; i < this.frameRates.size(); i++) {
            FrameRate r = (FrameRate) frameRates.get(i);
            if (r.isSupported) count++;
            if (count==rowIndex) {
                this.selectedFrameRate=i;
                break;
            }
        }
    }

    public String getFrameRateDescription()
    {
        return getFrameRateDescription(selectedFrameRate);
    }


    /**
     * Unknown format/mode pairs give an empty string. The trailing space lets toString append the
     * frame-rate text directly.
     */
    public String getDescription()
    {
        String result = "";
        switch (format) {
            case 0:
                switch (mode) {
                    case 0:
                        result = "160x120 YUV(4:4:4) ";
                        break;
                    case 1:
                        result = "320x240 YUV(4:2:2) ";
                        break;
                    case 2:
                        result = "640x480  YUV(4:1:1) ";
                        break;
                    case 3:
                        result = "640x480  YUV(4:2:2) ";
                        break;
                    case 4:
                        result = "640x480  RGB ";
                        break;
                    case 5:
                        result = "640x480  Mono (8-bit) ";
                        break;
                    case 6:
                        result = "640x480  Mono (16-bit) ";
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                switch (mode) {
                    case 0:
                        result = "800x600  YUV(4:2:2) ";
                        break;
                    case 1:
                        result = "800x600  RGB ";
                        break;
                    case 2:
                        result = "800x600  Mono (8-bit) ";
                        break;
                    case 3:
                        result = "1024x768  YUV(4:2:2) ";
                        break;
                    case 4:
                        result = "1024x768  RGB ";
                        break;
                    case 5:
                        result = "1024x768  Mono (8-bit) ";
                        break;
                    case 6:
                        result = "800x600  Mono (16-bit) ";
                        break;
                    case 7:
                        result = "1024x768  Mono (16-bit) ";
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                switch (mode) {
                    case 0:
                        result = "1280x960  YUV(4:2:2) ";
                        break;
                    case 1:
                        result = "1280x960  RGB ";
                        break;
                    case 2:
                        result = "1280x960  Mono (8-bit) ";
                        break;
                    case 3:
                        result = "1600x1200  YUV(4:2:2) ";
                        break;
                    case 4:
                        result = "1600x1200  RGB ";
                        break;
                    case 5:
                        result = "1600x1200  Mono (8-bit) ";
                        break;
                    case 6:
                        result = "1280x960  Mono (16-bit) ";
                        break;
                    case 7:
                        result = "1600x1200  Mono (16-bit) ";
                        break;
                    default:
                        break;
                }
                break;
            case FORMAT_PARTIAL_SCAN:
                result = "Partial Scan";
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Hashes the decimal digits of format and mode joined together. Format 1 with mode 23 and
     * format 12 with mode 3 both give "123" and so share a hash.
     */
    public int hashCode() {
        return (""+this.format+this.mode).hashCode();
    }

    /**
     * For format 0, mode 4 and rate 3 this yields "(<0,4> 640x480  RGB 15 fps)".
     */
    public String toString() {
        return  "(<"+this.format+","+
                     this.mode+"> "+
                     this.getDescription()+
                     this.getFrameRateDescription()+")";
    }

    //TableModel methods

    public int getColumnCount() {
        return 1;
    }


    /**
     * The row count is the number of supported rates, from 0 to 6. It changes only if the
     * FrameRate flags are altered.
     */
    public int getRowCount() {
        int count=0;
        for (int i = 0; i < frameRates.size(); i++) {
            FrameRate f = (FrameRate) frameRates.get(i);
            if (f.isSupported) count++;
        }
        return count;
    }

    public Class getColumnClass(int columnIndex) {
        return FrameRate.class;
    }


    /**
     * Uses the same counting walk as selectSupportedFrameRate and returns the rate's description
     * string. columnIndex is ignored, and a row beyond the supported count gives null.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
    int count=-1;
    for (int i = 0; i < this.frameRates.size(); i++) {
        FrameRate r = (FrameRate) frameRates.get(i);
        if (r.isSupported) count++;
        if (count==rowIndex)
            return JDC1394VideoMode.getFrameRateDescription(i);
    }
        return null;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getSelectedFrameRate() {
        return selectedFrameRate;
    }

    public void setSelectedFrameRate(int selectedFrameRate) {
        this.selectedFrameRate = selectedFrameRate;
    }

    /**
     * Returns the internal list itself, so edits through it change this mode's rates and table
     * rows.
     */
    public List getFrameRates() {
        return frameRates;
    }

    public Rectangle getClip() {
        return clip;
    }

    public void setClip(Rectangle clip) {
        this.clip = clip;
    }

    public int getColorCode() {
        return colorCode;
    }

    public void setColorCode(int colorCode) {
        this.colorCode = colorCode;
    }

    /**
     * Reflects only the capability answer obtained in the constructor.
     */
    public boolean isSupported() {
        return isSupported;
    }
}
