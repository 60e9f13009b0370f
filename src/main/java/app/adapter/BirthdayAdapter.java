/*
 * Binds each BirthDate's user into a row_layout_friend row, reusing
 * NotificationAdapter.RowViewHolder for the view lookups and for the choice between a loaded image
 * and a fallback icon. The list is held by reference, so the count and the bound rows follow
 * whatever the caller puts in it.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.BirthDate;
import com.norverio.phosphor.data.model.user.User;

import java.util.List;

/**
 * Lists today's birthdays: the user's name, user name and avatar.
 */
public class BirthdayAdapter extends RecyclerView.Adapter {
    public List<BirthDate> birthDates;

    public BirthdayAdapter(List<BirthDate> birthDates) {
        this.birthDates = birthDates;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_friend, parent, false);
        // The holder type is shared with the other adapters that inflate row_layout_friend, which
        // is what lets onBindViewHolder cast to it.
        return new NotificationAdapter.RowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NotificationAdapter.RowViewHolder row = (NotificationAdapter.RowViewHolder) holder;
        User user = birthDates.get(position).getUser();
        row.titleView.setText(user.getName() + " " + user.getFamily());
        row.descriptionView.setText(user.getUserName());
        // An empty or null image URL shows the gift-box icon instead of loading anything.
        row.showImage(user.getImage(), R.drawable.ic_giftbox);
    }

    @Override
    public int getItemCount() {
        return birthDates.size();
    }
}
