package terms;

import android.app.Activity;
import android.text.TextUtils;

import com.galrenex.business.privacy.policy.databinding.ActivityWebViewBinding;
import com.galrenex.business.privacy.policy.dialog.AppPrivacyHistoryPopup;
import com.galrenex.business.privacy.policy.viewmodel.WebViewModel;
import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.List;

/** Shows the terms versions the cloud gave: the newest page opens; several are offered in the history popup. */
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

    /**
     * The newest version (the first) is shown. With several, the history popup lists their times,
     * and the one confirmed is shown.
     */
    public void updateTermList(Activity activity, List<ServiceTerm> terms) {
        if (terms == null || terms.isEmpty()) return;
        updateTerm(terms.get(0));
        if (terms.size() < 2) return;
        AppPrivacyHistoryPopup[] popup = new AppPrivacyHistoryPopup[1];
        popup[0] = new AppPrivacyHistoryPopup(activity, new OnWheelChangedListener() {
            @Override
            public void onWheelScrolled(WheelView view, int offset) {
            }

            @Override
            public void onWheelScrollStateChanged(WheelView view, int state) {
            }

            @Override
            public void onWheelScrollFinished(WheelView view) {
            }

            @Override
            public void onSelected(WheelView view, int position) {
                updateTerm(terms.get(position));
                popup[0].dismiss();
            }
        });
        popup[0].setTimeList(terms);
        popup[0].showPopupWindow();
    }
}
