/*
 * Keeps its own copy of the scene list, which setList replaces whole, and builds one item view per
 * scene. Each bind wires a tap to the listener's onExecute with the scene's id. It wires a long
 * press to opening quec_scene_edit_activity through ActivityRouter, with that id under "sceneId".
 */
package com.galrenex.business.scene.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.business.scene.R;
import com.galrenex.sdk.scene.bean.QuecSceneModel;

import java.util.ArrayList;
import java.util.List;

import router.ActivityRouter;

/** The common-scenes grid: one cell a scene with its name; tapping a cell runs the scene, a long press opens it in the scene editor. */
public class CommonSceneAdapter extends RecyclerView.Adapter<CommonSceneAdapter.SceneHolder> {

    public interface OnSceneClickListener {
        void onExecute(String uuid);
    }

    private final List<QuecSceneModel> list = new ArrayList<>();
    private OnSceneClickListener listener;

    public void setListener(OnSceneClickListener listener) {
        this.listener = listener;
    }

    public void setList(List<QuecSceneModel> scenes) {
        // The copy is made before clear, so later changes to the caller's list don't reach the
        // adapter; a null scenes throws here before anything is cleared.
        List<QuecSceneModel> copy = new ArrayList<>(scenes);
        list.clear();
        list.addAll(copy);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SceneHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SceneHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.quec_scene_common_scene_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SceneHolder holder, int position) {
        QuecSceneModel scene = list.get(position);
        holder.name.setText(scene.getName());
        // Listeners are set again on each bind, so a recycled holder acts on the scene now at its
        // position, not the one it showed before. With no listener set, a tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onExecute(scene.getSceneId());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            Bundle extras = new Bundle();
            extras.putString("sceneId", scene.getSceneId());
            ActivityRouter.getInstance().open(v.getContext(), "quec_scene_edit_activity", extras);
            // Returning true consumes the long press, so the click listener does not also run.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class SceneHolder extends RecyclerView.ViewHolder {
        final TextView name;

        SceneHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvSceneName);
        }
    }
}
