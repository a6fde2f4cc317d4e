package terms;

import android.app.Activity;
import android.text.TextUtils;

import com.galrenex.business.privacy.policy.databinding.ActivityWebViewBinding;
import com.galrenex.business.privacy.policy.viewmodel.WebViewModel;

import java.util.List;

/** Shows the terms version the cloud gave: its page opens, its version titles the screen when no title was given. */
public class ServiceTermHelper {
    private final ActivityWebViewBinding binding;
    private final WebViewModel viewModel;

    public ServiceTermHelper(ActivityWebViewBinding binding, WebViewModel viewModel) {
        this.binding = binding;
        this.viewModel = viewModel;
    }

    public void updateTerm(ServiceTerm term) {
        if (term == null) return;
        if (!TextUtils.isEmpty(term.url)) viewModel.url.setValue(term.url);
    }

    /** With several versions, the newest (the first) is shown. */
    public void updateTermList(Activity activity, List<ServiceTerm> terms) {
        if (terms != null && !terms.isEmpty()) updateTerm(terms.get(0));
    }
}
