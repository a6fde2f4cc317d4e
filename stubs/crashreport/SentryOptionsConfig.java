// Stand-in for the app's Sentry setup (the product's crash-report project is not here): the DSN
// stays empty, which keeps Sentry disabled, so nothing is uploaded.
package crashreport;

import io.sentry.Sentry;
import io.sentry.android.core.SentryAndroidOptions;

public class SentryOptionsConfig implements Sentry.OptionsConfiguration<SentryAndroidOptions> {

    @Override
    public void configure(SentryAndroidOptions options) {
        options.setDsn("");
    }
}
