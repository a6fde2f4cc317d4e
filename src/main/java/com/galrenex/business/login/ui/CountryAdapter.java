/*
 * Shows countries as rows with name and international code, and puts an uppercase initials header
 * above the first row of each run of rows sharing the same initials. Headers compare only
 * neighbouring rows, so a list not grouped by initials shows the same header more than once. A row
 * click hands its position to the listener, if one is set.
 */
package com.galrenex.business.login.ui;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.business.login.R;
import com.galrenex.business.login.model.Country;

import java.util.List;
import java.util.Locale;

import loginutils.CountryUtils;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {
    /**
     * Kept by reference, so row count and content follow this list as it stands at each bind.
     */
    private List<Country> countries;
    public OnItemClickListener2 itemClickListener;


    public CountryAdapter(List<Country> countries) {
        this.countries = countries;
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quec_login_item_country, parent, false);
        return new CountryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, @SuppressLint("RecyclerView") int position) {
        Country country = countries.get(position);

        // Position 0 always gets a header and is tested first, since the header test reads the
        // previous row. Example: initials A, A, B give headers on rows 0 and 2.
        if (position == 0 || position == getInitialHeaderPosition(position)) {
            holder.indexText.setVisibility(View.VISIBLE);
            holder.indexText.setText(country.getInitials().toUpperCase(Locale.ROOT));
        } else {
            holder.indexText.setVisibility(View.GONE);
        }
        holder.nameText.setText(CountryUtils.Formatter.format(country));
        holder.codeText.setText(country.getInternationalCode());

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Passes the position captured when this row was bound.
                    itemClickListener.onItemClick(position);
                }
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Returns position when this row's initials differ from the previous row's, otherwise -1, and
     * the caller compares the result with position; position must be at least 1.
     */
    public int getInitialHeaderPosition(int position) {
        if (countries.get(position).getInitials().equals(countries.get(position - 1).getInitials())) {
            return -1;
        }
        return position;
    }

    class CountryViewHolder extends RecyclerView.ViewHolder {
        public TextView indexText, nameText, codeText;
        public LinearLayout rootLayout;

        public CountryViewHolder(View itemView) {
            super(itemView);
            indexText = itemView.findViewById(R.id.tv_index);
            codeText = itemView.findViewById(R.id.tv_code);
            nameText = itemView.findViewById(R.id.tv_name);
            rootLayout = itemView.findViewById(R.id.rl_country);
        }
    }

    public interface OnItemClickListener2 {
        void onItemClick(int position);
    }
}
