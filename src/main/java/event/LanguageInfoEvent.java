package event;

/**
 * A panel's language texts for the open panels: whether to show the text codes (debug), the
 * texts' time, the language tag and the texts (JSON).
 */
public class LanguageInfoEvent {
    private final boolean showCode;
    private final String i18ntime;
    private final String lang;
    private final String i18n;

    public LanguageInfoEvent(boolean showCode, String i18ntime, String lang, String i18n) {
        this.showCode = showCode;
        this.i18ntime = i18ntime;
        this.lang = lang;
        this.i18n = i18n;
    }

    public boolean isShowCode() {
        return showCode;
    }

    public String getI18ntime() {
        return i18ntime;
    }

    public String getLang() {
        return lang;
    }

    public String getI18n() {
        return i18n;
    }
}
