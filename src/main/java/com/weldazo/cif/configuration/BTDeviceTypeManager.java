package com.weldazo.cif.configuration;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Names Bluetooth device classes: each table maps the class numbers of a device (major classes,
 * or the minor classes of one major class) to their names.
 */
public class BTDeviceTypeManager {

    /**
     * Loads the table at the classpath path (a properties file, named without its ".properties").
     */
    public Map getDeviceTypes(String resourcePath) throws FileNotFoundException {
        InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath + ".properties");
        if (in == null) {
            throw new FileNotFoundException(resourcePath);
        }
        Properties table = new Properties();
        try (in) {
            table.load(in);
        }
        catch (IOException e) {
            throw new FileNotFoundException(resourcePath + ": " + e.getMessage());
        }
        return new HashMap(table);
    }
}
