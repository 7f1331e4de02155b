// Stand-in for expo-sensors (a unimodules package), plain Java: no JS engine runs here.
package expo.modules.sensors;

import org.unimodules.core.interfaces.Package;

/** Device sensors (accelerometer, gyroscope...) for JS. */
public class SensorsPackage implements Package {
}
