/*
 * Tests CMU video settings on cameras picked by index from a JDC1394CamPortCMU. A value written
 * through a setter must show up in a fresh JDC1394VideoSettingsCMU built from the same camera, and
 * an out-of-range gain must leave the stored value as it was. A DetachedVideoSettings copy must
 * neither follow later camera changes nor pass its own changes back.
 */
package net.sf.midanor.impl.cmu;

import static org.junit.Assert.*;

import org.junit.Test;

import net.sf.midanor.JDC1394VideoSetting;
import net.sf.midanor.JDC1394VideoSettings;
import net.sf.midanor.config.DetachedVideoSettings;

public class JDC1394VideoSettingsCMUTest {

    @Test
    public void adjustedFeaturesAreReadBackFromTheCamera() throws Exception {
        JDC1394CamCMU cam = (JDC1394CamCMU) new JDC1394CamPortCMU().selectCamera(1);
        JDC1394VideoSettings settings = cam.getVideoSettings();
        JDC1394VideoSetting brightness = settings.getBrightness();
        // Camera 1 reports a brightness range of 16 to 240, so the 200 written below lies inside
        // it.
        assertEquals(16, brightness.getMinValue());
        assertEquals(240, brightness.getMaxValue());
        brightness.setValue1(200);
        settings.setBrightness(brightness);
        JDC1394VideoSetting whiteBalance = settings.getWhiteBalance();
        // White balance carries two values, each set on its own before the setting is handed back
        // whole.
        whiteBalance.setValue1(10);
        whiteBalance.setValue2(50);
        settings.setWhiteBalance(whiteBalance);

        // A new settings object is built from the camera, so the checks read values back instead
        // of looking at the objects changed above.
        JDC1394VideoSettings reread = new JDC1394VideoSettingsCMU(cam);
        assertEquals(200, reread.getBrightness().getValue1());
        assertEquals(10, reread.getWhiteBalance().getValue1());
        assertEquals(50, reread.getWhiteBalance().getValue2());

        // a value outside the range is refused by the camera
        JDC1394VideoSetting gain = settings.getGain();
        int before = gain.getValue1();
        // One above the maximum; the check below expects the value read before, so this write must
        // have no effect.
        gain.setValue1(gain.getMaxValue() + 1);
        settings.setGain(gain);
        assertEquals(before, new JDC1394VideoSettingsCMU(cam).getGain().getValue1());
    }

    @Test
    public void detachedSettingsAreASnapshot() throws Exception {
        JDC1394VideoSettings settings = new JDC1394CamPortCMU().selectCamera(0).getVideoSettings();
        DetachedVideoSettings snapshot = new DetachedVideoSettings(settings);
        int hue = settings.getHue().getValue1();

        JDC1394VideoSetting sharpness = settings.getSharpness();
        sharpness.setValue1(sharpness.getValue1() + 1);
        settings.setSharpness(sharpness);
        // The snapshot keeps the sharpness from before the increment, e.g. 5 while the camera
        // moved from 5 to 6.
        assertEquals(sharpness.getValue1() - 1, snapshot.getSharpness().getValue1());

        // A change made through a setting taken from the snapshot must not reach the camera's hue.
        snapshot.getHue().setValue1(hue + 1);
        assertEquals(hue, settings.getHue().getValue1());
    }
}
