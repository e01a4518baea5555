/*
 * A configuration value readable as text, number or boolean.
 */
package remoteconfig;

public interface ConfigValue {
    String asString();
    int asInt();
    long asLong();
    double asDouble();
    boolean asBoolean();

}
