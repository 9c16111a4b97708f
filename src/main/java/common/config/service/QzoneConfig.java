package common.config.service;

/** The feeds module's settings that the server may send, by section and name; the server stand-in sends none, so each answers its default. */
public class QzoneConfig {
    private static final QzoneConfig instance = new QzoneConfig();

    public static QzoneConfig getInstance() {
        return instance;
    }

    public String getConfig(String mainKey, String secondKey, String defValue) {
        return defValue;
    }
}
