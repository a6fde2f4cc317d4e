/*
 * Shows the message centre page: a ViewPager2 with one tab per message kind, each tab a list of
 * that kind's messages, plus a back icon and read-all and delete-all actions. load asks
 * MessageRepository for page 1, of size 100, for each kind. Each answer fills the matching list in
 * messages, shows that tab's badge if any message is unread, and rebinds that page. Read-all and
 * delete-all go through the MessageCenter service, which bumps MessageCenterServiceImpl.CHANGED;
 * the fragment observes CHANGED and reloads. Tabs, KINDS, the badge and line arrays and messages
 * all share one index.
 */
package com.galrenex.business.message.center.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.galrenex.business.message.center.MessageCenterServiceImpl;
import com.galrenex.business.message.center.R;
import com.galrenex.business.message.center.api.model.QuecMessageModel;
import com.galrenex.business.message.center.databinding.QuecMessageCenterFragmentLayoutBinding;
import com.galrenex.business.message.center.repo.MessageRepository;

import java.util.ArrayList;
import java.util.List;

import app.message.MessageCenter;
import app.message.MessageNavigator;
import registry.RnServiceRegistry;

/** The message page: the cloud's messages by kind (notices, alarms, faults) with unread badges; all marked read or deleted. */
public class MessageFragment extends Fragment {
    private static final String SHOW_BACK = "showBack";
    /** msgType of each tab: 1 notice, 2 alarm, 3 fault. */
    private static final int[] KINDS = {1, 2, 3};

    private QuecMessageCenterFragmentLayoutBinding binding;
    private final List<List<QuecMessageModel>> messages = new ArrayList<>();
    private final PagesAdapter pagesAdapter = new PagesAdapter();

    public static MessageFragment newInstance(@Nullable Bundle bundle, boolean showBack) {
        // Copies the caller's bundle, so putting showBack leaves the original untouched; a null
        // bundle gives a fresh one.
        Bundle args = bundle == null ? new Bundle() : new Bundle(bundle);
        args.putBoolean(SHOW_BACK, showBack);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = QuecMessageCenterFragmentLayoutBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Adds one empty list per kind, so messages.get(i) exists before any answer arrives and
        // the pager can bind all three pages at once.
        for (int ignored : KINDS) {
            messages.add(new ArrayList<>());
        }
        binding.ivBack.setVisibility(requireArguments().getBoolean(SHOW_BACK) ? View.VISIBLE : View.GONE);
        binding.ivBack.setOnClickListener(v -> requireActivity().finish());
        binding.layNoticeSwitch.setVisibility(View.GONE);
        binding.tvNotice.setText(R.string.quec_message_notice);
        binding.tvAlarm.setText(R.string.quec_message_alarm);
        binding.tvFault.setText(R.string.quec_message_fault);
        View[] tabs = {binding.layNotice, binding.layAlarm, binding.layFault};
        for (int i = 0; i < tabs.length; i++) {
            int page = i;
            tabs[i].setOnClickListener(v -> binding.viewPager.setCurrentItem(page));
        }
        binding.viewPager.setAdapter(pagesAdapter);
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Only the selected tab shows its underline; INVISIBLE keeps space for the other
                // underlines, so the tabs do not shift.
                View[] lines = {binding.lineNotice, binding.lineAlarm, binding.lineFault};
                for (int i = 0; i < lines.length; i++) {
                    lines[i].setVisibility(i == position ? View.VISIBLE : View.INVISIBLE);
                }
            }
        });
        // The service is fetched by key. With MessageCenterServiceImpl registered, its bulk calls
        // bump CHANGED, and the observer below reloads the page.
        MessageCenter center = RnServiceRegistry.getInstance().getService(requireContext(), MessageNavigator.SERVICE_KEY);
        // The result callbacks are empty, because the page refreshes through CHANGED rather than
        // through these results.
        view.findViewById(R.id.tvReadAll).setOnClickListener(v -> center.markAllRead(requireContext(), result -> { }));
        view.findViewById(R.id.tvDeleteAll).setOnClickListener(v -> center.deleteAllMessages(requireContext(), result -> { }));
        // Observed with the view lifecycle, so the observer goes away with the view. If CHANGED
        // already holds a value, observing delivers it at once, so load can run twice at start.
        MessageCenterServiceImpl.CHANGED.observe(getViewLifecycleOwner(), changed -> load());
        load();
    }

    private void load() {
        for (int i = 0; i < KINDS.length; i++) {
            int page = i;
            // The three requests run independently; each answer updates only its own index,
            // whatever order the answers arrive in.
            MessageRepository.fetchMessages(KINDS[i], 1, 100, result -> {
                // The answer may arrive after onDestroyView has set binding to null; it is then
                // dropped without touching any view.
                if (binding == null) {
                    return;
                }
                List<QuecMessageModel> list = messages.get(page);
                // Cleared before filling, so a failed or empty answer leaves the tab empty instead
                // of showing old messages.
                list.clear();
                if (result.successCode() && result.getData() != null && result.getData().getList() != null) {
                    list.addAll(result.getData().getList());
                }
                boolean unread = false;
                for (QuecMessageModel message : list) {
                    // A single unread message turns the badge on; an empty list leaves it off.
                    unread |= !message.isRead;
                }
                View[] badges = {binding.badgeNotice, binding.badgeAlarm, binding.badgeFault};
                badges[page].setVisibility(unread ? View.VISIBLE : View.GONE);
                // Rebinding that page gives its inner list a new adapter over a copy of the
                // updated list.
                pagesAdapter.notifyItemChanged(page);
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /** One page per kind, each a list of its messages. */
    private class PagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each page is a plain RecyclerView that fills its pager page, as ViewPager2 requires
            // of its pages.
            RecyclerView list = new RecyclerView(parent.getContext());
            list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            list.setLayoutManager(new LinearLayoutManager(parent.getContext()));
            return new RecyclerView.ViewHolder(list) {
            };
        }

        /**
         * Binding gives the page a new adapter over a snapshot of its list, so a later clear in
         * load does not change what the shown adapter holds until the next rebind.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((RecyclerView) holder.itemView).setAdapter(new MessagesAdapter(new ArrayList<>(messages.get(position))));
        }

        @Override
        public int getItemCount() {
            return KINDS.length;
        }
    }

    /** A message: its title and text. */
    private static class MessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<QuecMessageModel> list;

        MessagesAdapter(List<QuecMessageModel> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row is built in code: child 0 shows the title and child 1 the content, and
            // onBindViewHolder relies on that order.
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(new TextView(parent.getContext()));
            row.addView(new TextView(parent.getContext()));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            QuecMessageModel message = list.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            ((TextView) row.getChildAt(0)).setText(message.title);
            ((TextView) row.getChildAt(1)).setText(message.content);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
