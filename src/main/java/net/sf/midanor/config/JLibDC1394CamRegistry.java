package net.sf.midanor.config;

import java.util.HashMap;
import java.util.Map;

import net.sf.midanor.JDC1394CamPort;

/**
 * Keeps the camera configurations by their ID, over the port that opens their cameras.
 */
public class JLibDC1394CamRegistry {
    private JDC1394CamPort  camPort;
    private Map             configs = new HashMap();

    public JLibDC1394CamRegistry(JDC1394CamPort camPort) {
        super();
        this.camPort = camPort;
    }

    public JDC1394CamPort getCamPort() {
        return camPort;
    }

    /**
     * Keeps the configuration under its ID, replacing one with the same ID, and points it at
     * this registry.
     */
    public void addConfig(JLibDC1394CamConfig config) {
        configs.put(Integer.valueOf(config.getConfigID()), config);
        config.setRegistry(this);
    }

    public JLibDC1394CamConfig getConfig(int configID) {
        return (JLibDC1394CamConfig) configs.get(Integer.valueOf(configID));
    }
}
