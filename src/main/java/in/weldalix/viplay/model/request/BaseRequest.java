/*
 * Superclass of every request body, so each serialized body carries a locale object beside its own
 * fields.
 */
package in.weldalix.viplay.model.request;

/**
 * The "locale" part that every request body carries.
 */
public class BaseRequest {
    /**
     * Null until setLocale is called.
     */
    private LocaleBean locale;

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    /**
     * Nested locale object of five Strings, each set on its own; any value never set stays null.
     * It has setters only, so it is only ever written out, never read back.
     */
    public static class LocaleBean {
        private String country;
        private String language;
        private String version;
        private String platform;
        private String segment;

        public void setCountry(String country) {
            this.country = country;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setSegment(String segment) {
            this.segment = segment;
        }
    }
}
