/*
 * Keeps its own copy of the network list, replaced whole by setData, and binds each row to one
 * network; a tap calls the Consumer given by the sheet with that row's network.
 */
package com.galrenex.business.smart.config.customView.dialog;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.business.smart.config.databinding.QuecSmartConfigWifiSelectItemBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The Wi-Fi sheet's network list: each row shows a network's name and band; a tap hands the
 * network to the sheet.
 */
class WifiListAdapter extends RecyclerView.Adapter<WifiListAdapter.Holder> {
    private final Consumer<WifiDataBottomDialog.WifiNetwork> onSelected;
    /**
     * This is the adapter's own list, so later changes to the list passed to setData do not show
     * until the next setData.
     */
    private final List<WifiDataBottomDialog.WifiNetwork> data = new ArrayList<>();

    WifiListAdapter(Consumer<WifiDataBottomDialog.WifiNetwork> onSelected) {
        this.onSelected = onSelected;
    }

    void setData(List<WifiDataBottomDialog.WifiNetwork> list) {
        data.clear();
        data.addAll(list);
        // The whole list is redrawn on every update.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Not attached here, because RecyclerView adds the row itself.
        return new Holder(QuecSmartConfigWifiSelectItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        WifiDataBottomDialog.WifiNetwork item = data.get(position);
        holder.binding.tvWifiName.setText(item.getSsid());
        holder.binding.tvWifiFrequency.setText(item.getBandLabel());
        // The listener is set again on every bind, so a recycled row hands over its new network
        // rather than the one it showed before.
        holder.binding.getRoot().setOnClickListener(v -> onSelected.accept(item));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final QuecSmartConfigWifiSelectItemBinding binding;

        Holder(QuecSmartConfigWifiSelectItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
